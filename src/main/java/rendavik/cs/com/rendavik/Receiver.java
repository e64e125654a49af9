package rendavik.cs.com.rendavik;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义接收器
 */
public class Receiver extends JPushMessageReceiver {

}
