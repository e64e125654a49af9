/*
 * Its one constructor takes an activity and keeps no reference to it.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;

/**
 * H5的QQPay接口
 */
public class CSQQPay {

    public CSQQPay(Activity activity) {
    }
}
