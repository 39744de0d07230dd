package com.renrebex.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadManagerTest {

    private final byte[] video = new byte[40000];
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();
    private File finished;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.createContext("/gone.mp4", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private final VideoDownloadManager.DownloadListener listener = new VideoDownloadManager.DownloadListener() {
        public void onStart(String url) { events.add("start"); }
        public void onProgress(String url, long done, long total) {
            if (done == total) events.add("all " + total);
        }
        public void onFinish(String url, File file) { events.add("finish"); finished = file; }
        public void onFailure(String url, Throwable error) { events.add("failure"); }
    };

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDownloadedVideoIsCachedAndItsListenersHearItFinish() throws Exception {
        String url = base + "/v.mp4";
        assertNull(VideoDownloadManager.getCacheFile(url));
        VideoDownloadManager.registerListener(url, listener);
        VideoDownloadManager.download(RuntimeEnvironment.getApplication(), url);
        waitFor("finish");
        assertEquals(List.of("start", "all " + video.length, "finish"), events);
        assertArrayEquals(video, Files.readAllBytes(finished.toPath()));
        assertEquals(finished, VideoDownloadManager.getCacheFile(url));
    }

    @Test
    public void aFailedDownloadLeavesNoCacheFile() throws Exception {
        String url = base + "/gone.mp4";
        VideoDownloadManager.registerListener(url, listener);
        VideoDownloadManager.download(RuntimeEnvironment.getApplication(), url);
        waitFor("failure");
        assertTrue(events.contains("failure"));
        assertNull(VideoDownloadManager.getCacheFile(url));
    }
}
