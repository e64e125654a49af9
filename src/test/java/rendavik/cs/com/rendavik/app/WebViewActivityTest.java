/*
 * Robolectric tests for the two pay pages, WebViewActivity and CSPayDialog. Each page must load
 * its order URL with a Pay bridge attached and file access off, and must close once the flow
 * leaves it. open() builds a fresh activity for every case, because each closing case leaves its
 * activity finishing. follow() calls the page's WebViewClient directly, as the WebView would on
 * navigation, and returns whether the client took the URL over.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay pages: WebViewActivity, which MainActivity opens for a link, and CSPayDialog. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String ORDER = "https://pay.h5portal.example/order?id=7";

    private static WebViewActivity open() {
        // WebViewActivity reads its page from the url extra. setup() drives the activity through
        // create and resume, so the page has loaded before the test looks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", ORDER);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static boolean follow(WebView webView, String url) {
        return webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void webViewActivityLoadsWithRefererAndClosesAfterPaying() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        // getView() yields a platform WebView, whose shadow records loaded URLs, extra headers and
        // bridges.
        ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
        assertEquals(ORDER, page.getLastLoadedUrl());
        // The first load must send this Referer header.
        assertEquals("http://api.refhub.example/", page.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(page.getJavascriptInterface("Pay") instanceof CSPay);
        assertFalse(webView.getSettings().getAllowFileAccess());
        // An ordinary https link is taken over and loaded in the same WebView, and the activity
        // stays open.
        assertTrue(follow(webView, "https://pay.h5portal.example/next"));
        assertEquals("https://pay.h5portal.example/next", page.getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // Each app-scheme pay URL is handed to an outside activity as its data, after which the
        // page finishes; that is why each URL gets a fresh activity.
        for (String app : new String[]{"alipays://platformapi/startapp?appId=1", "weixin://wap/pay?prepayid=1"}) {
            activity = open();
            follow(activity.findViewById(R.id.webview), app);
            assertEquals(app, shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        }

        activity = open();
        // Reaching last_server.php ends the pay flow.
        follow(activity.findViewById(R.id.webview), "https://pay.h5portal.example/last_server.php");
        assertTrue(activity.isFinishing());

        activity = open();
        activity.sendBroadcast(new Intent("www.9377.com.web_respone"));
        // Idling the main looper lets the queued broadcast reach the activity's receiver before
        // the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        activity = open();
        // A result whose resultCode extra is success shows the toast and closes the page.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payDialogLoadsThePageAndClosesForAlipayOrLastServer() {
        // A plain Activity hosts the dialog, so activities the dialog starts are recorded on the
        // host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CSPayDialog dialog = new CSPayDialog(host, ORDER);
        dialog.show();
        WebView webView = dialog.findViewById(R.id.wv_pay);
        ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
        assertEquals(ORDER, page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("Pay") instanceof CSPay);
        assertFalse(webView.getSettings().getAllowFileAccess());
        // An alipays: link is started as an activity on the host and dismisses the dialog.
        follow(webView, "alipays://platformapi/startapp?appId=1");
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // A dismissed dialog is not reused; a new one covers the last_server.php case.
        dialog = new CSPayDialog(host, ORDER);
        dialog.show();
        follow(dialog.findViewById(R.id.wv_pay), "https://pay.h5portal.example/last_server.php");
        assertFalse(dialog.isShowing());
    }
}
