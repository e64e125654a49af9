/*
 * Both constructors take a web view with either a web-view activity or a pay dialog, and neither
 * stores its arguments.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/**
 * 支付页面的Pay接口
 */
public class CSPay {

    public CSPay(WebViewActivity activity, WebView webView) {
    }

    public CSPay(CSPayDialog payDialog, WebView webView, Activity activity) {
    }
}
