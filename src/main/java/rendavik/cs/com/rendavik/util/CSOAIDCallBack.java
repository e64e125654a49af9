/*
 * A callback that receives an OAID string. OaIdUtils calls it synchronously with the value from
 * ToutiaoSDKUtils.getOaid.
 */
package rendavik.cs.com.rendavik.util;

/**
 * 获取OAID的回调
 */
public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
