/*
 * Takes a game download link from page JavaScript through getGameUrl, works out an APK file name
 * from it, deletes any file with that name already in the public Downloads directory, and then
 * asks UpdateService to download it from a background thread. The name is held in the apkName
 * field rather than a local variable, so the thread reads whatever value that field has when it
 * runs.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rendavik.cs.com.rendavik.util.L;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 *   WebView下载游戏
 *
 */
public class CSDownloadGame {

    private Activity activity;
    public CSDownloadGame(Activity activity) {
        this.activity=activity;
    }
    String apkName;

    //安卓直接点击下载游戏
    @JavascriptInterface
    public void getGameUrl(final String downUrl){
        L.e("tag", "downUrl:" + downUrl);


        // Any link that is empty or has no "http" anywhere in it is rejected with a toast before a
        // name is worked out.
        if (TextUtils.isEmpty(downUrl) || !downUrl.contains("http")){
            Toast.makeText(activity,"下载链接有问题",Toast.LENGTH_LONG).show();
            return;
        }

        try {
            //下载名字
            if (downUrl.contains("php")){
                apkName = null;
                String urlArray[] = downUrl.split("&");
                for (String url : urlArray) {
                    if (url.contains("url")){
                        apkName = url.split("/")[url.split("/").length - 1];
                    }
                }
                if (apkName == null) {
                    throw new IllegalArgumentException("no url parameter: " + downUrl);
                }
            }else {
                apkName = downUrl.split("/")[downUrl.split("/").length-1];
            }
        } catch (Exception e) {
            Log.e("tag","游戏下载出错");
            // Any failure, including a php link with no "url" piece, falls back to a random 0–99
            // prefix in front of "h5portal.apk", such as "42h5portal.apk".
            Random random = new Random();
            apkName=random.nextInt(100)+"h5portal.apk";
        }
        //下载位置
        String dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File apkFile = new File(dirDownload,apkName);
        // The delete runs only when the file's canonical parent is exactly the Downloads
        // directory, so a name that contains "../" segments never removes a file anywhere else.
        if (isInDirectory(apkFile, dirDownload) && apkFile.exists()){
            apkFile.delete();
            Log.e("tag","存在文件");
        }else {
            Log.e("tag","不存在文件");
        }

        Toast.makeText(activity,"正在下载",Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent updateIntent = new Intent(activity, UpdateService.class);
                //传递apk下载的地址
                updateIntent.putExtra("url", downUrl);
                updateIntent.putExtra("apkName", apkName);
                //开启服务
                activity.startService(updateIntent);
            }
        }).start();

    }

    /**
     * Compares canonical paths so that "." and ".." segments are resolved first, and returns false
     * if resolving them throws.
     */
    private static boolean isInDirectory(File file, String dir) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(new File(dir).getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }


}
