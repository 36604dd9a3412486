package com.zenretor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.image.FrescoUtils;
import com.ss.android.offline.cache.OfflineManager;
import com.ss.android.offline.offline.OfflineActivity;
import com.ss.android.offline.offline.OffliningActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Offline videos: a video of a category's page cached from the server's file, listed, played and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class OfflineJobsTest {
    private static final String WAVES = "6600000000000000001";
    private static final String GULLS = "6600000000000000003";
    private static LocalServer server;
    private static byte[] video;
    private static byte[] coverPng;

    /** Waves at dawn has a 1.5 MB file on the server; Seagulls and a sandwich has none. */
    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        File file = File.createTempFile("waves", ".mp4");
        file.deleteOnExit();
        // a short MP4 filled out with a free box to 1.5 MB
        byte[] mp4 = Files.readAllBytes(new File("stubs/localserver/media/waves.mp4").toPath());
        video = java.nio.ByteBuffer.allocate(3 * 512 * 1024).put(mp4).putInt(3 * 512 * 1024 - mp4.length).put("free".getBytes())
                .array();
        Files.write(file.toPath(), video);
        coverPng = Files.readAllBytes(new File("stubs/localserver/files/cover/" + WAVES + ".png").toPath());
        server = Server.start("{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"},"
                + " {\"category\": \"subv_funny\", \"name\": \"Funny\"}],"
                + " \"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\"}],"
                + " \"videos\": [" + video(WAVES, "Waves at dawn", 1765800000, "\"video_file\": \"" + file + "\", ")
                + ", " + video(GULLS, "Seagulls and a sandwich", 1765600000, "") + "]}");
        // Waves at dawn's cover is a picture of the server's
        server.store.add("photos", new JSONObject().put("id", "c1").put("data", Base64.getEncoder().encodeToString(coverPng)));
        server.store.find("videos", "group_id", WAVES).put("cover_url", "http://p0.image-cdn.example/user/photo/c1");
    }

    private static String video(String id, String title, long time, String file) {
        return "{\"group_id\": " + id + ", \"title\": \"" + title + "\", \"user_id\": 51001, \"category\": \"subv_funny\","
                + " \"duration\": 62, " + file + "\"cover_url\": \"http://p0.image-cdn.example/cover/" + id + ".png\","
                + " \"play_url\": \"http://video-api.example/video/play/" + id + ".mp4\", \"publish_time\": " + time + "}";
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    /** Robolectric keeps the account singleton across tests, where a device would start a new process. */
    @After
    public void logOut() {
        SpipeData.getInstance().clearSession();
    }

    /** Logs in from the Mine tab with the code that the server made for the number (offline videos need an account). */
    private static void logIn() throws Exception {
        Activity dialogPage = Jobs.next(Jobs.click(Jobs.mainOn("tab_mine"), "Please log in first"));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = Jobs.next(dialogPage);
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000001");
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Jobs.until(() -> server.store.find("codes", "mobile", "13800000001") != null);
        ((TextView) login.findViewById(R.id.edt_auth_code)).setText(server.store.find("codes", "mobile", "13800000001").optString("code"));
        ((CheckBox) login.findViewById(R.id.user_privacy_clause_checkbox)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
        Jobs.until(login::isFinishing);
    }

    /** On the category's page, the video's more panel: its offline item, confirmed. */
    private static void cache(String title) throws Exception {
        Activity page = Jobs.next(Robolectric.buildActivity(AdsAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sslocal://feed?category=subv_funny&name=Funny"))).setup().get());
        Jobs.shows(page, title);
        View cell = Jobs.find(page.getWindow().getDecorView(), title);
        while (Jobs.find(cell, R.id.video_follow_pgc_more) == null) {
            cell = (View) cell.getParent();
        }
        Jobs.find(cell, R.id.video_follow_pgc_more).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((View) Jobs.find(panel.getWindow().getDecorView(), "Cache").getParent()).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartApp.screen(confirm.getWindow().getDecorView()).contains(title));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The server's file arrives whole in the app's storage and stays there across starts; the offline page lists it
     *  with its size, plays it from that file, and its edit mode deletes it. */
    @Test
    public void aVideoDownloadsIsListedPlaysAndIsDeleted() throws Exception {
        logIn();
        cache("Waves at dawn");
        // cached from the download's start (its record and file), the video is whole once its task has ended
        Jobs.until(() -> OfflineManager.getInstance().isCached(WAVES) && !OfflineManager.getInstance().getTasks().containsKey(WAVES));
        File file = new File(OfflineManager.getInstance().videoDir + WAVES);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // the next start's clean-up removes what no task owns, and keeps the offline video
        File stray = new File(OfflineManager.getInstance().videoDir + "6600000000000000099");
        Files.write(stray.toPath(), new byte[16]);
        Activity main = Jobs.mainOn("tab_mine");
        Jobs.until(() -> !stray.exists());
        assertTrue(file.exists());

        Activity offline = Jobs.click(main, R.id.mine_item_offline);
        Jobs.shows(offline, "Waves at dawn");
        Jobs.shows(offline, "1.5M");
        Jobs.shows(offline, "Not watched");
        ((View) Jobs.find(offline.getWindow().getDecorView(), "Waves at dawn").getParent()).performClick();
        assertEquals(WAVES, ((OfflineActivity) offline).getVideoController().getVideoId());
        assertTrue(DetailJobsTest.playing(((OfflineActivity) offline).getVideoController()));
        offline.onBackPressed();
        Jobs.shows(offline, "Watched");

        offline.findViewById(R.id.right_text).performClick();
        Jobs.shows(offline, "Delete");
        Jobs.find(offline.getWindow().getDecorView(), R.id.delete).performClick();
        Jobs.shows(offline, "No offline videos yet");
        assertFalse(file.exists());
        assertFalse(OfflineManager.getInstance().isCached(WAVES));
    }

    /** After a new start (no pictures in memory), the offline list fetches a cached video's missing cover (here a
     *  picture of the server's) into the cover folder. */
    @Test
    public void theOfflinePageFetchesAMissingCover() throws Exception {
        logIn();
        cache("Waves at dawn");
        Jobs.until(() -> OfflineManager.getInstance().isCached(WAVES) && !OfflineManager.getInstance().getTasks().containsKey(WAVES));
        FrescoUtils.clearMemoryCaches(null);
        OfflineManager.getInstance().queryCachedVideos(videos -> { });
        File cover = new File(OfflineManager.getInstance().coverDir + WAVES);
        Jobs.until(cover::exists);
        assertArrayEquals(coverPng, Files.readAllBytes(cover.toPath()));
        assertTrue(OfflineManager.getInstance().deleteVideo(WAVES));
    }

    /** A download that stopped partway goes on to the whole file when the server sends the whole file again
     *  (200) for the range asked. */
    @Test
    public void aPartlyDownloadedVideoEndsWhole() throws Exception {
        logIn();
        // the start's clean-up has run; then the part that an earlier download left
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        File file = new File(OfflineManager.getInstance().videoDir + WAVES);
        Files.write(file.toPath(), java.util.Arrays.copyOf(video, 1000));
        cache("Waves at dawn");
        Jobs.until(() -> file.length() >= video.length);
        Jobs.until(() -> !OfflineManager.getInstance().getTasks().containsKey(WAVES) || file.length() > video.length);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertTrue(OfflineManager.getInstance().deleteVideo(WAVES));
    }

    /** A video whose file the server lacks fails: the offline page's header says so and opens the page of the
     *  downloads, which lists it and whose edit mode deletes it. */
    @Test
    public void aVideoTheServerCannotServeFails() throws Exception {
        logIn();
        cache("Seagulls and a sandwich");
        Activity offline = Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_offline);
        Jobs.shows(offline, "Failed 1");
        ((View) Jobs.find(offline.getWindow().getDecorView(), "Failed 1").getParent()).performClick();
        Activity downloads = Jobs.next(offline);
        assertEquals(OffliningActivity.class, downloads.getClass());
        Jobs.shows(downloads, "Seagulls and a sandwich");
        Jobs.shows(downloads, "Failed");
        downloads.findViewById(R.id.right_text).performClick();
        Jobs.shows(downloads, "Delete");
        Jobs.find(downloads.getWindow().getDecorView(), R.id.delete).performClick();
        Jobs.shows(downloads, "No offline videos yet");
        assertFalse(OfflineManager.getInstance().getTasks().containsKey(GULLS));
    }
}
