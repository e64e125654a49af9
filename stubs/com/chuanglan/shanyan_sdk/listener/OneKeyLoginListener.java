// Stand-in for the one-key login client (a sign-in service, not served anywhere): a listener of OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
