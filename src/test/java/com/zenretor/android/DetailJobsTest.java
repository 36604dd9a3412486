package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.account.SpipeData;
import com.ss.android.account.session.AccountSessionData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoPageHost;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A video's detail page from the local server: the video plays, its related videos and comments show, and the
 *  signed-in user writes a comment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class DetailJobsTest {
    static final String DATA = "{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"}], \"users\": ["
            + "{\"user_id\": 51001, \"name\": \"Lena Park\"}, {\"user_id\": 51002, \"name\": \"Omar Diaz\"}],"
            + " \"sessions\": [{\"session_id\": \"omar-session\", \"user_id\": 51002}],"
            + " \"videos\": ["
            + "{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 51001, \"category\": \"subv_funny\","
            + " \"duration\": 62, \"publish_time\": 1765800000, \"play_count\": 1200, \"digg_count\": 31, \"description\": \"The tide comes in.\","
            + " \"cover_url\": \"http://p0.image-cdn.example/cover/1.png\","
            + " \"play_url\": \"http://video-api.example/video/play/6600000000000000001.mp4\","
            + " \"video_file\": \"stubs/localserver/media/waves.mp4\"},"
            + "{\"group_id\": 6600000000000000003, \"title\": \"Seagulls and a sandwich\", \"user_id\": 51001,"
            + " \"category\": \"subv_funny\", \"duration\": 34, \"publish_time\": 1765600000, \"cover_url\": \"http://p0.image-cdn.example/cover/3.png\","
            + " \"play_url\": \"http://video-api.example/video/play/6600000000000000003.mp4\", \"video_file\": \"stubs/localserver/media/gulls.mp4\"}],"
            + " \"comments\": [{\"id\": 7100000000000000001, \"group_id\": 6600000000000000001, \"user_id\": 51001,"
            + " \"text\": \"Filmed before breakfast.\", \"create_time\": 1765810000}]}";

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** Robolectric keeps the account singleton and the cookie store across tests, where a device would start a new
     *  process. */
    @After
    public void signOut() {
        SpipeData.getInstance().clearSession();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    @Test
    public void videoPageFromTheFeedPlaysShowsRelatedAndTakesAComment() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = tap("Waves at dawn");
            Jobs.shows(page, "1200 plays");
            assertEquals("Waves at dawn", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
            Jobs.shows(page, "Seagulls and a sandwich");
            assertTrue(StartApp.screen(page.findViewById(R.id.video_detail_related_videos_contents)).contains("Seagulls and a sandwich"));
            assertTrue(playing(((VideoPageHost) page).getVideoController()));
            Jobs.shows(comments(page), "Filmed before breakfast.");

            signIn(51002, "Omar Diaz", "omar-session");
            // longer than the box's line: the box grows to a second line as it is typed
            EditText input = write(page, "Is the north ridge icy in December?");
            Jobs.shows(page, "Is the north ridge icy in December?");
            assertEquals("", input.getText().toString());
            JSONObject stored = server.store.find("comments", "text", "Is the north ridge icy in December?");
            assertEquals(51002, stored.getLong("user_id"));
            assertEquals(6600000000000000001L, stored.getLong("group_id"));
        } finally {
            Server.stop(server);
        }
    }

    /** The comment rules of the write box: nothing written is refused, blank text can't be sent, and a post that
     *  fails leaves its text in the box. */
    @Test
    public void emptyCommentIsRefusedAndAFailedPostKeepsItsText() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = open(6600000000000000001L);
            Jobs.shows(page, "Waves at dawn");
            signIn(51002, "Omar Diaz", "omar-session");

            write(page, "");
            Jobs.shows(page, "Please write something first");
            Dialog box = box(page);
            EditText input = (EditText) box.findViewById(R.id.ss_share_text);
            input.setText("   ");
            assertFalse(box.findViewById(R.id.material_publish_btn).isEnabled());
            assertEquals(1, server.store.rows("comments").size());
            gone(page, "Please write something first");

            server.stop();
            write(page, "Lost in the tunnel");
            Jobs.shows(page, "Could not post");
            box(page);
            assertEquals("Lost in the tunnel", input.getText().toString());
        } finally {
            Server.stop(server);
        }
    }

    /** A long press on the user's own comment offers its deletion, which the server then does. */
    @Test
    public void longPressOnOwnCommentDeletesIt() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = open(6600000000000000001L);
            Jobs.shows(page, "Waves at dawn");
            signIn(51002, "Omar Diaz", "omar-session");
            write(page, "Wrong video, sorry");
            Jobs.shows(comments(page), "Wrong video, sorry");

            // the comment's text, as a person presses it
            assertTrue(Jobs.find(page.getWindow().getDecorView(), "Wrong video, sorry").performLongClick());
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            View delete = Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
            assertTrue(delete != null);
            android.widget.AbsListView menu = (android.widget.AbsListView) delete.getParent();
            menu.performItemClick(delete, menu.getPositionForView(delete), 0);
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Jobs.until(() -> server.store.find("comments", "text", "Wrong video, sorry") == null);
            assertEquals(1, server.store.rows("comments").size());
        } finally {
            Server.stop(server);
        }
    }

    /** The tool bar's save (the video's like) is counted on the page and on the server, and the video is then in the
     *  Mine tab's liked videos. */
    @Test
    public void savedVideoIsCountedAndListedInLikedVideos() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity page = open(6600000000000000001L);
            Jobs.shows(page, "1200 plays");
            signIn(51002, "Omar Diaz", "omar-session");
            TextView count = (TextView) page.findViewById(R.id.detail_toolbar_like_count);
            assertEquals("0", count.getText().toString());
            page.findViewById(R.id.detail_toolbar_like_btn).performClick();
            assertEquals("1", count.getText().toString());
            JSONObject video = server.store.find("videos", "group_id", 6600000000000000001L);
            Jobs.until(() -> video.optInt("repin_count") != 0);
            assertEquals(1, video.optInt("repin_count"));
            Jobs.shows(Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_digg), "Waves at dawn");
        } finally {
            Server.stop(server);
        }
    }

    /** The like icon of a Home feed cell diggs the video on the server. */
    @Test
    public void likeIconOfAFeedCellDiggsTheVideo() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity main = Jobs.mainOn("tab_video");
            Jobs.shows(main, "Waves at dawn");
            signIn(51002, "Omar Diaz", "omar-session");
            Jobs.find(main.getWindow().getDecorView(), R.id.video_follow_digg_image_view).performClick();
            JSONObject video = server.store.find("videos", "group_id", 6600000000000000001L);
            Jobs.until(() -> video.optInt("digg_count") != 31);
            assertEquals(32, video.optInt("digg_count"));
            assertEquals(51002, server.store.find("item_actions", "action", "digg").getLong("user_id"));
        } finally {
            Server.stop(server);
        }
    }

    /** After a video played in its cell (its cover's play button), a tap on another cell opens that video's page,
     *  which plays its own video; once the page closed (by the back key, by the player's back arrow), the first
     *  cell's play button plays its video in the list again. */
    @Test
    public void tappedCellPlaysItsOwnVideoAfterAnotherPlayedInline() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            ArticleMainActivity main = (ArticleMainActivity) Jobs.mainOn("tab_video");
            Jobs.shows(main, "Seagulls and a sandwich");
            playInCell(main);
            openPage(main);
            main.onBackPressed();
            playInCell(main);
            openPage(main);
            Jobs.find(main.getVideoController().getMediaLayout().getLayoutView(), R.id.video_fullscreen_back).performClick();
            assertFalse(main.isVideoDetailShowing());
            playInCell(main);
        } finally {
            Server.stop(server);
        }
    }

    /** A video that the person paused, in its cell and on its page, stays paused when the person leaves the app and
     *  comes back. */
    @Test
    public void pausedVideoStaysPausedWhenTheAppComesBack() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            ArticleMainActivity main = (ArticleMainActivity) Jobs.mainOn("tab_video");
            Jobs.shows(main, "Seagulls and a sandwich");
            playInCell(main);
            pauseLeaveAndComeBack(main);
            openPage(main);
            pauseLeaveAndComeBack(main);
        } finally {
            Server.stop(server);
        }
    }

    /** A tap on the playing video, then on its pause button; the app is left and the person comes back to it: the
     *  video stays paused. */
    static void pauseLeaveAndComeBack(ArticleMainActivity main) throws Exception {
        IXGVideoController player = main.getVideoController();
        View video = player.getMediaLayout().getLayoutView();
        int[] at = new int[2];
        video.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 40, at[1] + 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + 40, at[1] + 40, 0));
        ShadowLooper.idleMainLooper();
        Jobs.find(video, R.id.video_play).performClick();
        Jobs.until(player::isPaused);
        Jobs.leave(main);
        Jobs.comeBack(main);
        assertFalse(playing(player));
    }

    /** The cover's play button of "Seagulls and a sandwich": its video plays in the list. */
    static void playInCell(ArticleMainActivity main) throws Exception {
        Jobs.find(cell(main, "Seagulls and a sandwich"), R.id.cover_play_icon).performClick();
        IXGVideoController player = main.getVideoController();
        Jobs.until(() -> player.isPlaying() && player.isInFeed() && "6600000000000000003".equals(player.getVideoId()));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A tap on the cell of "Waves at dawn": its page plays its video. */
    static void openPage(ArticleMainActivity main) throws Exception {
        cell(main, "Waves at dawn").performClick();
        IXGVideoController player = main.getVideoController();
        Jobs.shows(main, "1200 plays");
        Jobs.until(() -> main.isVideoDetailShowing() && player.isPlaying() && "6600000000000000001".equals(player.getVideoId()));
    }

    /** The detail page as the app's own detail link opens it, on the started app. */
    static Activity open(long groupId) throws Exception {
        Jobs.mainOn("tab_video");
        Activity link = Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("sslocal://detail?groupid=" + groupId + "&item_id=" + groupId))).setup().get();
        Activity page = Jobs.next(link);
        assertEquals(NewDetailActivity.class, page.getClass());
        return page;
    }

    /** The video's page as a tap on its cell in the Home feed opens it: over the tabs of the main screen. */
    static Activity tap(String title) throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, title);
        View cell = cell(main, title);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        cell.performClick();
        return main;
    }

    /** The Home feed's cell that shows the title. */
    static View cell(Activity main, String title) {
        View cell = Jobs.find(main.getWindow().getDecorView(), title);
        while (cell.getId() != R.id.root) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /** Signs the user in as the account code does on a login answer: SpipeData takes the user, the session
     *  cookie goes to the cookie store. */
    static void signIn(long userId, String name, String session) {
        android.webkit.CookieManager.getInstance().setCookie("http://i.service.example/",
                "sessionid=" + session + "; Domain=.service.example; Path=/");
        AccountSessionData.LoginStateData user = new AccountSessionData.LoginStateData();
        user.userId = userId;
        user.userName = name;
        Message answer = Message.obtain();
        answer.obj = user;
        SpipeData.getInstance().handleLoginState(answer);
    }

    /** Whether the player reports playing, waiting (up to 10 s) for it to start. */
    static boolean playing(IXGVideoController player) throws Exception {
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return player.isPlaying();
    }

    /** The page scrolled down to its comments, as a person scrolls it. */
    static Activity comments(Activity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.bottom_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The write box, opened from the tool bar (a while after the last tap: the tool bar drops taps within 500 ms). */
    static Dialog box(Activity page) {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Jobs.find(page.getWindow().getDecorView(), R.id.detail_toolbar_write_comment_layout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        return box;
    }

    /** Writes the text in the tool bar's write box and sends it; the box's input. */
    static EditText write(Activity page, String text) throws InterruptedException {
        Dialog box = box(page);
        EditText input = (EditText) box.findViewById(R.id.ss_share_text);
        input.setText(text);
        // the box lays out what was typed before the send is tapped
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        box.findViewById(R.id.material_publish_btn).performClick();
        for (int i = 0; i < 100 && box.isShowing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return input;
    }

    /** Waits (up to 10 s) for a message that the page shows to go away, as a person waits before the next step. */
    static void gone(Activity page, String text) {
        for (int i = 0; i < 100 && StartApp.screen(page.getWindow().getDecorView()).contains(text); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
