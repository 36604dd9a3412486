package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.action.report.VideoReportDialog;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The share panel of a Home feed cell ("more"): copy link, a share to WeChat and a report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
public class ShareJobsTest {
    private static LocalServer server;

    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        server = Server.start("{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"}],"
                + " \"users\": [{\"user_id\": 1, \"name\": \"Ana\"}],"
                + " \"videos\": [{\"group_id\": 7200000000000000001, \"title\": \"Kites over the bay\", \"user_id\": 1,"
                + " \"category\": \"subv_sea\", \"publish_time\": 1700000000, \"cover_url\": \"http://img.example/kites.png\","
                + " \"share_url\": \"http://share.service.example/video/7200000000000000001/\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    @Test
    public void copyLinkGivesTheShareUrlAndWeChatIsNotInstalled() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Kites over the bay");

        tap(more(main), "Copy link");
        Jobs.shows(main, "Copied");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("http://share.service.example/video/7200000000000000001/"));

        tap(more(main), "WeChat");
        Jobs.shows(main, "WeChat is not installed");
    }

    /** A report with a chosen reason is stored; one without a reason closes the panel and sends nothing. */
    @Test
    public void reportWithAReasonReachesTheServer() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Kites over the bay");

        Dialog report = tap(more(main), "Report");
        assertTrue(report instanceof VideoReportDialog);
        report.findViewById(R.id.confirm_btn).performClick();
        assertFalse(report.isShowing());
        assertEquals(0, server.store.rows("reports").size());

        report = tap(more(main), "Report");
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.video_report_dialog_recycle);
        View first = reasons.getChildAt(0);
        String reason = ((android.widget.TextView) first.findViewById(R.id.video_dislike_text)).getText().toString();
        first.performClick();
        report.findViewById(R.id.confirm_btn).performClick();
        Jobs.shows(main, "Thanks, your report was sent");
        JSONObject stored = server.store.rows("reports").get(0);
        assertEquals(7200000000000000001L, stored.getLong("group_id"));
        assertEquals(com.ss.android.article.base.app.AppData.getInstance().getVideoReportItems().stream()
                .filter(item -> item.url.equals(reason)).findFirst().get().code, stored.getInt("report_type"));
    }

    /** The first cell's "more" panel. */
    private static Dialog more(Activity main) {
        Jobs.find(main.getWindow().getDecorView(), R.id.video_follow_pgc_more).performClick();
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        return panel;
    }

    /** Taps the panel's item with the label; the dialog on top afterwards. */
    private static Dialog tap(Dialog panel, String label) {
        View text = Jobs.find(panel.getWindow().getDecorView(), label);
        assertNotNull(label, text);
        ((View) text.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
