/*
 * Stores values in the private cs_preference file, keeping Booleans as booleans and everything
 * else as its String.valueOf text.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和读取配置, 读取时按默认值的类型
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("cs_preference", Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // For example, the integer 5 is saved as "5" and must be read back with a String
            // default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return getPreferences(context).getBoolean(key, (Boolean) defValue);
        }
        // The default's type selects the getter. Reading a key stored as a boolean with a
        // non-Boolean default makes SharedPreferences throw ClassCastException.
        return getPreferences(context).getString(key, String.valueOf(defValue));
    }
}
