/*
 * Robolectric tests that drive the JavaScript bridges MainActivity attaches to its page, checking
 * what each call leaves behind: the page's last loaded URL, started activities and services,
 * toasts, log lines and saved preferences. setUp starts LocalServer, launches the activity, takes
 * the AndroidUtils bridge from the shadow WebView and clears the started-activity queue. Results
 * that arrive off the calling thread are awaited with LocalServer.waitFor. Before a call that
 * reaches the network, tests set LocalServer.answer or LocalServer.files.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.LocalServer;
import rendavik.cs.com.rendavik.MainActivityTest;
import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's bridges AndroidUtils (JSUtils) and DownloadGame, as MainActivity attaches them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * The shadow of this application records every activity and service the bridges start, which
     * is where the tests look for them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private ShadowWebView page;
    /**
     * The object the page sees as AndroidUtils; tests call its methods directly, as page script
     * would.
     */
    private JSUtils androidUtils;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = MainActivityTest.start();
        page = MainActivityTest.page(activity);
        androidUtils = (JSUtils) page.getJavascriptInterface("AndroidUtils");
        // Drops anything started while MainActivity launched, so nextStarted only returns intents
        // that the test's own calls produce.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Waits until the application has recorded a started activity and consumes it from the queue.
     * The one-element array lets the lambda hand the fetched intent back out, since a lambda
     * cannot assign a local variable.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        LocalServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void qqAndWeChatLoginsSendThePageToLoginWithAToken() {
        // Both login URLs must carry this encoded forward parameter; it is quoted so its % and
        // dots match literally, and the trailing .* accepts whatever timestamp follows.
        String forward = "&_9377_forward=https%3A%2F%2Fbox.example%2F%3Ftimestamp%3D";
        androidUtils.QQLogin();
        // [-0-9a-f]{36} is the string form of a UUID (32 hex digits plus 4 hyphens), the kind of
        // token LoginSDK.qqLogin returns.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches(
                "http://wvw\\.h5portal\\.example/api/qq\\.php\\?_qq_action=login&access_token=[-0-9a-f]{36}&appid=YOUR_QQ_APP_ID"
                        + java.util.regex.Pattern.quote(forward) + ".*"));
        androidUtils.WXLogin();
        // WXLogin must carry two such UUIDs, the access_token and the openid, both taken from
        // LoginSDK.wxLogin's result.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches(
                "http://wvw\\.h5portal\\.example/api/wx_login\\.php\\?_wx_action=login&access_token=[-0-9a-f]{36}&openid=[-0-9a-f]{36}"
                        + "&appid=YOUR_WX_APP_ID&scope=snsapi_userinfo&mini=0" + java.util.regex.Pattern.quote(forward) + ".*"));
    }

    @Test
    public void toutiaoBridgesReportRegisterAndUserName() {
        androidUtils.todayCollectRegister();
        androidUtils.todayCollectUserName("player1");
        // The user name must be saved under the tt_username preference. The register call leaves
        // nothing to read back except a log line, so both calls are checked through ShadowLog
        // under the tag "tag".
        assertEquals("player1", SharedPreferenceUtil.getPreference(activity, "tt_username", ""));
        List<String> logs = ShadowLog.getLogsForTag("tag").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logs.contains("统计头条注册"));
        assertTrue(logs.contains("统计头条setUserUniqueID"));
    }

    @Test
    public void getAndroidInfoAnswersTheDeviceWithAStableUuid() throws Exception {
        JSONObject info = new JSONObject(androidUtils.getAndroidInfo());
        // Only the presence of each key is checked, because device values differ between runs.
        for (String field : new String[]{"IMEI", "uuid", "macAdress", "brand", "model", "os"}) {
            assertTrue(field, info.has(field));
        }
        // 36 is the length of a UUID string. A second call must return the same uuid, so the value
        // has to persist across calls.
        assertEquals(36, info.getString("uuid").length());
        assertEquals(info.getString("uuid"), new JSONObject(androidUtils.getAndroidInfo()).getString("uuid"));
    }

    @Test
    public void jumpBrowserOpensTheUrlOrDownloadsTheGameWhenNoAppHandlesIt() throws Exception {
        androidUtils.jumpBrowser("https://www.h5portal.example/news");
        // With one argument, the URL becomes the data of a started activity.
        assertEquals("https://www.h5portal.example/news", nextStarted().getDataString());

        // In the two-argument form, no app handles the scheme, so the bridge falls back to
        // starting a service whose url extra is the second argument.
        androidUtils.jumpBrowser("h5portalgame://open", "https://cdn.h5portal.example/games/h5portal.apk");
        Intent[] service = new Intent[1];
        LocalServer.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("https://cdn.h5portal.example/games/h5portal.apk", service[0].getStringExtra("url"));
    }

    @Test
    public void jumpQQAndJumpQQGroupStartQQ() throws Exception {
        androidUtils.jumpQQ("10001");
        // jumpQQ builds the chat URI from the number alone, with no request.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", nextStarted().getDataString());

        // jumpQQGroup first asks the server for a group key. The answer set here must appear
        // URL-encoded at the end of the started URI, where %26k%3D stands for &k=.
        LocalServer.answer = "groupkey";
        androidUtils.jumpQQGroup("20002");
        assertEquals("https://wvw.h5portal-cn.example/api/qq_group.php?game=h5portal game=h5portal", LocalServer.nextRequest());
        assertTrue(nextStarted().getDataString().endsWith("%26k%3Dgroupkey"));

        // An empty answer gives no key, so the call ends in a toast instead of a started activity;
        // the test waits for it because the answer arrives asynchronously.
        LocalServer.answer = "";
        androidUtils.jumpQQGroup("20002");
        LocalServer.waitFor(() -> "游戏暂未创建QQ群".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doPostAnswersOnCancelWhenTheRequestFails() throws Exception {
        // A null answer makes the request fail, and doPost must report that through onCancel.
        // onResponse throws with the json, so a response would not pass silently. The array lets
        // the callback flag the cancel for waitFor.
        LocalServer.answer = null;
        boolean[] cancelled = {false};
        CSMasterAsyTask.newInstance().doPost("https://wvw.h5portal-cn.example/api/qq_group.php", new HashMap<>(),
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String json) {
                        throw new AssertionError(json);
                    }

                    @Override
                    public void onCancel() {
                        cancelled[0] = true;
                    }
                });
        LocalServer.waitFor(() -> cancelled[0]);
    }

    @Test
    public void localMobleLoginEndsInAPageCallback() {
        androidUtils.localMobleLogin();
        // The bridge reports its outcome to the page by loading a javascript: URL that calls
        // Package.PhoneLoginError.
        assertEquals("javascript:Package.PhoneLoginError()", page.getLastLoadedUrl());
    }

    @Test
    public void getGameUrlDownloadsTheApkAndOffersItForInstall() throws Exception {
        byte[] apk = new byte[200000];
        // The fixed seed makes the 200000 served bytes reproducible, so the saved file can be
        // compared byte for byte.
        new java.util.Random(7).nextBytes(apk);
        LocalServer.files.put("/games/h5portal.apk", apk);
        ((CSDownloadGame) page.getJavascriptInterface("DownloadGame")).getGameUrl("https://cdn.h5portal.example/games/h5portal.apk");
        Intent[] service = new Intent[1];
        LocalServer.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // Robolectric does not run a started service on its own, so the captured intent is handed
        // to UpdateService by hand; startCommand runs the download.
        Robolectric.buildService(UpdateService.class, service[0]).create().startCommand(0, 1);

        Intent install = nextStarted();
        // The install intent must carry the APK MIME type and point at h5portal.apk inside a
        // folder named like DIRECTORY_DOWNLOADS.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals("h5portal.apk", file.getName());
        assertEquals(android.os.Environment.DIRECTORY_DOWNLOADS, file.getParentFile().getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void getGameUrlTakesAPlainHttpLinkAndNamesAPhpLinkWithoutUrlAtRandom() throws Exception {
        CSDownloadGame downloadGame = (CSDownloadGame) page.getJavascriptInterface("DownloadGame");
        Intent[] service = new Intent[1];
        downloadGame.getGameUrl("http://cdn.h5portal.example/games/first.apk");
        LocalServer.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // A plain http link is accepted, and apkName is the last path segment.
        assertEquals("first.apk", service[0].getStringExtra("apkName"));

        downloadGame.getGameUrl("https://cdn.h5portal.example/down.php?id=1&name=game");
        LocalServer.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // A .php link has no file name to take, so the name is digits followed by h5portal.apk,
        // for example 4821h5portal.apk.
        assertTrue(service[0].getStringExtra("apkName").matches("\\d+h5portal\\.apk"));
    }

    @Test
    public void getGameUrlRefusesABadUrl() {
        ((CSDownloadGame) page.getJavascriptInterface("DownloadGame")).getGameUrl("ftp://cdn.h5portal.example/h5portal.apk");
        // An ftp link is rejected with a toast, and the null check confirms that no download
        // service was started.
        assertEquals("下载链接有问题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
