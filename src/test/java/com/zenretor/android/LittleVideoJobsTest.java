/*
 * Robolectric tests of the Short videos tab, run against one local server that the whole class
 * shares and that starts before any test's app does. Each test builds the main screen on the tab
 * through Jobs, opens a detail page with open, and drives it with synthetic touches (swipeLeft,
 * pull), reflection into private fields, and settle, which lets looper work and background threads
 * finish. Tests that add or report rows remove them in finally blocks because later tests in the
 * class see the same store. After each test the account session and cookies are cleared, so every
 * test starts signed out.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.XGTabHost;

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

/** The Short videos tab: the server's little videos as a grid, refreshed and paged; a tap opens the detail page on
 *  that video, a swipe moves to the next, and a digg reaches the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class LittleVideoJobsTest {
    // One ordinary video and two little videos: the ordinary one lacks little_video and must stay
    // out of the grid, and 51001's phone is the number signIn uses in the comment test.
    private static final String DATA = "{\"users\": ["
            + "{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\"}, {\"user_id\": 51002, \"name\": \"Omar Diaz\"}],"
            + " \"comments\": [{\"id\": 7100000000000000001, \"group_id\": 6700000000000000001, \"user_id\": 51002,"
            + " \"text\": \"They glow like lanterns\", \"create_time\": 1765910000}],"
            + " \"videos\": ["
            + "{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 51001, \"category\": \"subv_funny\", \"publish_time\": 1765950000},"
            + "{\"group_id\": 6700000000000000001, \"title\": \"Jellyfish in the harbour\", \"little_video\": true, \"user_id\": 51001,"
            + " \"play_count\": 5300, \"digg_count\": 88, \"publish_time\": 1765900000,"
            + " \"play_url\": \"http://video-api.example/video/play/6700000000000000001.mp4\", \"video_file\": \"stubs/localserver/media/waves.mp4\"},"
            + "{\"group_id\": 6700000000000000002, \"title\": \"One chord, three seconds\", \"little_video\": true, \"user_id\": 51002,"
            + " \"play_count\": 940, \"digg_count\": 17, \"publish_time\": 1765850000,"
            + " \"play_url\": \"http://video-api.example/video/play/6700000000000000002.mp4\", \"video_file\": \"stubs/localserver/media/subway.mp4\"}]}";

    // Static because host starts it once for the class, so every row a test adds stays visible to
    // the tests that run after it unless removed.
    private static LocalServer server;

    /** The server runs before the application starts, as on a device where it is reachable from the start. */
    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        // Started after noNativeLibraries and before any activity is built, so the app's first
        // requests already reach it.
        server = Server.start(DATA);
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    /** Robolectric keeps the account singleton and the cookie store across tests, where a device would start a new
     *  process. */
    @After
    public void signOut() {
        // Without this, the sign-in done in commentsAndADiggReachTheServer would carry into later
        // tests, and a send would no longer ask for a login.
        SpipeData.getInstance().clearSession();
        // A null callback means nothing waits for the removal to finish.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /** The address that the page's player plays (through the video engine), once it has had the time to start. */
    private static String playing(Activity detail) throws Exception {
        // Reads a private field by name, so renaming videoPlayer in the activity makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field field = LittleVideoDetailActivity.class.getDeclaredField("videoPlayer");
        field.setAccessible(true);
        com.alvabex.feature.littlevideo.player.LittleVideoController player =
                (com.alvabex.feature.littlevideo.player.LittleVideoController) field.get(detail);
        // Polls at most 100 settle rounds; each round sleeps about one second in real time, so a
        // player that never starts costs roughly 100 seconds.
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            settle();
        }
        // The controller's own private player field holds the engine object whose playingUrl is
        // read below.
        field = player.getClass().getDeclaredField("player");
        field.setAccessible(true);
        Object engine = field.get(player);
        field = com.ss.ttvideoengine.e_2.class.getDeclaredField("playingUrl");
        field.setAccessible(true);
        // Returns null unless the controller reports playing, so a caller's endsWith on the result
        // needs playback to have started.
        return player.isPlaying() ? (String) field.get(engine) : null;
    }

    /** Lets the page's background work hand back its results. */
    private static void settle() throws InterruptedException {
        // Twenty rounds move the main looper 2 seconds in total (20 × 100 ms) and sleep 1 second
        // of real time (20 × 50 ms), giving worker threads time to post results.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The row of a list (or a cell of a grid) that shows the text. */
    private static View cell(View root, String text) {
        View view = Jobs.find(root, text);
        // Climbs from the text's view until its parent is a list, so the result is the list's
        // direct child; the text must sit inside a RecyclerView or AbsListView.
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Searches the whole window of the page, its decor view, rather than one part of it.
    private static View cell(Activity page, String text) {
        return cell(page.getWindow().getDecorView(), text);
    }

    /** A tap on the row of the list in the dialog on top that shows the text. */
    private static void tapRow(String text) {
        View row = cell(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // A ListView row gets performItemClick so the list's item listener fires; a RecyclerView
        // row has no such listener and gets a plain click.
        if (row.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    private static Activity open(Activity main, String title) throws Exception {
        Jobs.shows(main, title);
        cell(main, title).performClick();
        // Advances the looper 300 ms so the click's startActivity is recorded before Jobs.next
        // takes it.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Activity detail = Jobs.next(main);
        assertEquals(LittleVideoDetailActivity.class, detail.getClass());
        // Waiting for the title on the detail page confirms it opened on the tapped video, not
        // just on any video.
        Jobs.shows(detail, title);
        return detail;
    }

    /** A finger drags the page from right to left; the pager settles in the frames that a device draws after it
     *  (each one moves the pager's scroll; Robolectric draws none). */
    private static void swipeLeft(View pager) throws InterruptedException {
        // For a pager 1080 wide, the finger goes down at x 1060, moves 104 px per step (1060, 956,
        // … 20) ten times 10 ms apart, and lifts at x 20 at 110 ms.
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() - 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    pager.getWidth() - 20 - i * (pager.getWidth() - 40) / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 20, y, 0));
        // Sixty 16 ms frames give about a second of looper time, and computeScroll in each frame
        // advances the pager's scroller toward the next page.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        settle();
    }

    @Test
    public void tabListsTheLittleVideosAndATapOpensTheOneTapped() throws Exception {
        Activity main = Jobs.mainOn("tab_little_video");
        Jobs.shows(main, "Jellyfish in the harbour");
        Jobs.shows(main, "5300 plays");
        Jobs.shows(main, "One chord, three seconds");
        // The ordinary video has no little_video flag, so the tab must not show it.
        assertFalse(StartApp.screen(main.getWindow().getDecorView()).contains("Waves at dawn"));

        Activity detail = open(main, "Jellyfish in the harbour");
        Jobs.shows(detail, "Lena Park");
        assertTrue(playing(detail).endsWith("/6700000000000000001.mp4"));
        // After the swipe the same activity shows the second video, so the later checks query the
        // same detail page.
        swipeLeft(detail.findViewById(R.id.horizontal_viewpager));
        Jobs.shows(detail, "One chord, three seconds");
        Jobs.shows(detail, "Omar Diaz");
        assertTrue(playing(detail).endsWith("/6700000000000000002.mp4"));

        // The avatar now belongs to the swiped-to video, hence the author id 51002 rather than
        // 51001.
        Jobs.find(detail.getWindow().getDecorView(), R.id.avatar).performClick();
        Intent author = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(UgcActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(51002L, author.getLongExtra("bundle_ugc_id", 0));

        Jobs.find(detail.getWindow().getDecorView(), R.id.turn_video).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The author's name still shows behind the share dialog, so the dialog opens over the page
        // without leaving it.
        Jobs.shows(detail, "Omar Diaz");
        assertEquals(true, StartApp.screen(share.getWindow().getDecorView()).contains("Copy link"));
    }

    /** After a swipe to the next video, the page closes (shrinks) onto that video's cover in the grid, not onto the
     *  cover first tapped. */
    @Test
    public void afterASwipeThePageClosesOntoTheNextVideosCover() throws Exception {
        Activity main = Jobs.mainOn("tab_little_video");
        Jobs.shows(main, "One chord, three seconds");
        android.graphics.Rect cover = new android.graphics.Rect();
        // The second cover's screen rectangle is taken in the grid before any page opens; the page
        // must close onto these coordinates.
        cell(main, "One chord, three seconds").findViewById(R.id.cover_image_view).getGlobalVisibleRect(cover);
        Activity detail = open(main, "Jellyfish in the harbour");
        swipeLeft(detail.findViewById(R.id.horizontal_viewpager));
        Jobs.shows(detail, "One chord, three seconds");
        // Both swipeLayout and its targetInfo are private, so their names tie this test to the
        // activity's internals.
        java.lang.reflect.Field field = LittleVideoDetailActivity.class.getDeclaredField("swipeLayout");
        field.setAccessible(true);
        Object layout = field.get(detail);
        java.lang.reflect.Field target = layout.getClass().getDeclaredField("targetInfo");
        target.setAccessible(true);
        Jobs.until(() -> {
            try {
                com.alvabex.feature.littlevideo.detail.entity.DesImgInfo info =
                        (com.alvabex.feature.littlevideo.detail.entity.DesImgInfo) target.get(layout);
                // A null targetInfo just means the page has not set its close target yet, so the
                // wait goes on.
                return info != null && info.getLocationX() == cover.left && info.getLocationY() == cover.top;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The page's "more" panel: a report with a chosen reason reaches the server naming the reported video. */
    @Test
    public void aReportFromThePagesPanelNamesTheVideo() throws Exception {
        Activity detail = open(Jobs.mainOn("tab_little_video"), "Jellyfish in the harbour");
        try {
            Jobs.find(detail.getWindow().getDecorView(), R.id.more).performClick();
            settle();
            // the row of the panel scrolls to its last item
            RecyclerView row = (RecyclerView) cell(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not interested").getParent();
            // Scrolls the panel's row to its end so the Report item is laid out and cell can find
            // it.
            row.scrollToPosition(row.getAdapter().getItemCount() - 1);
            settle();
            tapRow("Report");
            settle();
            tapRow("Spam or advertising");
            Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_done).performClick();
            // The report is sent off the main thread, so the test waits for the row instead of
            // checking right after the click.
            Jobs.until(() -> server.store.find("reports", "path", "/video_api/report/") != null);
            assertEquals("6700000000000000001", server.store.find("reports", "path", "/video_api/report/").getString("group_id"));
        } finally {
            // The comment test reads the first report row as its own, so this test's report must
            // not stay in the shared store.
            server.store.remove("reports", "path", "/video_api/report/");
        }
    }

    /** A pull from the top of the grid. */
    private static void pull(View list) throws InterruptedException {
        // Drags from y 20 to y 320 down the middle of the grid in ten 30 px steps 20 ms apart,
        // lifting at 220 ms.
        long down = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, 20 + i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, 320, 0));
        settle();
    }

    @Test
    public void aPullShowsNewerVideosAndTheEndOfTheGridLoadsOlderOnes() throws Exception {
        // Twenty extra clips whose publish times are older than every seeded video's, so the grid
        // has more than the first screen to load as it scrolls.
        for (int i = 1; i <= 20; i++) {
            server.store.add("videos", new JSONObject().put("group_id", 6800000000000000000L + i).put("title", "Clip " + i)
                    .put("little_video", true).put("user_id", 51001).put("publish_time", 1765000000L + i));
        }
        try {
            Activity main = Jobs.mainOn("tab_little_video");
            Jobs.shows(main, "Jellyfish in the harbour");
            // Added only after the grid has loaded, with the newest publish time of all, so only
            // the pull's refresh can bring it in.
            server.store.add("videos", new JSONObject().put("group_id", 6900000000000000001L).put("title", "Fresh from the pier")
                    .put("little_video", true).put("user_id", 51002).put("publish_time", 1766000000L));
            pull(Jobs.find(main.getWindow().getDecorView(), R.id.pull_refresh_recycler_view));
            Jobs.shows(main, "Fresh from the pier");

            RecyclerView grid = (RecyclerView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>)
                    Jobs.find(main.getWindow().getDecorView(), R.id.pull_refresh_recycler_view)).getRefreshableView();
            // Scrolls one grid height per try, at most ten times, until the text shows.
            for (int i = 0; i < 10 && !StartApp.screen(main.getWindow().getDecorView()).contains("Clip 1"); i++) {
                grid.scrollBy(0, grid.getHeight());
                settle();
            }
            Jobs.shows(main, "Clip 1");
        } finally {
            // The shared store keeps these rows for later tests unless they are removed here.
            for (int i = 1; i <= 20; i++) {
                server.store.remove("videos", "group_id", 6800000000000000000L + i);
            }
            server.store.remove("videos", "group_id", 6900000000000000001L);
        }
    }

    /** The app's link to the tab opens the main page on it. */
    @Test
    public void theLittleVideoFeedLinkOpensTheTab() throws Exception {
        // setup takes the link activity through create, start and resume, as the system would when
        // another app opens the link.
        Activity link = Robolectric.buildActivity(AdsAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sslocal://little_video_feed"))).setup().get();
        Activity main = Jobs.next(link);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.shows(main, "Jellyfish in the harbour");
        assertEquals("tab_little_video", ((XGTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** Signs in on the login page that the app opened over the page, with the code the server made. */
    private static void signIn(Activity over, String mobile) throws Exception {
        // A sign-in passes through three pages: the assist page, the page that hosts the login
        // dialog, and the phone login page that the dialog's phone entry opens.
        Activity assist = Jobs.next(over);
        Activity dialogPage = Jobs.next(assist);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = Jobs.next(dialogPage);
        Jobs.sendCodeAndConfirm(server, login, mobile);
        // The login page finishes only after the server accepts the code, so this waits up to 100
        // settle rounds.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            settle();
        }
        assertTrue(login.isFinishing());
        // the login dialog's page returns (the host hands its result back) to the page that opened it, which reports
        // the sign-in
        settle();
    }

    /** The comment sheet lists the video's comments; an empty comment cannot be sent; a comment written while signed
     *  out asks for a sign-in and is then posted; the like that follows reaches the server; a comment is reported. */
    @Test
    public void commentsAndADiggReachTheServer() throws Exception {
        Activity main = Jobs.mainOn("tab_little_video");
        Activity detail = open(main, "Jellyfish in the harbour");
        Jobs.find(detail.getWindow().getDecorView(), R.id.comments_icon).performClick();
        Jobs.shows(detail, "They glow like lanterns");
        // A long press on the comment's row opens its menu, where Report starts the same reason
        // dialog as the video's panel.
        cell(detail, "They glow like lanterns").performLongClick();
        settle();
        tapRow("Report");
        settle();
        tapRow("Spam or advertising");
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_done).performClick();
        // Waits up to 50 rounds; the checks below take the first report row as this comment's
        // report, which holds only while the table starts empty.
        for (int i = 0; i < 50 && server.store.table("reports").length() == 0; i++) {
            settle();
        }
        assertEquals("51002", server.store.rows("reports").get(0).getString("user_id"));
        assertEquals("7100000000000000001", server.store.rows("reports").get(0).getString("comment_id"));

        Jobs.find(detail.getWindow().getDecorView(), R.id.comment_video).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View send = sheet.findViewById(R.id.publish_comment);
        // The send button stays off for an empty box and for one holding only spaces.
        assertFalse(send.isEnabled());
        ((TextView) sheet.findViewById(R.id.edit_comment)).setText("   ");
        assertFalse(send.isEnabled());
        ((TextView) sheet.findViewById(R.id.edit_comment)).setText("So calm");
        // The test is signed out at this point (signOut clears the session after every test), so
        // this send leads to the login pages.
        send.performClick();
        settle();
        signIn(detail, "13800000001");
        for (int i = 0; i < 50 && server.store.find("comments", "text", "So calm") == null; i++) {
            settle();
        }
        // The comment is posted under 51001, the user whose phone signed in.
        assertEquals(51001L, server.store.find("comments", "text", "So calm").getLong("user_id"));
        Jobs.shows(detail, "So calm");

        // The test reads digg_count again from this same object, so it depends on the store
        // updating the row in place.
        JSONObject video = server.store.find("videos", "group_id", 6700000000000000001L);
        int likes = video.getInt("digg_count");
        Jobs.find(detail.getWindow().getDecorView(), R.id.like_video).performClick();
        settle();
        assertEquals(likes + 1, video.getInt("digg_count"));

        // the next start shows the like (as this user's) and the comment
        Activity again = open(Jobs.mainOn("tab_little_video"), "Jellyfish in the harbour");
        Jobs.shows(again, String.valueOf(likes + 1));
        // A selected like icon marks the like as this signed-in user's own.
        assertTrue(again.findViewById(R.id.iv_like_video).isSelected());
        Jobs.find(again.getWindow().getDecorView(), R.id.comments_icon).performClick();
        Jobs.shows(again, "So calm");
    }
}
