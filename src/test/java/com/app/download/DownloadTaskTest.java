/*
 * Runs DownloadTask end to end against a local HttpServer that serves the file whole, through a
 * redirect, or with no declared length. Each test starts a task and waits for it to finish. It
 * then keeps idling the main looper until the effect appears, because dialogs, toasts and file
 * writes arrive on later passes. Tests that mount external storage expect the file under DIR with
 * a .tmp partial beside it. The first test mounts nothing and expects the file in the app's
 * private storage instead.
 */
package com.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    static final File DIR = new File("/sdcard/download/");
    final byte[] apk = new byte[20000];
    final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    final File external = new File(DIR, "offer.apk");
    final File partial = new File(DIR, "offer.apk.tmp");
    HttpServer server;
    String base;

    @Before
    public void serve() throws Exception {
        // Every byte is 7, unlike the zero-filled files some tests write first, so equal contents
        // prove the file was replaced by a fresh download.
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.createContext("/go", exchange -> {
            exchange.getResponseHeaders().set("Location", "/app.apk");
            // A length of -1 sends no body, so the client must follow Location to reach the file.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/unknown", exchange -> {
            // A length of 0 makes the server send the body chunked, so the response carries no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void cleanUp() {
        server.stop(0);
        external.delete();
        partial.delete();
        // Files are deleted first because delete fails on a directory that still holds entries.
        DIR.delete();
        DIR.getParentFile().delete();
    }

    @Test
    public void firstDownloadFollowsTheRedirectAndSavesTheWholeFile() throws Exception {
        DownloadTask task = start(base + "/go?pkg=com.example.game&ref=wall");
        File saved = context.getFileStreamPath("offer.apk");
        waitFor(() -> saved.length() == apk.length);
        // The package name is taken from the pkg query parameter of the first URL, while url ends
        // up as the redirect target.
        assertEquals("com.example.game", task.packageName);
        assertEquals(base + "/app.apk", task.url);
        assertEquals(apk.length, task.contentLength);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aCompleteFileOffersInstallOrDownloadAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DIR.mkdirs();
        Files.write(external.toPath(), new byte[apk.length]);
        DownloadTask task = start(base + "/app.apk");
        waitFor(() -> task.downloader.dialog != null);

        task.downloader.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(external.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Choosing install also records the file name as true in the apkRecords preferences.
        assertTrue(context.getSharedPreferences("apkRecords", 0).getBoolean("offer.apk", false));

        task.downloader.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> external.length() == apk.length && !partial.exists());
        assertArrayEquals(apk, Files.readAllBytes(external.toPath()));
    }

    @Test
    public void aPartialFileIsDownloadedAfresh() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DIR.mkdirs();
        // Appending to these zeros could not give the all-7 array, so equality shows the download
        // began from byte zero.
        Files.write(partial.toPath(), new byte[apk.length / 2]);
        start(base + "/app.apk");
        waitFor(() -> external.length() == apk.length && !partial.exists());
        assertArrayEquals(apk, Files.readAllBytes(external.toPath()));
    }

    @Test
    public void anUnknownLengthIsAskedOnceMoreThenReportedAsFailed() throws Exception {
        DownloadTask task = start(base + "/unknown");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppConnect.loadMessages(context).get("failed_to_download"), ShadowToast.getTextOfLatestToast());
        assertTrue(task.downloader.retryFlag);
        // Nothing is written to private storage when the length stays unknown.
        assertFalse(context.getFileStreamPath("offer.apk").exists());
    }

    DownloadTask start(String url) throws InterruptedException {
        DownloadTask task = new DownloadTask(new Downloader(context), context, url, "offer");
        task.execute();
        waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return task;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, so for about five seconds. On timeout it just
        // returns, and the assertions that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
