/*
 * Looks up the system status_bar_height dimension by name and returns it in pixels, or 0 when the
 * resource is absent.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

/**
 * 尺寸
 */
public class DensityUtil {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
