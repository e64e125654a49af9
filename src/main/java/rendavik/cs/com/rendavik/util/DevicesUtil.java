/*
 * Reads the telephony device id and the Wi-Fi MAC address. A null result or any exception, such as
 * a missing permission, becomes an empty string.
 */
package rendavik.cs.com.rendavik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 设备信息, 系统拒绝时返回空
 */
public class DevicesUtil {

    /**
     * The lint check is suppressed here; a SecurityException from a denied permission is caught
     * below and yields an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
