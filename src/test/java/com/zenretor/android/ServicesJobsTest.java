/*
 * Robolectric tests of the app's background services, the red packet dialog and the picture
 * preview. Each test starts its own local server and stops it in finally. The offline test first
 * starts and stops one server to get an address where nothing answers, queues actions, then brings
 * up a new server and waits for the queue to drain into it. The dialog helpers open a red packet
 * and poll a dialog's screen text, much as shows does for pages. picture builds the Image values
 * that the preview is started with.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.redpacket.RedPacktActivity;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.image.Image;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;

import java.util.List;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The background services' jobs (actions kept while offline, the event log) and the red packet and picture pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class ServicesJobsTest {

    // The one video's id, used in DATA, in the queued actions and in the red packet intent.
    private static final long VIDEO = 6600000000000000001L;
    // digg_count starts at 31, so one delivered digg makes it 32. The red packet's sum 188 shows
    // as 1.88.
    private static final String DATA = "{\"videos\":[{\"group_id\":" + VIDEO + ",\"title\":\"Waves at dawn\",\"digg_count\":31}],"
            + "\"red_packets\":[{\"group_id\":" + VIDEO + ",\"title\":\"A red packet from Lena\",\"text\":\"Follow Lena\","
            + "\"sum\":188,\"opened_title\":\"Already opened\"}]}";

    @BeforeClass
    public static void host() {
        // Runs once for the class, before any app start.
        StartApp.noNativeLibraries();
    }

    /** A digg and a dislike made while the server is down (after the start's batch has run) stay queued; the next
     *  start sends them once the server is back. */
    @Test
    public void actionsQueuedWhileTheServerIsDownReachItWhenItIsBack() throws Exception {
        LocalServer down = Server.start(DATA);
        // Stopping frees the port and clears app.server, so the next line points the app back at
        // the now-silent address.
        Server.stop(down);
        System.setProperty("app.server", "http://127.0.0.1:" + down.port());
        Activity main = Jobs.mainOn("tab_video");
        // Lets the start's own batch of actions run first, so the actions queued next are not sent
        // by it.
        StartApp.runStartedServices(1000);
        Article video = new Article(VIDEO, VIDEO, 0);
        ActionDispatcher dispatcher = new ActionDispatcher(main);
        dispatcher.dispatchAction(1, video, 0);
        dispatcher.sendItemAction(new ItemActionV3("dislike", new ItemIdInfo(VIDEO, VIDEO, 0), 1,
                System.currentTimeMillis(), "{\"filter_words\":[]}"), video);
        ArticleDataManager queue = ArticleDataManager.getInstance(main);
        // Up to 100 rounds of 100 ms, until both the queued item and the queued action are in the
        // local database.
        for (int i = 0; i < 100 && (queue.getItems(0, 10).isEmpty() || queue.getActions(0, 10).isEmpty()); i++) {
            StartApp.runStartedServices(100);
        }
        assertEquals(1, queue.getItems(0, 10).size());
        assertEquals(1, queue.getActions(0, 10).size());

        // A fresh server on a new free port; Server.start repoints app.server at it.
        LocalServer server = Server.start(DATA);
        try {
            Jobs.mainOn("tab_video");
            // the main page starts the batch of actions five seconds after it opens
            for (int i = 0; i < 100 && server.store.rows("item_actions").size() < 2; i++) {
                StartApp.runStartedServices(100);
            }
            List<JSONObject> sent = server.store.rows("item_actions");
            assertEquals(2, sent.size());
            assertEquals("digg", sent.get(0).getString("action"));
            // Rows keep their send order: the digg, then the dislike.
            assertEquals("dislike", sent.get(1).getString("action"));
            // 31 from DATA plus the one queued digg.
            assertEquals(32, server.store.find("videos", "group_id", VIDEO).getInt("digg_count"));
            // Both queues are emptied once the server accepts them.
            assertTrue(queue.getItems(0, 10).isEmpty());
            assertTrue(queue.getActions(0, 10).isEmpty());
        } finally {
            Server.stop(server);
        }
    }

    // Builds and sets up a new activity with the id as a string extra. It then takes the newest
    // dialog and taps its open button, so each call is a separate open request to the server.
    private static Dialog openRedPacket() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacktActivity.class);
        intent.putExtra("group_id", String.valueOf(VIDEO));
        Robolectric.buildActivity(RedPacktActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hongbao_open).performClick();
        return dialog;
    }

    private static void shows(Dialog dialog, String text) throws InterruptedException {
        // Same polling as shows on a page, with at most 100 rounds of 100 ms, over the dialog's
        // own view tree.
        for (int i = 0; i < 100 && !StartApp.screen(dialog.getWindow().getDecorView()).contains(text); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(StartApp.screen(dialog.getWindow().getDecorView()).toString(),
                StartApp.screen(dialog.getWindow().getDecorView()).contains(text));
    }

    /** The video's packet opens with its sum; opening it again, the server says it was opened. */
    @Test
    public void redPacketOpensOnceAndASecondOpenIsRefused() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Dialog first = openRedPacket();
            shows(first, "A red packet from Lena");
            // The sum 188 shown divided by 100, as 1.88, on a line below the currency sign.
            shows(first, "¥\n1.88");
            Dialog second = openRedPacket();
            shows(second, "Already opened");
            // Only the first open is stored; the refused second one adds no row.
            assertEquals(1, server.store.table("red_packet_opens").length());
        } finally {
            Server.stop(server);
        }
    }

    // Only the URL is set; the preview needs nothing else here.
    private static Image picture(String url) {
        Image image = new Image();
        image.url = url;
        return image;
    }

    /** A list of pictures shows the chosen one with its index; one picture (an avatar that the server serves) shows
     *  none, shows the picture once loaded and closes on a tap, which the event log sends to the server. */
    @Test
    public void picturePreviewShowsItsIndexAndClosesOnATap() throws Exception {
        // The PNG's bytes as base64, stored as the photo row's data.
        String avatar = java.util.Base64.getEncoder().encodeToString(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/localserver/files/avatar/51001.png")));
        // substring(1) drops DATA's opening brace, so that "{\"photos\":[...]," + "\"videos\":..."
        // forms one JSON object holding both.
        LocalServer server = Server.start("{\"photos\":[{\"id\":77,\"data\":\"" + avatar + "\"}]," + DATA.substring(1));
        try {
            Activity main = Jobs.mainOn("tab_video");
            ThumbPreviewActivity.startWithList(main, new java.util.ArrayList<>(List.of(
                    picture("http://p0.image-cdn.example/a.png"), picture("http://p0.image-cdn.example/b.png"))), 1, "");
            Activity list = Jobs.next(main);
            // Index 1 is the second of two pictures, shown as 2/2.
            assertTrue(StartApp.screen(list.getWindow().getDecorView()).contains("2/2"));

            // The path ends in the photo row's id 77. The tag is the one looked up in the event
            // log below.
            ThumbPreviewActivity.startWithImage(main, picture("http://p0.image-cdn.example/user/photo/77"), "homepage_icon");
            Activity preview = Jobs.next(main);
            assertEquals(View.GONE, preview.findViewById(R.id.page_number).getVisibility());
            android.support.v4.view.ViewPager pager = preview.findViewById(R.id.screenshot_gallery);
            android.widget.ImageView image = pager.getChildAt(0).findViewById(R.id.image);
            // Waits for the server's picture to load before tapping.
            Jobs.until(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
            pager.getChildAt(0).performClick();
            assertTrue(preview.isFinishing());
            Jobs.until(() -> server.store.find("log_events", "tag", "homepage_icon") != null);
            // The event the tap logs carries "cancel" as its label.
            assertEquals("cancel", server.store.find("log_events", "tag", "homepage_icon").getString("label"));
        } finally {
            Server.stop(server);
        }
    }
}
