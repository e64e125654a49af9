/*
 * Reports login, register and purchase events to an app-log analytics SDK, gated on a switch read
 * from the h5game.properties asset. initToutiao must be called first: it stores the context in
 * mContext, which setUserUniqueID, collectToutiaoRegister and collectToutiaoPay use to read the
 * config. It also registers an observer that caches the OAID later returned by getOaid. Every gate
 * rereads the properties file through getConfigInfo instead of caching the config.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import rendavik.cs.com.rendavik.beans.TodayConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 今日头条SDK工具
 *
 */
public class ToutiaoSDKUtils {
    /**
     * Null until initToutiao runs; a gate that reads it before then throws a NullPointerException
     * from getAssets, which the IOException catch does not handle.
     */
    private static Context mContext;
    /**
     * Filled asynchronously by the OAID observer, so it stays null until the SDK reports one.
     */
    private static String strOaid;
    private static IOaidObserver.Oaid iOaid;
    public static boolean switch_sdk = true;
    private static final String defautChannel="H5_9377";

    /**
     * 初始化头条SDK
     */
    public static void initToutiao(Context context,String channel ) {
        mContext = context;
        // Enabled only when today_is_switch is exactly the string "true", case-sensitive; a
        // missing key gives null, which TextUtils.isEmpty treats as disabled. The asset is opened
        // twice for this one check.
        if(!TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()) && getConfigInfo(mContext).getIs_switch().equals("true")){
            Log.e("tag","初始化头条");
            String sChannel;
            sChannel = channel;
            // A null or empty channel falls back to defautChannel.
            if(TextUtils.isEmpty(channel)){
                sChannel = defautChannel;
            }
            InitConfig config = new InitConfig(getConfigInfo(mContext).getAppId(), sChannel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            AppLog.init(mContext, config);
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    Log.e("tag", "头条返回oaid:" + oaid.id);
                    iOaid = oaid;
                    strOaid = iOaid.id;
                }
            });
        }
    }

    /**
     * 统计头条登录
     * @param context
     */
    public static void collectToutiaoLogin(Context context, String method) {
        // Uses the context passed in rather than mContext, so this check works even before
        // initToutiao has run.
        if(!TextUtils.isEmpty(getConfigInfo(context).getIs_switch()) && getConfigInfo(context).getIs_switch().equals("true")){
            Log.e("tag","统计头条登录");
            GameReportHelper.onEventLogin(method,true);
        }
    }

    public static void setUserUniqueID(String unique_id){
        if(!TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()) && getConfigInfo(mContext).getIs_switch().equals("true")){
            L.e("tag","统计头条setUserUniqueID");
            AppLog.setUserUniqueID(unique_id);
        }
    }

    /**
     * 统计头条注册
     * @param method 注册方式
     */
    public static void collectToutiaoRegister(String method) {
        if(!TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()) && getConfigInfo(mContext).getIs_switch().equals("true")){
            Log.e("tag","统计头条注册");
            GameReportHelper.onEventRegister(method, true);
        }

    }

    public static void toutiaoResume(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch()) || !getConfigInfo(context).getIs_switch().equals("true")){
            return;
        }
    }

    public static void toutiaoPause(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch()) || !getConfigInfo(context).getIs_switch().equals("true")){
            return;
        }
    }

    /**
     * 付费人数统计
     * @param is_success 是否成功
     * @param priceInCent 金额
     */
    public static void collectToutiaoPay(boolean is_success, int priceInCent){
        if(!TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()) && getConfigInfo(mContext).getIs_switch().equals("true")){
            Log.e("tag","头条支付人数统计");
            // Only the success flag and the amount in cents are reported; every item detail is
            // passed as null or 0.
            GameReportHelper.onEventPurchase(null,  null,  null,  0, null,  null,  is_success, priceInCent);
        }
    }

    public static TodayConfigInfo getConfigInfo(Context context){
        TodayConfigInfo sdkConfigInfo = new TodayConfigInfo();

        // If the asset can't be opened or read, the IOException is logged and the object is
        // returned without any setter having been called.
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
            String appId = pro.getProperty("today_appId", "");
            String appKey = pro.getProperty("today_appKey", "");
            String appName = pro.getProperty("today_appName", "");
            // Unlike the other keys this one has no default, so an absent switch reads as null and
            // disables every gated call.
            String is_switch = pro.getProperty("today_is_switch");
            sdkConfigInfo.setAppId(appId);
            sdkConfigInfo.setAppKey(appKey);
            sdkConfigInfo.setAppName(appName);
            sdkConfigInfo.setIs_switch(is_switch);

        } catch (IOException e1) {
            Log.e("tag","找不到今日头条ydsdk.properties配置文件");
        }

        return sdkConfigInfo;
    }

    public static String getOaid(){
        Log.e("tag","获取oaid:"+strOaid);
        // Returns the four-character string "null", not a null reference, when no OAID has arrived
        // yet or the reported one was empty.
        return  TextUtils.isEmpty(strOaid)?"null":strOaid;
    }
}
