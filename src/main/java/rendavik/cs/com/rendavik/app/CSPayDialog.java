/*
 * Shows a payment page in a dialog built on BaseDialog, with an X5 WebView that loads the URL
 * given to the constructor. The findViewById hook sets up the WebView and exposes a CSPay bridge
 * as "Pay", and processLogic loads the page, so setup must come before the load. The webViewClient
 * field routes every navigation: Alipay and QQ scheme links open an external app and close the
 * dialog, WeChat pay links open the app and leave the dialog open, and http links reload inside
 * the view. When the dialog is dismissed, the WebView is destroyed.
 */
package rendavik.cs.com.rendavik.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.BaseDialog;
import rendavik.cs.com.rendavik.util.DensityUtil;
import rendavik.cs.com.rendavik.util.L;

public class CSPayDialog extends BaseDialog{

    private TextView tvpayhint;
    private RelativeLayout rl_paybar;
    private WebView webView;
    private Activity mActivity;
    private ImageView ivclose;
    private String url;

    private CSPay csPay;
    public CSPayDialog(Activity activity, String url) {
        super(activity, true);
        // The activity is kept for its window flags and configuration and for starting external
        // apps.
        this.mActivity = activity;
        this.url = url;
    }

    @Override
    protected void findViewById() {
        // The client and the bridge have to be attached here, before processLogic starts the first
        // navigation, or that first load would run without them.
        webView = findViewById(R.id.wv_pay);
        webviewSetting();
    }

    @Override
    protected void processLogic() {
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {

        // Dismissing the dialog destroys the WebView and sets the field to null, so nothing may
        // use webView once the dialog has closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //清除
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_pay_dialog);
    }

    @Override
    public void onClick(View v) {
    }

    //获取设置
    @SuppressLint("JavascriptInterface")
    private void webviewSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // 使页面支持放大、缩小手势
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setGeolocationEnabled(true);
        //打开window.open
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(webViewClient);

        // Page scripts reach this bridge as window.Pay; it receives this dialog, the WebView and
        // the activity.
        webView.addJavascriptInterface(new CSPay(this,webView,mActivity),"Pay");


        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        //判断横竖屏
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // The dialog copies the host window: if the host has FLAG_FULLSCREEN set and the screen is
        // in landscape, the dialog window becomes fullscreen as well; in portrait nothing changes.
        if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {//当前activity是全屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                //设置当前dialog全屏
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else{
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                // For a landscape host that is not fullscreen, the WebView fills its parent but
                // leaves a bottom margin as tall as the status bar. These LinearLayout params fit
                // only a LinearLayout parent in cs_pay_dialog.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0,
                        DensityUtil.getStatusBarHeight(mActivity));
                webView.setLayoutParams(params);
            }
        }
    }
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            L.i("tag","pay:"+url);

            // The dismiss does not return, so the same link still passes through the scheme checks
            // below.
            if (url.contains("last_server.php")){
                //关闭
                CSPayDialog.this.dismiss();
            }
            // 进行支付宝的协议进行拦截
            if (url.startsWith("alipays:") || url.startsWith("alipay")
                    || url.startsWith("qq")|| url.startsWith("mqqapi:")) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                    CSPayDialog.this.dismiss();
                } catch (Exception e) {
                    Toast.makeText(mActivity, "not found alipay", Toast.LENGTH_SHORT).show();
                }
            }  else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (url.startsWith("weixin://")) {
                        Toast.makeText(mActivity, "not found Weixin", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }else if (url.startsWith("http")|| url.startsWith("https")) {
                view.loadUrl(url);
            }
            // Returning true for every link stops the WebView from navigating by itself; a link
            // that fits no branch is simply dropped.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so a page with a certificate problem never shows.
            sslErrorHandler.cancel();
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    };
}
