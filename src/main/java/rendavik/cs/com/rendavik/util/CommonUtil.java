/*
 * Shows a message as a long toast in the given activity.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 通用工具
 */
public class CommonUtil {

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
