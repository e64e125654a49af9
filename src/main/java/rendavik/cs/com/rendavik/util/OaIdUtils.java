/*
 * Calls the callback right away, on the calling thread, with the value of ToutiaoSDKUtils.getOaid.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;

/**
 * OAID, 由头条SDK获取
 */
public class OaIdUtils {

    public static void initOAID(Context context, CSOAIDCallBack callBack) {
        callBack.getOAIDSuccess(ToutiaoSDKUtils.getOaid());
    }
}
