/*
 * Provides two HTTP paths built on HttpURLConnection. doPost form-encodes a parameter map, posts
 * it on a new thread and delivers the UTF-8 reply body to a callback on the main looper. The
 * static download streams a GET response into a file on the caller's own thread. Both go through
 * open, which sets the timeouts, and copy, which rejects any status other than 200 before
 * streaming the body.
 */
package rendavik.cs.com.rendavik.common.http;

import android.os.Handler;
import android.os.Looper;

import rendavik.cs.com.rendavik.util.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求: 在子线程中请求, 结果回到主线程
 */
public class CSMasterAsyTask {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread built this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    /**
     * 表单POST请求, 成功回调onResponse(返回内容), 失败回调onCancel()
     */
    public void doPost(final String url, final HashMap<String, Object> params, final CSMasterHttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Keys and values are URL-encoded as UTF-8 and joined with &, in HashMap
                        // iteration order. For example, {a=1, b=x y} gives a=1&b=x+y. A null value
                        // is sent as the text null.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = open(url);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(conn, body);
                    json = body.toString("UTF-8");
                } catch (IOException e) {
                    L.e("tag", "请求失败:" + e);
                }
                // json stays null after any IOException, including a non-200 status, so the
                // callback gets onCancel instead of an empty response.
                final String response = json;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callBack.onCancel();
                        } else {
                            callBack.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载url到文件, 在子线程中调用; 失败时删除文件并返回false
     */
    public static boolean download(String url, File file) {
        // Creates any missing parent folders. If that fails, the failure shows up as an
        // IOException when the file is opened, which returns false.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                copy(open(url), out);
            } finally {
                // The file stream is closed even when the transfer throws, before the catch
                // deletes the partial file.
                out.close();
            }
            return true;
        } catch (IOException e) {
            L.e("tag", "下载失败:" + e);
            file.delete();
            return false;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each capped at 15000 ms, so a stalled server ends in an
        // IOException after 15 seconds.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    private static void copy(HttpURLConnection conn, OutputStream out) throws IOException {
        // Asking for the response code sends the request. Any other status, such as 404, throws,
        // so both callers treat it as a failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
