// Stand-in for the maker's login kit (a sign-in service): the QQ login callback.
package cs.wexin.sdk;

public interface QQLoginCallBack {
    void onResponse(QQInfo qqInfo);

    void onCancel();
}
