/*
 * Configures a game web view. It enables JavaScript, DOM storage, file access, a wide viewport
 * with overview zoom, script-opened windows and media autoplay without a gesture. It also turns on
 * hardware acceleration for the activity's window.
 */
package rendavik.cs.com.rendavik.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面的WebView设置
 */
public class WebViewUtils {

    public static WebViewUtils getIntance() {
        return new WebViewUtils();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void webviewSetting(WebView webView, Activity activity) {
        WebSettings sett = webView.getSettings();
        sett.setJavaScriptEnabled(true);
        sett.setDomStorageEnabled(true);
        sett.setAllowFileAccess(true);
        sett.setUseWideViewPort(true);
        sett.setLoadWithOverviewMode(true);
        sett.setJavaScriptCanOpenWindowsAutomatically(true);
        sett.setMediaPlaybackRequiresUserGesture(false);
        // The flag is set on the window, so acceleration covers the whole activity, not only this
        // web view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
