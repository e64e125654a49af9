/*
 * Reads single keys (channel, gameid and game) from the assets file h5game.properties, loading the
 * file afresh on each lookup.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets/h5game.properties中的渠道号和游戏配置
 */
public class ChannelUtil {

    public static String getChannelId(Context context) {
        return loadProperty(context, "channel");
    }

    /** 游戏id */
    public static String loadConfig(Context context) {
        return loadProperty(context, "gameid");
    }

    /** 游戏 */
    public static String loadGameConfig(Activity activity) {
        return loadProperty(activity, "game");
    }

    /**
     * If the file is missing or unreadable, the error is logged and the empty Properties falls
     * back to the default. Every getter therefore returns an empty string rather than null.
     */
    private static String loadProperty(Context context, String key) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            L.e("tag", "找不到h5game.properties配置文件");
        }
        return pro.getProperty(key, "");
    }
}
