/*
 * Starts a DownloadModel thread on creation and implements the download callbacks. onTaskStart
 * builds and shows the progress dialog, onTaskRunning moves its bar, and onTaskComplete keeps the
 * file and reveals the button whose click hands that file to the package installer. The later
 * callbacks assume onTaskStart ran first, since they use the dialog it creates.
 */
package org.egret.java.fish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.util.AppUtils;

import java.io.File;

import org.egret.java.fish.widget.DownloadDialog;
import org.egret.java.fish.widget.DownloadModel;

public class MainActivity extends Activity implements Aria.DownloadSchedulerListener, View.OnClickListener {
    private DownloadDialog downloadDialog;
    private File apk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DownloadModel(this, this).start();
    }

    @Override
    public void onTaskStart() {
        downloadDialog = new DownloadDialog(this, 0, "正在下载");
        downloadDialog.setTitle("下载新版本");
        downloadDialog.setListener(this);
        downloadDialog.show();
    }

    @Override
    public void onTaskRunning(int currentBytes, int totalBytes) {
        downloadDialog.setProgressBarMax(totalBytes);
        downloadDialog.setProgressBarCurrentProgress(currentBytes);
    }

    @Override
    public void onTaskComplete(String path) {
        apk = new File(path);
        downloadDialog.setContent("下载完成");
        downloadDialog.btnVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // apk is only assigned in onTaskComplete, the same callback that makes this button
        // visible.
        AppUtils.installApp(this, apk);
    }
}
