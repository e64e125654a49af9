// Stand-in for the maker's QQ/WeChat login kit (a sign-in service, not served anywhere): the app ids from h5game.properties.
package cs.wexin.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {
    private final Properties pro = new Properties();

    public static ConfigUtils loadProConfig(Context context) {
        ConfigUtils config = new ConfigUtils();
        try (InputStream is = context.getAssets().open("h5game.properties")) {
            config.pro.load(is);
        } catch (IOException e) {
            // no config file: no app ids
        }
        return config;
    }

    public String getQQAppId() {
        return pro.getProperty("qq_appid", "");
    }

    public String getWXAppId() {
        return pro.getProperty("wx_appid", "");
    }
}
