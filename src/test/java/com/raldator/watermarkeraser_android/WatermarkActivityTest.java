/*
 * Tests the paste-a-link screen end to end. A VideoParseServer listens on the port taken from
 * video_api_base_url, and a second local server serves the pages and the video. paste() seeds the
 * remaining uses in the "times" preference, builds the activity, enters the text and clicks paste.
 * The tests then check one of four outcomes: a hand-off to VideoSaveActivity, the price view when
 * no uses are left, the tip for text with no usable link, or the failure toast for a page with no
 * video. pages() and videoHits are static so that VideoSaveActivityTest can reuse them.
 */
package com.raldator.watermarkeraser_android;

import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.click;
import static com.raldator.watermarkeraser_android.MainActivityTest.lastToast;
import static com.raldator.watermarkeraser_android.ScreenshotFlowTest.until;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;
import com.swpb.yc9.wqr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.watermark.server.VideoParseServer;

@RunWith(RobolectricTestRunner.class)
public class WatermarkActivityTest {
    /**
     * Counts requests to any .mp4 path. Each pages() call replaces it with a fresh counter, so
     * counts start at zero per test.
     */
    static AtomicInteger videoHits;
    private HttpServer parser;
    private HttpServer pages;

    /** Pages on 127.0.0.1: /v holds a video, /n none; /m.mp4 is the video (its fetches counted). */
    static HttpServer pages() throws IOException {
        // Port 0 lets the system choose a free port, which link() and other callers read back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videoHits = new AtomicInteger();
        // The video's src and poster are relative. The parser must return them resolved against
        // the page's address, as link("/m.mp4") and link("/c.jpg").
        serve(server, "/v", "<html><head><title>猫咪视频</title></head><body><video src=\"/m.mp4\" poster=\"/c.jpg\"></video></body></html>");
        serve(server, "/n", "<html><head><title>无视频</title></head><body>文字</body></html>");
        serve(server, "/m.mp4", "MP4-BYTES");
        server.start();
        return server;
    }

    /**
     * Every response is 200 with an exact Content-Length taken from the UTF-8 byte count, so
     * Chinese text is sized correctly.
     */
    static void serve(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            if (path.endsWith(".mp4")) videoHits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Before
    public void startServers() throws IOException {
        // Reads only the port of the configured API base URL, so the app's parse requests reach
        // this local server.
        parser = VideoParseServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.video_api_base_url)).getPort());
        pages = pages();
    }

    @After
    public void stopServers() {
        parser.stop(0);
        pages.stop(0);
    }

    private String link(String path) {
        return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
    }

    private WatermarkActivity paste(int times, String text) {
        // Written before the activity is built, so the screen sees this count when it starts.
        PreferenceUtil.put("times", times);
        WatermarkActivity activity = Robolectric.buildActivity(WatermarkActivity.class).setup().get();
        activity.edit_view.setText(text);
        click(activity, R.id.pasteBtn);
        return activity;
    }

    @Test
    public void sharedLinkWithAUseParsesThroughProgressToVideoSave() throws Exception {
        // The link sits inside share text with words on both sides, so the screen must find it
        // inside the text.
        WatermarkActivity activity = paste(1, "猫咪视频 " + link("/v") + " 复制此链接，打开看看");
        TextView progress = activity.findViewById(R.id.tv_progress_number);
        // Progress starts at 0% through the progress_pecent format before the parse finishes.
        assertEquals(activity.getString(R.string.progress_pecent, "0%"), progress.getText().toString());
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSaveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link("/m.mp4"), started.getStringExtra("videoUrl"));
        assertEquals(link("/c.jpg"), started.getStringExtra("imageUrl"));
        assertEquals("猫咪视频", started.getStringExtra("title"));
        // One use is spent on success, 1 → 0. The default of 2 would show that the key went
        // missing.
        assertEquals(0, PreferenceUtil.getInt("times", 2));
    }

    @Test
    public void noUsesLeftShowsTimesNoneAndUnpaidBuyGrantsNothing() {
        WatermarkActivity activity = paste(0, link("/v"));
        // With 0 uses the price view appears instead of the progress view.
        assertNotNull(activity.findViewById(R.id.tv_price));
        assertNull(activity.findViewById(R.id.tv_progress_number));
        // Buy without any payment completing leaves times at 0 and starts nothing.
        click(activity, R.id.rtl_buy);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, PreferenceUtil.getInt("times", 2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void textWithoutLinkOrRejectedHostShowsTheTip() {
        WatermarkActivity activity = paste(1, "没有链接的文字");
        assertEquals(View.VISIBLE, activity.tv_tips.getVisibility());
        // The tip hides itself after two seconds of main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, activity.tv_tips.getVisibility());
        // A short-link host that is rejected is treated like text with no link: the tip shows and
        // no parse starts.
        activity.edit_view.setText("看看 https://b23.tv/abc");
        click(activity, R.id.pasteBtn);
        assertEquals(View.VISIBLE, activity.tv_tips.getVisibility());
        assertNull(activity.findViewById(R.id.tv_progress_number));
    }

    @Test
    public void pageWithoutVideoEndsInTheFailureToast() throws Exception {
        WatermarkActivity activity = paste(1, link("/n"));
        until(() -> "视频解析失败！".equals(lastToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed parse leaves the single use unspent.
        assertEquals(1, PreferenceUtil.getInt("times", 2));
    }
}
