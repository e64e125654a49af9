// Stand-in for the maker's login kit (a sign-in service): the WeChat login callback.
package cs.wexin.sdk;

public interface WXLoginCallBack {
    void onWxLoginSuccess(WXUserInfo wxUserInfo);
}
