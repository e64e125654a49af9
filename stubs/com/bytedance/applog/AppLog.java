// Stand-in for the AppLog ad-reporting client (not served anywhere): logs what it would report.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        // no OAID provider on this device: the observer is never called
    }

    public static void setUserUniqueID(String id) {
        Log.i("AppLog", "user " + id);
    }
}
