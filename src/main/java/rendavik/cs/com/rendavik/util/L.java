/*
 * Thin wrappers that pass a tag and message to android.util.Log at error and info level.
 */
package rendavik.cs.com.rendavik.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
