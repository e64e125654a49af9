/*
 * Returns an identifier kept in SharedPreferences under device_uuid. The first time it finds none,
 * it creates a random UUID and saves it.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本次安装的设备唯一标识, 首次生成后保存
 */
public class DeviceUuidUtil {
    private Context context;

    private DeviceUuidUtil(Context context) {
        this.context = context;
    }

    public static DeviceUuidUtil getInstance(Context context) {
        return new DeviceUuidUtil(context);
    }

    public String getDeviceUuid() {
        // A missing key reads as the empty default, which triggers generation; later calls return
        // the stored value.
        String uuid = String.valueOf(SharedPreferenceUtil.getPreference(context, "device_uuid", ""));
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
