/*
 * Builds UI configs for the one-key login SDK: the dialog variant passes true and the landscape
 * variant passes false. Neither method uses its context or web view.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.tencent.smtt.sdk.WebView;

/**
 * 一键登录授权页的界面: 竖屏弹窗, 横屏全屏
 */
public class ConfigUtils {

    public static ShanYanUIConfig getDialogUiConfig(Context context, WebView webView) {
        return new ShanYanUIConfig(true);
    }

    public static ShanYanUIConfig getLandscapeUiConfig(Context context, WebView webView) {
        return new ShanYanUIConfig(false);
    }
}
