/*
 * initSDK loads the QQ and WeChat app ids with the SDK's config loader and passes them to
 * LoginSDK.init. It then initializes ShanyanSDKUtil and requests its phone info. The other methods
 * forward straight to LoginSDK.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import cs.wexin.sdk.LoginSDK;
import cs.wexin.sdk.QQLoginCallBack;
import cs.wexin.sdk.WXLoginCallBack;

/**
 * 第三方登录: QQ、微信和一键登录
 */
public class ThirdPartyLoginUtils {

    public static void initSDK(Activity activity) {
        cs.wexin.sdk.ConfigUtils config = cs.wexin.sdk.ConfigUtils.loadProConfig(activity);
        LoginSDK.init(activity, config.getQQAppId(), config.getWXAppId());
        ShanyanSDKUtil.init(activity);
        ShanyanSDKUtil.getPhoneInfo(activity);
    }

    public static void QQLogin(Activity activity, QQLoginCallBack callBack) {
        LoginSDK.qqLogin(activity, callBack);
    }

    public static void WXLogin(WXLoginCallBack callBack) {
        LoginSDK.wxLogin(callBack);
    }

    public static void qqLogout(Activity activity) {
        LoginSDK.qqLogout(activity);
    }
}
