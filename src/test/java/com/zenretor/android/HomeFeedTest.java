/*
 * Runs the Home tab against one local server that every test in the class shares, started before
 * the first test and stopped after the last. The tests drive the screen through the Jobs steps and
 * then check the category lists that the app itself holds, read from its feed cache by titles,
 * instead of only the drawn views. currentList finds the visible recycler, so scrollToCat1 can
 * trigger load more and pull can trigger refresh. Any video a test adds to the store is removed
 * again, so the other tests see the same 23 videos.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alvabex.feature.feed.list.FeedTabFragment;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.XGTabHost;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.provider.FeedDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Home tab against the local server: its categories, a category's videos newest first, load more and refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class HomeFeedTest {
    // Static because @BeforeClass and @AfterClass are static; every test reads and writes the same
    // store.
    private static LocalServer server;

    /** 22 cat videos (Cat 1 oldest, Cat 22 newest) with their covers, one car video between them; the app is created with the server up. */
    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        // Car 1's publish time 1700000105 falls between Cat 10 (1700000100) and Cat 11
        // (1700000110), so in the mixed "video_new" list it sits among the cats rather than at
        // either end.
        StringBuilder videos = new StringBuilder("{\"group_id\": 7100000000000000100, \"title\": \"Car 1\", \"user_id\": 1,"
                + " \"category\": \"subv_cars\", \"cover_url\": \"http://img.example/car.png\", \"publish_time\": 1700000105}");
        for (int i = 1; i <= 22; i++) {
            // Cat i gets group id 7100000000000000000 + i and publish time 1700000000 + 10 * i, so
            // Cat 22 is newest with id 7100000000000000022.
            videos.append(",{\"group_id\": ").append(7100000000000000000L + i).append(", \"title\": \"Cat ").append(i)
                    .append("\", \"user_id\": 1, \"category\": \"subv_cats\", \"cover_url\": \"http://img.example/cat.png\", \"publish_time\": ")
                    .append(1700000000 + 10 * i).append('}');
        }
        server = Server.start("{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"},"
                + " {\"category\": \"subv_cats\", \"name\": \"Cats\"}, {\"category\": \"subv_cars\", \"name\": \"Cars\"}],"
                + " \"users\": [{\"user_id\": 1, \"name\": \"Ana\"}], \"videos\": [" + videos + "]}");
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    @Test
    public void homeListsTheNewestVideosAndLoadMoreAddsOlderOnes() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Cat 22");
        assertTrue(Jobs.find(main.getWindow().getDecorView(), "Cats") != null);
        List<String> first = titles("video_new");
        // Newest first, 20 of the 23 come in the first load: Cat 22 down to Cat 11, Car 1, then
        // Cat 10 down to Cat 4, which leaves Cat 3 to Cat 1 for load more.
        assertEquals(20, first.size());
        assertEquals("Cat 22", first.get(0));
        assertFalse(first.contains("Cat 1"));

        scrollToCat1(currentList(main));
        List<String> all = titles("video_new");
        // After load more all 23 are listed, so the oldest, Cat 1, sits at index 22.
        assertEquals(23, all.size());
        assertEquals("Cat 1", all.get(22));
    }

    /** The app left from Home (its page stopped): the videos that the list showed reach the server as an impression. */
    @Test
    public void leavingHomeLogsTheShownVideosAsAnImpression() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Cat 22");
        Jobs.leave(main);
        // The impression reaches the server from background work, so the test polls the store
        // instead of checking right away.
        Jobs.until(() -> server.store.find("log_events", "event", "impression") != null);
        JSONObject first = server.store.find("log_events", "event", "impression").getJSONObject("params")
                .getJSONArray("items").getJSONObject(0);
        // Cat 22's group id: the newest video, first in the list, is the first item logged.
        assertEquals("7100000000000000022", first.getString("value"));
    }

    /** Home, then Me, then Home again: a tapped category (Cats, whose list the return cleared; Cars) lists its own videos with no pull. */
    @Test
    public void anotherCategoryShowsItsOwnVideos() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Cars");
        XGTabHost tabs = (XGTabHost) main.findViewById(android.R.id.tabhost);
        Jobs.tab(tabs, "tab_mine").performClick();
        Jobs.shows(main, "Please log in first");
        Jobs.tab(tabs, "tab_video").performClick();
        Jobs.shows(main, "Cat 22");
        // the tab around the name takes the tap
        ((View) Jobs.find(main.getWindow().getDecorView(), "Cats").getParent()).performClick();
        // The check reads the recycler's own drawn text, not the whole window, so a title still
        // shown elsewhere on the screen cannot satisfy it.
        Jobs.until(() -> StartApp.screen(currentList(main)).contains("Cat 22"));
        ((View) Jobs.find(main.getWindow().getDecorView(), "Cars").getParent()).performClick();
        Jobs.shows(main, "Car 1");
        assertEquals(java.util.Collections.singletonList("Car 1"), titles("subv_cars"));
    }

    @Test
    public void pullToRefreshShowsANewerVideoOnTopOfTheOlderOnes() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.shows(main, "Cat 22");
        // Publish time 1700000500 is later than Cat 22's 1700000220, so the refresh must put this
        // video on top.
        JSONObject fresh = server.store.add("videos", new JSONObject().put("group_id", 7100000000000000200L)
                .put("title", "Fresh cat").put("user_id", 1).put("category", "subv_cats")
                .put("cover_url", "http://img.example/cat.png").put("publish_time", 1700000500));
        try {
            pull(currentList(main));
            Jobs.shows(main, "Fresh cat");
            assertEquals("Fresh cat", titles("video_new").get(0));
            // the older ones stay under it, and scrolling to the end still loads those never listed
            assertEquals("Cat 22", titles("video_new").get(1));
            scrollToCat1(currentList(main));
            assertTrue(titles("video_new").contains("Cat 1"));
        } finally {
            // The store outlives this test, and leaving the extra video in it would shift the
            // counts and order that the other tests assert.
            server.store.remove("videos", "group_id", fresh.get("group_id"));
        }
    }

    /** The first start asks about notifications; once answered, the Home tab shows the server's videos. */
    @Test
    public void firstStartReachesTheFeedAfterTheNotice() throws Exception {
        // Without the quick launch query the start shows the first-run notification dialog, which
        // must be answered before the feed appears.
        Activity main = StartApp.launch(null, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.shows(main, "Cat 22");
    }

    /** The titles that the category's list holds, in order. */
    private static List<String> titles(String category) {
        List<String> out = new ArrayList<>();
        // Reads the app's cached items for the category, including those not yet scrolled into
        // view.
        for (CellRef cell : ((FeedDataProvider) FeedCacheManager.getInstance().getCategory(category)).getItems()) {
            out.add(cell.article.mTitle);
        }
        return out;
    }

    private static RecyclerView currentList(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedTabFragment) {
                // The Home fragment wraps an inner fragment, and the list is that inner fragment's
                // recycler view.
                return (RecyclerView) ((FeedTabFragment) fragment).getFragment().getView().findViewById(R.id.recycler_view_block);
            }
        }
        throw new AssertionError("no Home tab");
    }

    /** Scrolls to the list's end until the oldest video, Cat 1, has loaded. */
    private static void scrollToCat1(RecyclerView list) throws InterruptedException {
        // Stops as soon as the app's "video_new" list holds Cat 1, or after 300 rounds of about
        // 0.2 s each.
        for (int i = 0; i < 300 && !titles("video_new").contains("Cat 1"); i++) {
            // Jumping to the last item and then nudging 100 pixels past it is what lets the list
            // notice its end and ask for more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A real pause as well as the device clock, so that work off the main thread, such as
            // the request for the next page, can hand back its results.
            Thread.sleep(100);
        }
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(RecyclerView list) {
        long down = SystemClock.uptimeMillis();
        // The touch starts at y = 20, near the top of the list, so the drag that follows reads as
        // a pull from the top.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 20, 0));
        // 19 moves of 20 pixels each down to y = 400, each followed by about one 16 ms frame, so
        // the list can track the drag as it goes.
        for (int y = 40; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, y, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 400, 0));
    }
}
