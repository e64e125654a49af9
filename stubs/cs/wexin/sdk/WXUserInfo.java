// Stand-in for the maker's login kit (a sign-in service): a WeChat login's result.
package cs.wexin.sdk;

public class WXUserInfo {
    private final String access_token;
    private final String openId;

    public WXUserInfo(String access_token, String openId) {
        this.access_token = access_token;
        this.openId = openId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenId() {
        return openId;
    }
}
