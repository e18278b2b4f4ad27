/*
 * Starts a JDK HttpServer on a free loopback port with a handler for one path, then starts three
 * downloads at once through CGDownloaderHelper. One latch waits for all three callbacks before the
 * saved file and the two failure messages are checked. Only /plugin.apk has a handler, so any
 * other path gets the server's own 404 answer.
 */
package com.alibaba.cloudgame.plugin.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aliott.agileplugin.download.callback.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A file is downloaded over HTTP into the download cache and copied to savePath/fileName; an HTTP
 * error or a failed copy reaches onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class CGDownloaderHelperTest {

    @Test
    public void downloadIsSavedUnderTheGivenNameAndErrorsReachOnFailure() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back from getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            byte[] body = "plugin-bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        File saveDir = context.getCacheDir();
        File[] result = new File[1];
        // Slot 0 holds the failure whose message starts with "404" and slot 1 holds any other, so
        // the checks do not depend on which download fails first.
        Exception[] failure = new Exception[2];
        // One count per startDownload, whichever callback it ends in; if any download has not
        // called back within 20 seconds, the await returns false and the test fails.
        CountDownLatch done = new CountDownLatch(3);
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                result[0] = file;
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                failure[e.getMessage().startsWith("404") ? 0 : 1] = e;
                done.countDown();
            }
        };
        try {
            CGDownloaderHelper helper = new CGDownloaderHelper(context);
            helper.startDownload(base + "/plugin.apk", saveDir.getPath(), "plugin.apk", callback);
            helper.startDownload(base + "/absent.apk", saveDir.getPath(), "absent.apk", callback);
            // the save folder does not exist, so the copy fails
            helper.startDownload(base + "/plugin.apk", new File(saveDir, "missing").getPath(), "plugin.apk", callback);
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so the port is freed even when the wait fails.
            server.stop(0);
        }

        // onSuccess receives the file at savePath/fileName under saveDir, and it must hold the
        // exact bytes the server sent.
        assertEquals(new File(saveDir, "plugin.apk"), result[0]);
        assertEquals("plugin-bytes", new String(Files.readAllBytes(result[0].toPath()), StandardCharsets.UTF_8));
        // Failure messages are a code, a colon, then a reason: 404 with "http 404" for the missing
        // path, and -1 with "copyFail" for the copy into the missing folder.
        assertEquals("404:http 404", failure[0].getMessage());
        assertEquals("-1:copyFail", failure[1].getMessage());
    }
}
