package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.ss.android.account.SpipeData;
import com.ss.android.media.image.MediaChooserActivity;
import com.ss.android.mediamaker.video.VideoCaptureActivity;
import com.ss.android.mediamaker.video.VideoCoverPickActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;
import com.ss.ttm.mm.Mp4Header;

import java.io.File;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Making and uploading a video from the Mine tab's "my videos", against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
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

    @After
    public void stopServer() {
        SpipeData.getInstance().clearSession();
        Server.stop(server);
    }

    /** The child page's result goes back to the page that started it, as Android hands it. */
    private static void finished(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        assertTrue(child + " is not finishing: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), child.isFinishing());
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View fab(View view) {
        if (view instanceof android.support.design.widget.FloatingActionButton) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = fab(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chosenFileIsPublishedAndListed() throws Exception {
        Activity main = Jobs.logIn(server, "13800000001");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "waves.mp4");
        Mp4Header.write(video, 62000, 160, 90);
        DeviceMediaStore.put(video);

        Activity mine = Jobs.click(main, R.id.mine_item_videos);
        assertEquals(MineVideoActivity.class, mine.getClass());
        View fab = fab(mine.getWindow().getDecorView());
        System.out.println("fab " + fab + " " + StartApp.screen(mine.getWindow().getDecorView()));
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        fab.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Activity capture = Jobs.next(mine);
        assertEquals(VideoCaptureActivity.class, capture.getClass());
        System.out.println("capture " + StartApp.screen(capture.getWindow().getDecorView()));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity chooser = Jobs.click(capture, R.id.video_album_thumbnail_pic);
        assertEquals(MediaChooserActivity.class, chooser.getClass());
        android.support.v7.widget.RecyclerView list = chooser.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("chooser " + StartApp.screen(chooser.getWindow().getDecorView()) + " items " + list.getChildCount());
        assertTrue(list.getChildAt(1).isSelected());
        chooser.findViewById(R.id.right_text).performClick();
        finished(capture, chooser);

        Activity edit = Jobs.next(capture);
        assertEquals(VideoEditActivity.class, edit.getClass());
        System.out.println("edit " + StartApp.screen(edit.getWindow().getDecorView()));
        ((TextView) edit.findViewById(R.id.material_video_edit_title)).setText("Morning waves");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        edit.findViewById(R.id.video_edit_preview_cover_btn).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Activity cover = Jobs.next(edit);
        assertEquals(VideoCoverPickActivity.class, cover.getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("cover " + StartApp.screen(cover.getWindow().getDecorView()));
        cover.findViewById(R.id.right_text).performClick();
        until(cover::isFinishing);
        finished(edit, cover);
        System.out.println("edit " + StartApp.screen(edit.getWindow().getDecorView()));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        edit.findViewById(R.id.video_edit_start_upload).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog " + StartApp.screen(dialog.getWindow().getDecorView()));
            dialog.findViewById(android.R.id.button1).performClick();
        }
        until(edit::isFinishing);
        finished(capture, edit);
        Activity mine2 = Jobs.next(capture);
        assertEquals(MineVideoActivity.class, mine2.getClass());
        until(() -> server.store.find("videos", "title", "Morning waves") != null);
        JSONObject published = server.store.find("videos", "title", "Morning waves");
        System.out.println("published " + published);
        Jobs.shows(mine2, "Morning waves");
        System.out.println("mine " + StartApp.screen(mine2.getWindow().getDecorView()));
    }
}
