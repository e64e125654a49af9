/*
 * Gathers the native calls that page JavaScript in the given X5 WebView can make: analytics
 * register and user-id events, QQ and WeChat login, device details, opening apps or links,
 * downloading games, QQ chat and group pages, one-tap mobile login, and ending the process. Both
 * login callbacks load a server login URL into the same WebView with the third-party access token,
 * and loginUrl goes URL-encoded into the forward parameter. Constants.LOGIN_TYPE is static state
 * shared across calls: QQLogin sets it to 1 and switchAccount reads it to choose whether to log
 * out of QQ.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import cs.wexin.sdk.ConfigUtils;
import cs.wexin.sdk.QQInfo;
import cs.wexin.sdk.QQLoginCallBack;
import cs.wexin.sdk.WXLoginCallBack;
import cs.wexin.sdk.WXUserInfo;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.CommonUtil;
import rendavik.cs.com.rendavik.util.DeviceUuidUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.ShanyanSDKUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  H5与 安卓交互的方法类
 *
 */
public class JSUtils {
    private Activity mActivity;
    private String loginUrl;
    private WebView mWebview;

    public JSUtils(Activity activity, WebView webView, String loginurl) {
        this.mActivity = activity;
        this.loginUrl = loginurl;
        this.mWebview = webView;
    }

    /**
     *       头条注册接口
     */
    @JavascriptInterface
    public void todayCollectRegister(){
        Log.e("tag","头条注册");
        ToutiaoSDKUtils.collectToutiaoRegister("mobile");
    }

    /**
     *       头条登录接口
     */
    @JavascriptInterface
    public void todayCollectUserName(String username){
        Log.e("tag","头条用户名："+username);
        // The name is stored under "tt_username" in shared preferences before it is set as the
        // analytics user id.
        SharedPreferenceUtil.savePreference(mActivity,"tt_username",username);
        /* 设置用户id  分析用*/
        ToutiaoSDKUtils.setUserUniqueID(username);
    }

