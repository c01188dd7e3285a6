/*
 * Robolectric tests that run the app from the splash to MainActivity against a local HTTP server
 * serving release.json and fish.apk from target. launch waits out the splash, starts MainActivity,
 * joins the DownloadModel threads and drains the main looper. download accepts the offer and polls
 * until the dialog's button shows. The tests check the hand-over, version gating, the saved file
 * with its progress, and the install intent.
 */
package org.egret.java.fish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.egret.java.MyGameApplication;
import org.egret.java.fish.quicksdk.SplashActivity;
import org.egret.java.fish.widget.DownloadModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Used both as the served file's content and as the expected progress max.
     */
    static final byte[] APK = new byte[100000];
    static final File DIR = new File("target");
    /**
     * versionCode 2 makes an offer; URL is replaced with the served apk's address when written.
     */
    static final String RELEASE = "{\"versionCode\":2,\"url\":\"URL\",\"versionDetail\":\"修复了一些问题\"}";
    static String base;

    /** Starts the app from its splash with this release.json served (null: none); returns the splash. */
    static SplashActivity launch(String release) throws Exception {
        // base is static, so the server starts and fish.apk is written once per JVM.
        if (base == null) {
            base = UpdateServer.start(DIR);
            Files.write(new File(DIR, "fish.apk").toPath(), APK);
        }
        // For null the URL names "none", a file never written to DIR, so no release is found;
        // release.json then just holds "null".
        System.setProperty("update.url", base + (release == null ? "none" : "release.json"));
        Files.writeString(new File(DIR, "release.json").toPath(), String.valueOf(release).replace("URL", base + "fish.apk"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds covers the stub splash's 2000 ms delay before onSplashStop.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadModel) {
                thread.join();
            }
        }
        ShadowLooper.idleMainLooper();
        return splash;
    }

    static View download() throws Exception {
        launch(RELEASE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View btn = null;
        // Polls at most 200 × 50 ms, about 10 s; after that a hidden or null button is returned
        // for the caller's assertion to catch.
        for (int i = 0; i < 200 && (btn == null || !btn.isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            btn = ShadowDialog.getLatestDialog().findViewById(R.id.btn);
        }
        return btn;
    }

    static File apk() {
        // The file name carries versionCode 2 from RELEASE.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("fish"), "fish_2.apk");
    }

    @Test
    public void launchHandsOverFromSplashToMainActivity() throws Exception {
        assertTrue(launch(null).isFinishing());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyGameApplication);
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        // An equal versionCode 1, no release and malformed JSON must each leave no alert dialog.
        for (String release : new String[] {RELEASE.replace(":2", ":1"), null, "{versionCode"}) {
            launch(release);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        launch(RELEASE);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到新版本", shadowOf(offer).getTitle());
        assertEquals("修复了一些问题", shadowOf(offer).getMessage());
    }

    @Test
    public void downloadSavesTheApkAndFillsTheProgress() throws Exception {
        assertTrue(download().isShown());
        assertArrayEquals(APK, Files.readAllBytes(apk().toPath()));
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar);
        // Both equal 100000 because the stub reports the content length as total and the last
        // update carries every byte.
        assertEquals(APK.length, bar.getMax());
        assertEquals(APK.length, bar.getProgress());
    }

    @Test
    public void installHandsTheApkToThePackageInstaller() throws Exception {
        download().performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk().getPath(), install.getData().getPath());
    }
}
