// Stand-in for the Aria download library's old API: downloads on a thread, tells the listener.
package com.arialyy.aria.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Aria {
    private static DownloadSchedulerListener listener;
    private String url;
    private String path;

    public static Aria download(Context context) {
        return new Aria();
    }

    public void addSchedulerListener(DownloadSchedulerListener listener) {
        Aria.listener = listener;
    }

    public Aria load(String url) {
        this.url = url;
        return this;
    }

    public Aria setDownloadPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * A failure is only printed here and the listener hears nothing, whereas Aria reports a failed
     * task to its scheduler listener.
     */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                int total = connection.getContentLength();
                main.post(listener::onTaskStart);
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        int current = done += n;
                        main.post(() -> listener.onTaskRunning(current, total));
                    }
                }
                main.post(() -> listener.onTaskComplete(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public interface DownloadSchedulerListener {
        void onTaskStart();

        void onTaskRunning(int currentBytes, int totalBytes);

        void onTaskComplete(String path);
    }
}
