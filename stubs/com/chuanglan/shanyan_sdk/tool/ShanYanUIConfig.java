// Stand-in for the one-key login client (a sign-in service, not served anywhere): the auth page's look.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
    private final boolean dialogTheme;

    public ShanYanUIConfig(boolean dialogTheme) {
        this.dialogTheme = dialogTheme;
    }
}
