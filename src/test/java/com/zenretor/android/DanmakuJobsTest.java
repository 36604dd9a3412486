package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alvabex.feature.detail.VideoDetailPage;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.google.protobuf.nano.MessageNano;
import com.ss.android.account.SpipeData;
import com.ss.android.danmaku.pb.GetDanmakuResponse;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.video.api.IXGVideoController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The bullet comments (danmaku) of a playing video on its detail page, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class DanmakuJobsTest {
    static final long GROUP = 6600000000000000001L;
    /** A video that only the first test plays: it starts from its beginning (a video played before goes on where
     *  it was left). */
    static final long FRESH = 6600000000000000009L;
    static final String DATA = DetailJobsTest.DATA.replace("\"comments\": [", "\"danmaku\": [{\"id\": 8100000000000000001,"
            + " \"group_id\": 6600000000000000001, \"user_id\": 51001, \"text\": \"Here comes the sun\", \"offset_time\": 1000},"
            + " {\"id\": 8100000000000000009, \"group_id\": 6600000000000000009, \"user_id\": 51001, \"text\": \"Here comes the sun\","
            + " \"offset_time\": 1000}], \"comments\": [").replace("\"videos\": [", "\"videos\": [{\"group_id\": 6600000000000000009,"
            + " \"title\": \"Waves again\", \"user_id\": 51001, \"category\": \"subv_funny\", \"duration\": 62,"
            + " \"description\": \"The tide again.\", \"cover_url\": \"http://p0.image-cdn.example/cover/9.png\","
            + " \"play_url\": \"http://video-api.example/video/play/6600000000000000009.mp4\","
            + " \"video_file\": \"stubs/localserver/media/waves.mp4\"},");

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** With the layer switched on, the stored one comes in at its time; one sent shows at once, is stored with its
     *  author and listed. */
    @Test
    public void storedOnesComeInAndOneSentIsStoredListedAndShown() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = DetailJobsTest.open(FRESH);
            Jobs.shows(page, "Waves again");
            assertTrue(DetailJobsTest.playing(player(page)));
            DanmakuPlayer layer = layer(page);
            CompoundButton onOff = (CompoundButton) page.findViewById(R.id.danmu_switch);
            if (!onOff.isChecked()) {
                onOff.performClick();
            }
            seen(page, () -> layer.getDanmakuCount() == 1);

            DetailJobsTest.signIn(51002, "Omar Diaz", "omar-session");
            send(page, "What a morning");
            seen(page, () -> layer.getDanmakuCount() == 2);
            seen(page, () -> server.store.find("danmaku", "text", "What a morning") != null);
            JSONObject sent = server.store.find("danmaku", "text", "What a morning");
            assertEquals(51002, sent.getLong("user_id"));
            assertEquals(FRESH, sent.getLong("group_id"));
            // at the time of the video when it was sent (the stored one had come in at 1 s)
            assertTrue(sent.getLong("offset_time") > 800);
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Here comes the sun", "What a morning")),
                    new java.util.HashSet<>(listed(server, FRESH)));
        } finally {
            logOut();
            Server.stop(server);
        }
    }

    /** An empty one is not sent; the player's switch shows the layer and hides it again. */
    @Test
    public void emptyOneIsNotSentAndTheSwitchHidesTheLayer() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = DetailJobsTest.open(GROUP);
            Jobs.shows(page, "Waves at dawn");
            assertTrue(DetailJobsTest.playing(player(page)));
            DetailJobsTest.signIn(51002, "Omar Diaz", "omar-session");
            int stored = server.store.rows("danmaku").size();
            send(page, "");
            frames(page, 500);
            assertEquals(stored, server.store.rows("danmaku").size());

            View view = page.findViewById(R.id.plugin_video_danmaku);
            CompoundButton onOff = (CompoundButton) page.findViewById(R.id.danmu_switch);
            for (int i = 0; i < 2; i++) {
                boolean wasOn = onOff.isChecked();
                assertEquals(wasOn, view.getVisibility() == View.VISIBLE);
                onOff.performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(!wasOn, onOff.isChecked());
                assertEquals(!wasOn, view.getVisibility() == View.VISIBLE);
            }
        } finally {
            logOut();
            Server.stop(server);
        }
    }

    /** The page's bullet comment count opens the list of the video's ones; a like there reaches the server. */
    @Test
    public void listShowsTheVideosOnesAndALikeReachesTheServer() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = DetailJobsTest.open(GROUP);
            Jobs.shows(page, "1 bullet comments");
            Jobs.find(page.getWindow().getDecorView(), "1 bullet comments").performClick();
            frames(page, 1000);
            Jobs.shows(page, "Here comes the sun");
            Jobs.find(page.getWindow().getDecorView(), R.id.digg_layout).performClick();
            seen(page, () -> server.store.find("danmaku", "id", 8100000000000000001L).optLong("digg_count") == 1);
            assertEquals(1, server.store.rows("danmaku_actions").get(0).getInt("action_type"));
        } finally {
            Server.stop(server);
        }
    }

    /** A related video without bullet comments, opened on the page of one that has them, shows no count of them. */
    @Test
    public void relatedVideoWithoutOnesShowsNoCountOfThem() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = DetailJobsTest.open(GROUP);
            Jobs.shows(page, "1 bullet comments");
            Jobs.shows(page, "Seagulls and a sandwich");
            View row = Jobs.find(page.findViewById(R.id.video_detail_related_videos_contents), "Seagulls and a sandwich");
            while (row.getId() != R.id.root) {
                row = (View) row.getParent();
            }
            row.performClick();
            TextView title = (TextView) page.findViewById(R.id.video_title);
            Jobs.until(() -> "Seagulls and a sandwich".equals(title.getText().toString()));
            frames(page, 500);
            assertFalse(StartApp.screen(page.getWindow().getDecorView()).contains("1 bullet comments"));
        } finally {
            Server.stop(server);
        }
    }

    static IXGVideoController player(Activity page) throws ReflectiveOperationException {
        java.lang.reflect.Field field = NewDetailActivity.class.getDeclaredField("videoPage");
        field.setAccessible(true);
        return ((VideoDetailPage) field.get(page)).getVideoController();
    }

    static DanmakuPlayer layer(Activity page) throws ReflectiveOperationException {
        return player(page).getDanmakuController();
    }

    /** Types the text in the player's input block and taps send. */
    static void send(Activity page, String text) {
        ((EditText) page.findViewById(R.id.edit_danmu)).setText(text);
        page.findViewById(R.id.send_danmu).performClick();
    }

    /** Waits (up to 60 s, for a busy machine) for the condition while the screen draws its frames, as a device does. */
    static void seen(Activity page, BooleanSupplier condition) throws InterruptedException {
        seen(page, condition, 60000);
        assertTrue(condition.getAsBoolean());
    }

    private static void seen(Activity page, BooleanSupplier condition, long ms) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long waited = 0; waited < ms && !condition.getAsBoolean(); waited += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
            Thread.sleep(20);
        }
    }

    /** Lets the screen draw its frames for the given time. */
    static void frames(Activity page, long ms) throws InterruptedException {
        seen(page, () -> false, ms);
    }

    /** The texts that the server lists for the video from its start, as the app's parser reads them. */
    static List<String> listed(LocalServer server, long group) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://127.0.0.1:" + server.port()
                + "/vapp/danmaku/list/v1/?item_id=" + group + "&start_time=0&format=pb").build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            GetDanmakuResponse list = MessageNano.mergeFrom(new GetDanmakuResponse(), response.body().bytes());
            List<String> texts = new ArrayList<>();
            for (Danmaku danmaku : list.data) {
                texts.add(danmaku.text);
            }
            return texts;
        }
    }

    static void logOut() throws InterruptedException {
        SpipeData.getInstance().logout();
        Jobs.until(() -> !SpipeData.getInstance().isLoggedIn());
    }
}
