/*
 * Runs on the IntentService worker thread. It downloads the URL in the "url" extra into the public
 * Downloads folder, using the "apkName" extra as the file name. On success it launches the system
 * package installer on that file; on failure it posts a toast to the main thread.
 */
package rendavik.cs.com.rendavik.app;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;

import java.io.File;

/**
 * 下载游戏apk到Downloads, 完成后打开安装界面
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                intent.getStringExtra("apkName"));
        if (CSMasterAsyTask.download(intent.getStringExtra("url"), apkFile)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // The service has no activity task of its own, so the installer needs a new task to
            // start in.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else {
            // The toast must be shown from the main looper because this method runs on a worker
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
