package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alvabex.feature.video.widget.MediaViewFinishLayout;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.report.VideoReportDialog;

import localserver.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The share panel of a Home feed cell ("more"): copy link, a share to WeChat and a report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class ShareJobsTest {
    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
    }

    private static LocalServer feed() throws Exception {
        return Server.start("{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"}],"
                + " \"users\": [{\"user_id\": 1, \"name\": \"Ana\"}],"
                + " \"videos\": [{\"group_id\": 7200000000000000001, \"title\": \"Kites over the bay\", \"user_id\": 1,"
                + " \"category\": \"subv_sea\", \"publish_time\": 1700000000, \"cover_url\": \"http://img.example/kites.png\","
                + " \"share_url\": \"http://share.service.example/video/7200000000000000001/\"}]}");
    }

    /** A feed cell's panel: copy link gives the video's share URL, WeChat is not installed, not interested removes the
     *  cell and tells the server. */
    @Test
    public void copyLinkGivesTheShareUrlAndWeChatIsNotInstalled() throws Exception {
        LocalServer server = feed();
        try {
            Activity main = Jobs.mainOn("tab_video");
            Jobs.shows(main, "Kites over the bay");

            tap(more(main), "Copy link");
            Jobs.shows(main, "Copied");
            ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                    .startsWith("http://share.service.example/video/7200000000000000001/"));

            tap(more(main), "WeChat");
            Jobs.shows(main, "WeChat is not installed");

            // not interested: the cell goes and the server hears of it
            tap(more(main), "Not interested");
            Jobs.until(() -> server.store.find("item_actions", "action", "dislike") != null);
            assertEquals(7200000000000000001L, server.store.find("item_actions", "action", "dislike").getLong("id"));
            Jobs.until(() -> Jobs.find(main.getWindow().getDecorView(), "Kites over the bay") == null);
        } finally {
            Server.stop(server);
        }
    }

    /** On a video's page: a report with a chosen reason is stored, one without a reason closes the panel and sends
     *  nothing; the page's own WeChat button says WeChat is not installed. */
    @Test
    public void reportWithAReasonReachesTheServer() throws Exception {
        LocalServer detail = Server.start(DetailJobsTest.DATA.replace("\"comments\": [", "\"app_settings\": [{\"video_report_options\":"
                + " [{\"text\": \"Vulgar\", \"type\": 4}, {\"text\": \"Misleading title\", \"type\": 3}]}], \"comments\": ["));
        try {
            Activity page = DetailJobsTest.open(6600000000000000001L);
            Jobs.shows(page, "Waves at dawn");

            Dialog report = tap(more(page, R.id.video_fullscreen_right_more), "Report");
            assertTrue(report instanceof VideoReportDialog);
            report.findViewById(R.id.confirm_btn).performClick();
            assertFalse(report.isShowing());
            assertEquals(0, detail.store.rows("reports").size());

            report = tap(more(page, R.id.video_fullscreen_right_more), "Report");
            ((View) Jobs.find(report.getWindow().getDecorView(), "Misleading title").getParent()).performClick();
            Jobs.find(report.getWindow().getDecorView(), "Done").performClick();
            Jobs.shows(page, "Thanks, your report was sent");
            JSONObject stored = detail.store.rows("reports").get(0);
            assertEquals(6600000000000000001L, stored.getLong("group_id"));
            assertEquals("3", stored.getString("report_type"));

            page.findViewById(R.id.middle_share_layout2).performClick();
            Jobs.shows(page, "WeChat is not installed");
        } finally {
            Server.stop(detail);
        }
    }

    /** With the like in the player's panel (action bar style 2), before any like its label counts the video's likes. */
    @Test
    public void playerPanelLikeCountsTheVideosLikes() throws Exception {
        LocalServer detail = Server.start(DetailJobsTest.DATA.replace("\"comments\": [",
                "\"app_settings\": [{\"video_action_bar_style\": 2}], \"comments\": ["));
        // A start is a new process, but Robolectric keeps the settings (and the style) that an earlier test read.
        Server.reset(AppSettings.class, "sInstance", null);
        try {
            Activity page = DetailJobsTest.open(6600000000000000001L);
            Jobs.shows(page, "Waves at dawn");
            Dialog panel = more(page, R.id.video_fullscreen_right_more);
            assertTrue(StartApp.screen(panel.getWindow().getDecorView()).contains("Like (31)"));
        } finally {
            Server.stop(detail);
        }
    }

    /** A slow sideways drag over the share row of a finished video hands the gesture to the page once: one DOWN
     *  more, which the row leaves to the views outside it. */
    @Test
    public void slowDragOverTheFinishedVideosShareRowIsHandedOnOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> seen = new ArrayList<>();
        FrameLayout page = new FrameLayout(host) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                seen.add(ev.getActionMasked());
                return super.dispatchTouchEvent(ev);
            }
        };
        MediaViewFinishLayout row = new MediaViewFinishLayout(host);
        row.setChannelShareClick(v -> { });
        page.addView(row);
        host.setContentView(page);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        row.findViewById(R.id.media_finish_share_view_layout1).getLocationInWindow(at);
        int slop = ViewConfiguration.get(host).getScaledTouchSlop();
        View window = host.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 10, 0));
        for (int i = 1; i <= 3; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, at[0] + 2 + i * slop, at[1] + 10, 0));
        }
        assertEquals(2, Collections.frequency(seen, MotionEvent.ACTION_DOWN));
    }

    /** The first cell's "more" panel. */
    private static Dialog more(Activity main) {
        return more(main, R.id.video_follow_pgc_more);
    }

    /** The panel that the page's button opens. */
    private static Dialog more(Activity page, int button) {
        Jobs.find(page.getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        return panel;
    }

    /** Taps the panel's item with the label; the dialog on top afterwards. */
    private static Dialog tap(Dialog panel, String label) {
        View text = Jobs.find(panel.getWindow().getDecorView(), label);
        assertNotNull(label, text);
        ((View) text.getParent()).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }
}
