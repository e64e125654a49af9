/*
 * A long-press listener for a web view. When the pressed target is an image, it downloads the
 * image URL on a new thread into the public Pictures folder. It then reports the saved path or a
 * failure with a toast on the UI thread.
 */
package rendavik.cs.com.rendavik.impl;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;

import java.io.File;

/**
 * 长按网页中的图片, 保存到相册
 */
public class ImageDowload implements View.OnLongClickListener {
    private Activity mActivity;
    private WebView mWebView;

    public ImageDowload(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        // Only plain images and images inside links qualify. For any other hit, or no hit,
        // returning false lets the long press fall through to default handling.
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        final String url = result.getExtra();
        // The file name is guessed from the URL, so .../img/card.png gives card.png. An existing
        // file with that name is overwritten.
        final File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                URLUtil.guessFileName(url, null, null));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = CSMasterAsyTask.download(url, image);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, saved ? "图片已保存到" + image.getPath() : "图片保存失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
        // Returns true at once to consume the long press; the download finishes later.
        return true;
    }
}
