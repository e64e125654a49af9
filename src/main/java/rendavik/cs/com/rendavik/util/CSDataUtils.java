/*
 * Sends an activation report: active puts the game id, device id, channel and OAID into a form and
 * posts it through CSMasterAsyTask, only logging the reply or the failure.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;

import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.util.HashMap;

/**
 * 数据统计
 */
public class CSDataUtils {

    /**
     * 激活: 上报游戏id、设备号、渠道号和OAID
     */
    public static void active(Context context, String gameId, String imei, String referer, String oaid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("imei", imei);
        map.put("referer", referer);
        map.put("oaid", oaid);
        // The call returns at once and the caller is never told the outcome. A null argument is
        // posted as the text null.
        CSMasterAsyTask.newInstance().doPost("https://wvw.h5portal-cn.example/api/active.php", map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String json) {
                L.i("tag", "激活返回：" + json);
            }

            @Override
            public void onCancel() {
                L.e("tag", "激活请求中断");
            }
        });
    }
}
