/*
 * Robolectric tests of MainActivity against LocalServer, which receives the app's https requests.
 * They cover loading the portal with its bridges, the activation post, the back key and exit
 * dialog, opening links, file choosers, saving images on long press, SDK setup and the push
 * receiver entry. ConfiguredActivity swaps in a custom h5game.properties so a test can vary the
 * game id, channel or switch.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.app.WebViewActivity;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.ShanyanSDKUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears recorded requests and served files and resets the POST answer, so no test sees
        // another's traffic.
        LocalServer.start();
    }

    public static MainActivity start() {
        // Runs the full lifecycle up to resume, so start-up work is done before the test
        // continues.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ShadowWebView page(Activity activity) {
        // Goes through the Tencent view's inner system WebView, because the shadow attaches to
        // android.webkit.WebView.
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView());
    }

    /** MainActivity reading the h5game.properties given in {@link #config} instead of the shipped one. */
    public static class ConfiguredActivity extends MainActivity {
        /**
         * Static, so it must be set before the activity is built; it is read on the first
         * getAssets call.
         */
        static String config;
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            try {
                // The asset manager is built once per activity and cached, so later reads see the
                // same config.
                if (assets == null) {
                    // The properties text is packed into a temporary zip under assets/ so that
                    // AssetManager can load the zip as an asset path.
                    File zip = File.createTempFile("config", ".zip");
                    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                        out.putNextEntry(new ZipEntry("assets/h5game.properties"));
                        out.write(config.getBytes());
                    }
                    // The constructor and addAssetPath are not public SDK API, so reflection
                    // reaches them.
                    assets = AssetManager.class.getDeclaredConstructor().newInstance();
                    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
                }
                return assets;
            } catch (Exception e) {
                // Wrapped because getAssets cannot declare checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void startLoadsPortalWithBridgesOrOnlyToastsWithoutGameId() throws Exception {
        MainActivity activity = start();
        ShadowWebView page = page(activity);
        // The URL carries a timestamp query, so only its prefix is checked.
        assertTrue(page.getLastLoadedUrl().startsWith("https://box.example/?timestamp="));
        assertTrue(page.getJavascriptInterface("AndroidUtils") instanceof JSUtils);
        assertTrue(page.getJavascriptInterface("PrtScFun") instanceof CopyCard);
        assertTrue(page.getJavascriptInterface("QQPay") instanceof CSQQPay);
        assertTrue(page.getJavascriptInterface("DownloadGame") instanceof CSDownloadGame);
        assertTrue(((WebView) activity.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
        // Once the page is loading, the welcome image must be gone and the web view shown.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());

        // mContext is a private static field, so reflection is needed to clear it.
        Field toutiaoContext = ToutiaoSDKUtils.class.getDeclaredField("mContext");
        toutiaoContext.setAccessible(true);
        toutiaoContext.set(null, null); // as in a fresh process, Toutiao reporting was never started
        // This config has a channel but no gameid key, so ChannelUtil returns an empty game id.
        ConfiguredActivity.config = "channel=wmwap_xz\n";
        Activity noGame = Robolectric.buildActivity(ConfiguredActivity.class).setup().get();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        // Without a game id, only the toast appears and the web view is never created.
        assertNull(noGame.findViewById(R.id.webview));
    }

    @Test
    public void activationPostsAfterDenialOneStoredRandomIdOrTheGrantedImei() throws Exception {
        String[] imeis = new String[2];
        // Two separate starts must post the same id, which shows the value is stored and reused
        // rather than generated anew.
        for (int i = 0; i < 2; i++) {
            MainActivity activity = start();
            // Denying the phone-state request is what leads to the activation post with the
            // fallback id.
            activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // The regex keeps only the imei form value: a request holding "...&imei=X&..." yields
            // X.
            imeis[i] = LocalServer.nextRequest().replaceAll(".*imei=([^&]*).*", "$1");
        }
        // The id is passed as the message so a failed prefix check shows the actual value.
        assertTrue(imeis[0], imeis[0].startsWith("9377-"));
        assertEquals(imeis[0], imeis[1]);

        // Granting the permission and giving the shadow telephony service a device id makes this
        // third start report that id directly.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        start();
        // Each recorded request reads as the routed https URL, a space, then the form body.
        String request = LocalServer.nextRequest();
        assertTrue(request, request.startsWith("https://wvw.h5portal-cn.example/api/active.php "));
        // oaid=null shows that a null OAID reaches the form as the text null through
        // String.valueOf in doPost.
        for (String field : new String[]{"game_id=0", "imei=860000000000001", "referer=wmwap_xz", "oaid=null"}) {
            assertTrue(request, request.contains(field));
        }
    }

    @Test
    public void backKeyShowsExitDialogOrThePagesOwn() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the page is not handling back, the key opens the exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close icon only dismisses the dialog, so the activity stays open.
        dialog.findViewById(R.id.iv_exit_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The exit button dismisses the dialog and calls the exit callback, which here finishes
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());

        // The flag is static, so it is reset in finally to keep later tests from seeing it.
        Constants.ISH5PAGESDK = true;
        try {
            MainActivity h5 = start();
            h5.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // With the flag on, back is passed to the page as a JavaScript call instead of opening
            // the dialog.
            assertEquals("javascript:Package.openClostDialog()", page(h5).getLastLoadedUrl());
        } finally {
            Constants.ISH5PAGESDK = false;
        }
    }

    @Test
    public void linkOpensWebViewActivity() {
        MainActivity activity = start();
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        // Calling the client directly simulates a navigation inside the page.
        page(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://pay.h5portal.example/order?id=7");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The navigated URL must travel to the new activity in the url extra.
        assertEquals("https://pay.h5portal.example/order?id=7", next.getStringExtra("url"));
    }

    @Test
    public void fileChoosersHandPickedImagesToThePage() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        List<Uri[]> picked = new ArrayList<>();
        // This callback takes an array of Uris, and the chosen image must come back as a
        // one-element array.
        webView.getWebChromeClient().onShowFileChooser(webView, (ValueCallback<Uri[]>) picked::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/1");
        // Feeds the picked image back under the chooser's own request code.
        activity.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));

        List<Uri> single = new ArrayList<>();
        // The older openFileChooser path takes a single Uri and must use
        // WebViewUpload.REQUEST_CODE.
        webView.getWebChromeClient().openFileChooser((ValueCallback<Uri>) single::add, "image/*", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewUpload.REQUEST_CODE, chooser.requestCode);
        activity.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, single.get(0));
    }

    @Test
    public void longPressSavesOnlyAnImage() throws Exception {
        // A few bytes are enough, because the test checks that the file matches byte for byte, not
        // that it decodes as an image.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Served for any GET whose path is /img/card.png, whatever host the app used.
        LocalServer.files.put("/img/card.png", png);
        MainActivity activity = start();
        View view = ((WebView) activity.findViewById(R.id.webview)).getView();
        View.OnLongClickListener longPress = shadowOf(view).getOnLongClickListener();
        // ImageDowload names the file from the URL, so card.png lands in the public Pictures
        // folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card.png");

        page(activity).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.ANCHOR_TYPE, "https://img.h5portal.example/img/card.png"));
        // A link hit is not an image, so the listener declines and nothing is downloaded.
        assertFalse(longPress.onLongClick(view));

        page(activity).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, "https://img.h5portal.example/img/card.png"));
        assertTrue(longPress.onLongClick(view));
        // The download runs on a worker thread and the toast is posted back, so the main looper is
        // pumped until a toast appears.
        LocalServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        // Exactly one file shows that the earlier link press saved nothing.
        assertEquals(1, saved.getParentFile().list().length);
    }

    @Test
    public void startSetsUpToutiaoByItsSwitchAndOneKeyLogin() {
        start();
        // Start-up must enable one-key login and store cs_has_sim as false. It is read with a true
        // default, so a missing value fails the check.
        assertTrue(ShanyanSDKUtil.OPEN);
        assertEquals(false, SharedPreferenceUtil.getPreference(app, "cs_has_sim", true));
        // This log line shows that Toutiao reporting was initialized with the shipped config.
        assertTrue(ShadowLog.getLogsForTag("tag").stream().anyMatch(log -> log.msg.equals("初始化头条")));

        ShadowLog.clear();
        // today_is_switch=false must suppress that initialization.
        ConfiguredActivity.config = "gameid=0\nchannel=wmwap_xz\ntoday_is_switch=false\n";
        Robolectric.buildActivity(ConfiguredActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("tag").stream().noneMatch(log -> log.msg.equals("初始化头条")));
    }

    @Test
    public void pushReceiverIsRegisteredWithJPushPermission() {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()), 0);
        assertEquals(Receiver.class.getName(), receivers.get(0).activityInfo.name);
        // The receiver must require the app's own JPush message permission, so broadcasts reach it
        // only from senders holding that permission.
        assertEquals(Manifest.permission.JPUSH_MESSAGE, receivers.get(0).activityInfo.permission);
    }
}