    /**
     * QQ 登录
     */
    @JavascriptInterface
    public void QQLogin(){
        // The type is set before the QQ flow starts, so a cancelled login still leaves LOGIN_TYPE
        // at 1 for switchAccount.
        Constants.LOGIN_TYPE = 1;
        Log.e("tag","qq登录");
            ThirdPartyLoginUtils.QQLogin(mActivity, new QQLoginCallBack() {
                @Override
                public void onResponse(QQInfo qqInfo) {
                    Constants.LOGIN_TYPE = 1;
                    try {
                        // The access token and the configured QQ app id go into the query.
                        // loginUrl is encoded as UTF-8 so that its own "?" and "&" do not split
                        // the outer query. Every Java platform must support UTF-8, so the catch
                        // does not fire in practice.
                        String url = "http://wvw.h5portal.example/api/qq.php?_qq_action=login&access_token="+qqInfo.getAccess_token()+"&appid="
                                +ConfigUtils.loadProConfig(mActivity).getQQAppId()+"&_9377_forward="+ URLEncoder.encode(loginUrl,"utf-8");
                        mWebview.loadUrl(url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onCancel() {
                    Log.e("tag","登录失败");
                }
            });

    }

    /**
     * 微信登录
     */
    @JavascriptInterface
    public void WXLogin(){
        Log.e("tag","微信登录");
        // WeChat login leaves LOGIN_TYPE unchanged, and no cancel callback is overridden here.
        ThirdPartyLoginUtils.WXLogin(new WXLoginCallBack() {
            @Override
            public void onWxLoginSuccess(WXUserInfo wxUserInfo) {
                try {
                    // Besides the token, this sends the openid, the configured WeChat app id, a
                    // fixed snsapi_userinfo scope and the encoded forward URL.
                    String url = "http://wvw.h5portal.example/api/wx_login.php?_wx_action=login&access_token="+wxUserInfo.getAccess_token()
                            +"&openid="+wxUserInfo.getOpenId()+"&appid="+ ConfigUtils.loadProConfig(mActivity).getWXAppId()+"&scope=snsapi_userinfo&mini=0&_9377_forward="+URLEncoder.encode(loginUrl,"utf-8");
                    mWebview.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 切换
     */
    @JavascriptInterface
    public void switchAccount(){
        Log.e("tag","切换");
        //判断登录的类型
        if (Constants.LOGIN_TYPE == 1){
            ThirdPartyLoginUtils.qqLogout(mActivity);
        }

    }


    /**
     * 获取安卓设备的信息
     * @return
     */
    @JavascriptInterface
    public String getAndroidInfo(){
        // Fields are added one after another, and a JSONException skips the rest but still returns
        // what was added so far. With org.json, putting a null value removes the key, so a null
        // IMEI or MAC is simply left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IMEI", DevicesUtil.getIMEI(mActivity));
            jsonObject.put("uuid", DeviceUuidUtil.getInstance(mActivity).getDeviceUuid());
            jsonObject.put("macAdress", DevicesUtil.getMac(mActivity));
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }


    /**
     *   客人调用的跳转方法
     * @param url
     */
    @JavascriptInterface
    public void jumpBrowser(String appUrl, String url){
        // Checks whether any activity can VIEW appUrl. If none can, the download url is passed to
        // CSDownloadGame; otherwise appUrl is opened in a new task.
        boolean hasApplication = false ;
        PackageManager manager = mActivity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW,Uri.parse(appUrl));
        List<ResolveInfo> list = manager.queryIntentActivities(action,0);
        if (list.isEmpty() == false){
            hasApplication = true ;
        }
        if (!hasApplication){
            /* 下载游戏 */
            CSDownloadGame csDownloadGame = new CSDownloadGame(mActivity);
            csDownloadGame.getGameUrl(url);
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(appUrl));
            mActivity.startActivity(intent);
        }

    }

    /**
     * 客户下载
     * @param url
     */
    @JavascriptInterface
    public void jumpBrowser(String url) {
        Log.e("tag","下载");
        // Unlike the other launchers, this call has no try block, so a URL that no app can open
        // throws out of the bridge call.
        Intent tt_intent = new Intent();
        tt_intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(url);
        tt_intent.setData(content_url);
        mActivity.startActivity(tt_intent);
    }


    /**
     * 手Q
     * @param qq
     */
    @JavascriptInterface
    public void jumpQQ(String qq){
        try {
            // The qq value is put into the chat link without encoding; if nothing handles the
            // link, a toast is shown.
            mActivity.startActivity( new Intent( Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1")));
        }catch (Exception e){
            Toast.makeText(mActivity,"未安装手Q或安装的版本不支持",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * QQ群
     * @param qq
     */

    @JavascriptInterface
    public void jumpQQGroup(String qq){
        Log.e("tag","调用QQ群："+qq);

     // A game config is needed: if it is null or empty, a "not initialised" toast is shown and no
     // request is sent.
     String game = ChannelUtil.loadGameConfig(mActivity);
        if (game == null || game.equals("")){
            Toast.makeText(mActivity,"尚未初始化",Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("game", game);
        // The game value is sent both in the query and in the POST body. An empty reply means the
        // game has no QQ group; otherwise the whole reply becomes the final k value of the
        // already-encoded QR link.
        CSMasterAsyTask.newInstance().doPost("https://wvw.h5portal-cn.example/api/qq_group.php?game=" + game, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    Log.e("tag", "qq群返回：" + json);
                    if (TextUtils.isEmpty(json)) {
                        CommonUtil.showMessage(mActivity, "游戏暂未创建QQ群");
                    } else {
                        String key = json;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求中断");
            }
        });
    }


    /**
     * 退出
     */
    @JavascriptInterface
    public void quit(){
        // Kills the current process at once, in the same way as closeApp; no activity lifecycle
        // callbacks run first.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 退出app
     */
    @JavascriptInterface
    public void closeApp(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 一键登录
     */
    @JavascriptInterface
    public void localMobleLogin(){
        Log.e("tag","调用一键登录-------====");
        // Hands the activity and this WebView to the one-tap login flow, which can load its result
        // back into the page.
        ShanyanSDKUtil.openLoginActivity(mActivity,mWebview);
    }

}
