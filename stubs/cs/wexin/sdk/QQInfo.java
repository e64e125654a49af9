// Stand-in for the maker's login kit (a sign-in service): a QQ login's result.
package cs.wexin.sdk;

public class QQInfo {
    private final String access_token;

    public QQInfo(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
