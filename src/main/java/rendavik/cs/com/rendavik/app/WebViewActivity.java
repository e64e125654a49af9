/*
 * Runs a fullscreen activity that loads the "url" extra into an X5 WebView with a fixed Referer
 * header, mostly for payment pages, and closes when payment leaves the page. It finishes when a
 * link containing "last_server.php" is seen, when an Alipay, QQ or WeChat scheme link is handed to
 * an app, when a broadcast with its action arrives, when the cancel text is tapped, or when
 * onActivityResult receives data. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and the two calls must stay paired.
 */
package rendavik.cs.com.rendavik.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.L;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout rlCancel;
    private TextView tvCancel;
    private Activity activity;
    private String url;
    private Button btn;
    /**
     * An inner-class receiver, so finish() in onReceive closes this same activity.
     */
    private UpBroadCast broad = new UpBroadCast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
        setContentView(R.layout.webview_layout);


        /* 注册广播  为了在支付结束的时候自动关闭wap网页*/
        IntentFilter finlter = new IntentFilter();
        // The sender's broadcast action must match this string exactly, or the page never closes
        // itself.
        finlter.addAction("www.9377.com.web_respone");
        registerReceiver(broad, finlter);

        initView();
    }

    private void initView() {
        rlCancel = findViewById(R.id.rl_cancel);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The "url" extra is required: if it is missing, the startsWith call below throws.
        url = getIntent().getStringExtra("url");

        // For these WeChat and Alipay gateway pages, the WebView is hidden while the page still
        // loads and runs its redirects.
        if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb") || url.startsWith("https://openapi.alipay.com/gateway.do")){
            webView.setVisibility(View.GONE);
        }
        tvCancel.setVisibility(View.GONE);
        L.e("tag", "获取加载url:" + url);
        webviewSetting();
        //设置Referer
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://api.refhub.example/"); //此处为请求头，你要用哪个服务器的地址，就写哪个服务器的地址
        // Extra headers apply to a single load only, so every in-page http navigation below sends
        // the same Referer again.
        webView.loadUrl(url,extraHeaders);


        // This two-argument CSPay takes the activity and the WebView, with no dialog.
        webView.addJavascriptInterface(new CSPay(this,webView),"Pay");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                boolean handled = false;
                L.e("tag","webviewUrl:"+url);
                // finish() does not return here, so the link still passes through the checks
                // below; an http link is loaded anyway.
                if (url.contains("last_server.php")) {
                    //关闭页面
                    finish();
                }

                if (url.contains("alipay")){
                }
                // 进行支付宝的协议进行拦截
                if (url.startsWith("alipays:") || url.startsWith("alipay")
                        || url.startsWith("qq") || url.startsWith("mqqapi:")) {
                    // The activity finishes before the app is started. If no app handles the link,
                    // the toast asks for the Alipay client even for QQ links.
                    handled = true;
                    try {
                    //finish掉当前的页面
                        finish();
                        Log.e("tag", "处理url:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebViewActivity.this, "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // WeChat pay links also finish the activity first. This is the one path that
                    // leaves handled false, so the WebView may still try the link itself.
                    finish();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        intent.setData(Uri.parse(url));

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (url.startsWith("weixin://")) {
                            Log.e("xxx", "not found Weixin");
                            Toast.makeText(WebViewActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                   //设置请求头
                    handled = true;
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://api.refhub.example/"); //此处为请求头，你要用哪个服务器的地址，就写哪个服务器的地址

                  view.loadUrl(url,extraHeaders);
                } else {
                    // Links with any other scheme are reported as handled, and nothing else is
                    // done with them.
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of going ahead.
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
        });


    }


    @SuppressLint("JavascriptInterface")
    public void webviewSetting() {
        WebSettings sett = webView.getSettings();
        // 设置与Js交互的权限
        sett.setJavaScriptEnabled(true);
        sett.setDomStorageEnabled(true);
        sett.setAllowFileAccess(false);
        // 使页面支持放大、缩小手势
        sett.setBuiltInZoomControls(true);


        //缓存
        sett.setAppCacheEnabled(true);
        sett.setCacheMode(WebSettings.LOAD_DEFAULT);

        sett.setGeolocationEnabled(true);
        //打开window.open
        sett.setJavaScriptCanOpenWindowsAutomatically(true);

        // From API 17, media may autoplay without a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            sett.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the cancel text is handled, and it closes the page.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("tag", "微信支付回调dd");
        if (data == null) {
            return;
        } else {

            /**
             * 支付成功, 微信返回
             */
            String str = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
                Log.e("tag", "Webactivity回调支付成功");
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                /**
                 * 支付失败(取消支付)
                 */
                Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts to the WebView's own queue so it can be called from any thread, and runs the page's
     * clientHideClose() function.
     */
    public void hidePayUI(final WebView webView){
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:clientHideClose()");
            }
        });
    }



    //释放资源

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(broad);
    }

    //如果收到支付的广播结束自己和H5页面
    class UpBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action registered in onCreate before the page is closed.
            if (intent.getAction().equals("www.9377.com.web_respone")) {
                finish();
            }
        }
    }
}
