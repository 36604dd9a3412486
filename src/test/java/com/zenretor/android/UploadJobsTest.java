package com.zenretor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.ss.android.account.SpipeData;
import com.ss.android.media.image.MediaChooserActivity;
import com.ss.android.mediamaker.video.VideoCaptureActivity;
import com.ss.android.mediamaker.video.VideoCoverPickActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Making and uploading a video from the Mine tab's "my videos", against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class UploadJobsTest {
    private static final String DATA = "{\"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\","
            + " \"description\": \"Short films\", \"avatar_url\": \"\"}], \"videos\": []}";
    private LocalServer server;

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    @Before
    public void startServer() throws Exception {
        server = Server.start(DATA);
    }

    /** Robolectric keeps the account singleton across tests, where a device would start a new process. */
    @After
    public void stopServer() {
        SpipeData.getInstance().clearSession();
        Server.stop(server);
    }

    /** A person's pause between two taps (the pages ignore taps that come too fast). */
    private static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The page finished: its result goes back to the page that started it, as Android (the host) hands it. */
    private static void finished(Activity child) throws InterruptedException {
        Jobs.until(child::isFinishing);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static View fab(View view) {
        if (view instanceof FloatingActionButton) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = fab(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs in, opens "my videos" and its upload button, allows the camera: the capture page. */
    private Activity capturePage() throws Exception {
        return capturePage(Jobs.logIn(server, "13800000001"));
    }

    private static Activity capturePage(Activity main) throws Exception {
        Activity mine = Jobs.click(main, R.id.mine_item_videos);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        fab(mine.getWindow().getDecorView()).performClick();
        Activity capture = Jobs.next(mine);
        assertEquals(VideoCaptureActivity.class, capture.getClass());
        pause();
        return capture;
    }

    /** From the capture page's album, which shows the lengths of the device's videos, the newest video (the
     *  chooser's first, chosen): the edit page. */
    private static Activity chooseNewestVideo(Activity capture, String... lengths) throws Exception {
        Activity chooser = Jobs.click(capture, R.id.video_album_thumbnail_pic);
        assertEquals(MediaChooserActivity.class, chooser.getClass());
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        Jobs.until(() -> list.getChildCount() > 1 && list.getChildAt(1).isSelected());
        for (String length : lengths) {
            Jobs.shows(chooser, length);
        }
        pause();
        chooser.findViewById(R.id.right_text).performClick();
        finished(chooser);
        Activity edit = Jobs.next(capture);
        assertEquals(VideoEditActivity.class, edit.getClass());
        pause();
        return edit;
    }

    /** A video file put on the device (its media store lists it, as the device's media scanner does). */
    private static File putOnDevice(String name) throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, name);
        Files.copy(new File("stubs/localserver/media/" + name).toPath(), video.toPath());
        DeviceMediaStore.put(video);
        return video;
    }

    @Test
    public void chosenFileIsPublishedAndListed() throws Exception {
        Activity main = Jobs.logIn(server, "13800000001");
        // gulls, then waves a moment later (the media store dates in whole seconds): waves is the newest
        putOnDevice("gulls.mp4");
        long put = System.currentTimeMillis();
        Jobs.until(() -> System.currentTimeMillis() - put >= 1500);
        File video = putOnDevice("waves.mp4");
        Activity capture = capturePage(main);
        Activity edit = chooseNewestVideo(capture, "0:34", "1:02");
        Jobs.shows(edit, "01:02");
        ((TextView) edit.findViewById(R.id.material_video_edit_title)).setText("Morning waves");
        pause();
        Activity cover = Jobs.click(edit, R.id.video_edit_preview_cover_btn);
        assertEquals(VideoCoverPickActivity.class, cover.getClass());
        pause();
        cover.findViewById(R.id.right_text).performClick();
        finished(cover);
        pause();
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        finished(edit);
        // the capture page hands on to "my videos", which lists the upload
        Activity mine = Jobs.next(capture);
        assertEquals(MineVideoActivity.class, mine.getClass());
        Jobs.shows(mine, "Morning waves");

        Jobs.until(() -> server.store.find("videos", "title", "Morning waves") != null);
        JSONObject published = server.store.find("videos", "title", "Morning waves");
        assertEquals(51001, published.getLong("user_id"));
        assertEquals(62, published.getLong("duration"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(published.getString("video_file")).toPath()));
        String photo = published.getString("cover_url").substring(published.getString("cover_url").lastIndexOf('/') + 1);
        assertTrue(Base64.getDecoder().decode(server.store.find("photos", "id", photo).getString("data")).length > 0);
        // my videos, opened again, lists it from the server
        pause();
        Jobs.shows(Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_videos), "Morning waves");
    }

    /** A chosen video needs a title: an empty one is refused before anything goes to the server. */
    @Test
    public void emptyTitleIsRefused() throws Exception {
        Activity main = Jobs.logIn(server, "13800000001");
        putOnDevice("waves.mp4");
        Activity edit = chooseNewestVideo(capturePage(main));
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        Jobs.shows(edit, "Please enter a valid title");
        assertTrue(!edit.isFinishing());
        assertEquals(0, server.store.table("uploads").length());
        assertEquals(0, server.store.table("videos").length());
    }

    /** On a device half an hour off whole hours (India), the recording clock and a video's length count from zero. */
    @Test
    public void lengthsShowInIndianTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity main = Jobs.logIn(server, "13800000001");
            putOnDevice("waves.mp4");
            Activity capture = capturePage(main);
            assertEquals("00:00.0", ((TextView) capture.findViewById(R.id.video_capture_duration)).getText().toString());
            Jobs.shows(chooseNewestVideo(capture, "1:02"), "01:02");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Recording: the record button starts a clip, a tap stops it; Next joins the clips into the video that the
     *  edit page publishes, as long as it was recorded. */
    @Test
    public void recordedVideoIsPublished() throws Exception {
        Activity capture = capturePage();
        capture.findViewById(R.id.video_capture_control_btn).performClick();
        Jobs.watch(4);
        capture.findViewById(R.id.video_capture_control_btn).performClick();
        pause();
        capture.findViewById(R.id.video_capture_control_btn).performClick();
        Jobs.watch(3);
        // seven seconds at least: a clip ends when its stop, run in the background, comes (later on a busy machine)
        String shown = ((TextView) capture.findViewById(R.id.video_capture_duration)).getText().toString();
        assertTrue(shown, shown.compareTo("00:07.0") >= 0);
        capture.findViewById(R.id.video_capture_finish_btn).performClick();
        Jobs.until(() -> Shadows.shadowOf(capture).peekNextStartedActivity() != null);
        Activity edit = Jobs.next(capture);
        assertEquals(VideoEditActivity.class, edit.getClass());
        Jobs.shows(edit, shown.substring(0, 5));
        ((TextView) edit.findViewById(R.id.material_video_edit_title)).setText("On the ferry");
        pause();
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        finished(edit);
        Jobs.until(() -> server.store.find("videos", "title", "On the ferry") != null);
        assertEquals(Long.parseLong(shown.substring(3, 5)), server.store.find("videos", "title", "On the ferry").getLong("duration"));
    }

    /** Recording keeps the screen on; once the clip is stopped, the screen may go off again. */
    @Test
    public void stoppedRecordingLetsTheScreenOff() throws Exception {
        Activity capture = capturePage();
        capture.findViewById(R.id.video_capture_control_btn).performClick();
        Jobs.watch(1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        capture.findViewById(R.id.video_capture_control_btn).performClick();
        pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The sign-in ends on the server while the video goes up (a logout elsewhere): the publish is refused, and my
     *  videos shows the upload failed. */
    @Test
    public void publishRefusedIsShownFailed() throws Exception {
        Activity main = Jobs.logIn(server, "13800000001");
        putOnDevice("waves.mp4");
        Activity capture = capturePage(main);
        Activity edit = chooseNewestVideo(capture);
        ((TextView) edit.findViewById(R.id.material_video_edit_title)).setText("Evening tide");
        pause();
        Thread logout = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.yield()) {
                synchronized (server.store) {
                    if (server.store.table("uploads").length() > 0 && server.store.remove("sessions", "user_id", 51001) > 0) {
                        return;
                    }
                }
            }
        });
        logout.start();
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        finished(edit);
        Jobs.shows(Jobs.next(capture), "Upload failed, tap to retry");
        assertEquals(0, server.store.table("videos").length());
    }

    /** A failed upload (the server out of reach once the person confirms a title that another video has): my videos
     *  shows it failed; a tap on that text, with the server back, uploads it again and publishes it. */
    @Test
    public void failedUploadIsRetriedFromMyVideos() throws Exception {
        server.store.add("videos", new JSONObject().put("group_id", 7001).put("title", "Harbour at noon")
                .put("user_id", 51001).put("publish_time", 1765800000));
        Activity main = Jobs.logIn(server, "13800000001");
        putOnDevice("waves.mp4");
        Activity capture = capturePage(main);
        Activity edit = chooseNewestVideo(capture);
        ((TextView) edit.findViewById(R.id.material_video_edit_title)).setText("Harbour at noon");
        pause();
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null
                && Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes") != null);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        finished(edit);
        Activity mine = Jobs.next(capture);
        Jobs.shows(mine, "Upload failed, tap to retry");
        assertEquals(1, server.store.findAll("videos", "title", "Harbour at noon").size());
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        pause();
        Jobs.find(mine.getWindow().getDecorView(), "Upload failed, tap to retry").performClick();
        Jobs.until(() -> server.store.findAll("videos", "title", "Harbour at noon").size() == 2);
        Jobs.shows(mine, "Under review");
    }
}
