// Stand-in for the JPush client's message receiver (a push service, not served anywhere): no push
// connection here, so a message that reaches it is left alone.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
