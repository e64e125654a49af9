/*
 * Receives the result of CSMasterAsyTask.doPost on the main thread: either the reply text, or
 * onCancel when the request failed.
 */
package rendavik.cs.com.rendavik.common.http;

/**
 * 网络请求的回调, 在主线程调用
 */
public interface CSMasterHttpCallBack {
    void onResponse(String json);

    void onCancel();
}
