/*
 * Checks for an app update on a background thread and, if a newer build exists, offers to download
 * it. run() POSTs to the update URL, reads the first response line and sends it to handler as
 * message 1. handler parses that line as JSON on its own thread and compares versionCode with the
 * installed version. A newer version opens a non-cancelable dialog whose confirm button starts an
 * Aria download to a versioned APK path, with the listener passed in attached.
 */
package org.egret.java.fish.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.util.AppUtils;
import com.arialyy.aria.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DownloadModel extends Thread {
    private Context mContext;
    private File file;
    private Aria.DownloadSchedulerListener mListener;

    public DownloadModel(Context mContext, Aria.DownloadSchedulerListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();
        // The update.url system property overrides the built-in release.json address.
        String url = System.getProperty("update.url", "https://updates.example/release/release.json");
        HttpPost httpPost = new HttpPost(url);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost); // 发起请求
            // 判断是否请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获取返回的数据
                HttpEntity entity = httpResponse.getEntity();
                // Reached only for HTTP 200; any other status sends no message and the check ends
                // silently.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));
                // Only the first line is kept, so the JSON reply must fit on one line.
                String result = reader.readLine();
                Log.d("HTTP", "POST:" + result);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }catch(Exception e){
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Runs on success and failure alike, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Created by the no-argument constructor during field initialisation, so it binds to the
     * Looper of the thread that constructs DownloadModel. That thread must have a Looper, and
     * handleMessage and the dialogs run on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int version = AppUtils.getAppVersionCode(mContext);
                    Log.d("CURRENT_VERSION", "VERSION:" + version);
                    int versionCode = jsonObject.getInt("versionCode");
                    // Example: installed 11 and remote 12 shows the dialog; installed 12 or higher
                    // does nothing.
                    if (version < versionCode) {
                        String url = jsonObject.getString("url");
                        String versionDetail = jsonObject.getString("versionDetail");
                        Log.d("HTTP", "URL:" + url);
                        // For versionCode 12 this gives the external files dir for "fish" plus
                        // /fish_12.apk, one file per version.
                        String path = mContext.getExternalFilesDir("fish") + "/fish_" + versionCode + ".apk";
                        showDialog(versionDetail, url, path);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key is only logged, so no dialog appears.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Once confirmed, runs Utils.init and then passes the file field to AppUtils.installApp.
     */
    private void showInstallDialog(String versionDetail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("安装新版本");
        builder.setMessage(versionDetail);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.init(mContext);
                AppUtils.installApp(mContext, file);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void showDialog(
            String versionDetail, final String url, final String path
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("检查到新版本");
        builder.setMessage(versionDetail);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is added before start, so it is attached when the task begins.
                Aria.download(mContext).addSchedulerListener(mListener);
                Aria.download(mContext).load(url).setDownloadPath(path).start();
            }
        });
        // Not cancelable, so the back key cannot dismiss the prompt; only the confirm button
        // closes it.
        builder.setCancelable(false);
        builder.show();
    }
}
