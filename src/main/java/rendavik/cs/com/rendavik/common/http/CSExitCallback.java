/*
 * A callback with a single onExit method, which CSExitDialog calls only when its exit button is
 * pressed.
 */
package rendavik.cs.com.rendavik.common.http;

/**
 * 退出弹窗的回调
 */
public interface CSExitCallback {
    void onExit();
}
