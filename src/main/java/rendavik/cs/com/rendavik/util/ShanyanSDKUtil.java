/*
 * Wraps a one-key phone login SDK for a page hosted in an X5 WebView. init must run first, because
 * it sets the static OPEN flag that getPhoneInfo checks. getPhoneInfo then prefetches and records
 * in shared preferences whether the device can use the SDK. openLoginActivity applies the dialog
 * and landscape themes, opens the authorization page, and reports outcomes back to the page by
 * loading a javascript: URL that calls a Package.* function.
 */
package rendavik.cs.com.rendavik.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class ShanyanSDKUtil
{
    /**
     * Set true as soon as init is attempted with a non-empty app id, before the SDK's listener
     * reports, so it does not reflect the init result code.
     */
    public static boolean OPEN = false;
    private static ProgressDialog progressDialog;


    public static void init(Context context)
    {
       String  appid = "YOUR_SHANYAN_APP_ID";
        // An empty id leaves OPEN false and skips SDK init, which also turns getPhoneInfo into a
        // no-op.
        if (TextUtils.isEmpty(appid))
        {
            Log.e("stat","Shanyan init  null");
            OPEN = false;
        }
        else
        {
            Log.e("stat","Shanyan init not null");
            OPEN = true;
             OneKeyLoginManager.getInstance().init(context, appid, new InitListener()
            {
                @Override
                public void getInitStatus(int code, String result)
                {
                    // The status code is only logged; nothing here changes OPEN when init fails.
                    Log.e("VVV", "初始化： code==" + code + "   result==" + result);
                    System.out.println("Shanyan init success");
                }
            });
        }
    }

    public static void getPhoneInfo(final Context context)
    {
        if (OPEN)
        {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener()
            {
                @Override
                public void getPhoneInfoStatus(int code, String result)
                {
                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                    // Only code 1022 stores cs_has_sim as true; any other code, errors included,
                    // stores false, so each callback overwrites the previous value.
                    if (1022 == code)
                    {
                        SharedPreferenceUtil.savePreference(context,"cs_has_sim",true);
                    }
                    else
                    {
                        SharedPreferenceUtil.savePreference(context,"cs_has_sim",false);
                    }
                }
            });
        }
    }

    public static void openLoginActivity(Context mContext,WebView webView)
    {
        // Themes are set before openLoginAuth so the page opens with them; both configs are built
        // from the application context rather than the caller's context.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(
                ConfigUtils.getDialogUiConfig(mContext.getApplicationContext(),webView),
                ConfigUtils.getLandscapeUiConfig(mContext.getApplicationContext(),webView));

        /**拉起授权页*/
        OneKeyLoginManager.getInstance().openLoginAuth(true,
                new OpenLoginAuthListener()
                {//拉取授权页的监听
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result)
                    {
                        // Only code 1000 counts as the page opening; on any other code the page is
                        // told through Package.PhoneLoginError().
                        if (1000 == code)
                        {
                            Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                        }
                        else
                        {
                            Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                            }
                            webView.loadUrl("javascript:Package.PhoneLoginError()");
                        }
                    }
                }, new OneKeyLoginListener()
                {//点击登录获取Token的监听
                    @Override
                    public void getOneKeyLoginStatus(int code, String result)
                    {
                        // Code 1011 is reported to the page as a close and code 1000 as success;
                        // every other code is only logged, and the page receives no callback for
                        // it.
                        if (1011 == code)
                        {
                            webView.loadUrl("javascript:Package.PhoneLoginClosed()");
                            Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                        }
                        else if (1000 == code)
                        {
                            Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                            // If result is not valid JSON, token stays empty and PhoneLoginSuccess
                            // is still called with ''. A missing key also yields '' through
                            // optString. For result {"token":"abc"} the page runs
                            // Package.PhoneLoginSuccess('abc').
                            String token = "";
                            try {
                                token =new JSONObject(result).optString("token");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            webView.loadUrl("javascript:Package.PhoneLoginSuccess('"+token+"')");
                        }
                        else
                        {
                            Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                        }
                    }
                }
        );
    }

}
