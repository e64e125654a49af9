// Stand-in for the maker's QQ/WeChat login kit (a sign-in service, not served anywhere). No QQ or WeChat
// app is reachable here: once started with an app id, each login succeeds at once with a fresh random token.
package cs.wexin.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class LoginSDK {
    private static String qqAppId;
    private static String wxAppId;

    public static void init(Context context, String qqAppId, String wxAppId) {
        LoginSDK.qqAppId = qqAppId;
        LoginSDK.wxAppId = wxAppId;
    }

    public static void qqLogin(Activity activity, QQLoginCallBack callBack) {
        if (TextUtils.isEmpty(qqAppId)) {
            callBack.onCancel();
        } else {
            callBack.onResponse(new QQInfo(UUID.randomUUID().toString()));
        }
    }

    public static void wxLogin(WXLoginCallBack callBack) {
        if (!TextUtils.isEmpty(wxAppId)) {
            callBack.onWxLoginSuccess(new WXUserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        }
    }

    public static void qqLogout(Activity activity) {
        // the stand-in keeps no session to end
    }
}
