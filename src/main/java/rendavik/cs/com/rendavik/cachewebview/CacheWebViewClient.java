/*
 * Extends the Tencent SDK's WebViewClient without overriding anything, and the constructor does
 * not store its context.
 */
package rendavik.cs.com.rendavik.cachewebview;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页的WebViewClient
 */
public class CacheWebViewClient extends WebViewClient {

    public CacheWebViewClient(Context context) {
    }
}
