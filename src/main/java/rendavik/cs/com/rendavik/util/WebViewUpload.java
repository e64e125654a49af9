/*
 * Adapts the X5 WebView's file-upload hooks to the system content picker for images. Each
 * openFileChooser overload stores the page's callback and launches a chooser under REQUEST_CODE.
 * The selected image reaches the page only when the activity's result for that code is passed to
 * uploadImgFromSysPhotos, which hands over the Uri and clears the callback.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.sdk.WebChromeClient;

public class WebViewUpload extends WebChromeClient
{

    private Activity mActivity;
    /**
     * Holds at most one pending callback, replaced by each new openFileChooser call.
     */
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_CODE = 10001;



    public WebViewUpload(Activity activity)
    {
        super();
        System.out.println("fuck");
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback valueCallback)
    {
        System.out.println("fuck fuck");

        mUploadMessage = valueCallback;
        goToPhotos();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture)
    {
        openFileChooser(valueCallback);
    }

    public boolean onShowFileChooser(IX5WebViewBase webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        System.out.println("fuck fuck");
        return true;
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType)
    {
        openFileChooser(uploadMsg);
    }


    /**
     * 打开系统图片选择
     */
    public void goToPhotos() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(i, "选择操作"), REQUEST_CODE);
    }

    public void uploadImgFromSysPhotos(int resultCode, Intent intent) {
        Uri result=null;
        // A cancelled pick or a result without data gives null, which is still delivered to the
        // callback.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // Throws a NullPointerException if no chooser is pending, such as on a second call;
        // clearing the field afterwards allows one result per chooser.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;

    }

}
