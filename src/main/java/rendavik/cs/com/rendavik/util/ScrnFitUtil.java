/*
 * Reports the device model and display-cutout details: whether a cutout exists and its top safe
 * inset in pixels.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏适配
 */
public class ScrnFitUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isExistBang(Activity activity) {
        return getCutout(activity) != null;
    }

    public static int gainBangHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getCutout(Activity activity) {
        // DisplayCutout exists only from API 28, so older devices count as having no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, which also reads as no cutout and
        // a height of 0.
        return insets == null ? null : insets.getDisplayCutout();
    }
}
