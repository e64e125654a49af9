// Stand-in for the one-key login client (a sign-in service, not served anywhere): a listener of OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
