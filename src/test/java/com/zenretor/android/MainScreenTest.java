package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alvabex.feature.feed.list.FeedTabFragment;
import com.alvabex.feature.littlevideo.huoshan.HotsoonTabFragment;
import com.alvabex.feature.mine.MineTabFragment;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.SplashManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.FollowTabFragment;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.XGTabHost;

import localserver.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from the manifest; once the first-run notice is agreed to, the main screen shows its four tabs, and
 *  it stays and shows them again when a person comes back to it (from a page, a video page over it, another tab). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class MainScreenTest {
    private static final String DATA = "{\"app_settings\": [{\"video_feed_top_search_show\": 1}],"
            + " \"categories\": [{\"category\": \"video_new\", \"name\": \"All\"}],"
            + " \"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\"}],"
            + " \"videos\": [{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 51001,"
            + " \"duration\": 62, \"publish_time\": 1765800000, \"cover_url\": \"http://p0.image-cdn.example/cover/1.png\","
            + " \"play_url\": \"http://video-api.example/video/play/6600000000000000001.mp4\","
            + " \"video_file\": \"stubs/localserver/media/waves.mp4\"}],"
            + " \"hot_words\": [{\"word\": \"seagulls\"}, {\"word\": \"night train\"}],"
            + " \"ads\": [{\"ad_id\": 7001, \"image_url\": \"http://ad.example/ad/7001.png\", \"display_time\": 3000}]}";

    @BeforeClass
    public static void noNativeLibraries() {
        StartApp.noNativeLibraries();
    }

    /** Robolectric keeps the account singleton across tests, where a device would start a new process. */
    @After
    public void signOut() {
        SpipeData.getInstance().clearSession();
    }

    /** Back from a page of the app (the splash ad fetched by then), the main page resumes once: it stays and starts no
     *  page (no splash page). */
    private static void backFromAPage(Activity main) throws Exception {
        Jobs.until(() -> SplashManager.getInstance(main).hasValidAd(true));
        Jobs.watch(1);
        assertFalse(main.isFinishing());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firstStartAsksForNotificationsThenShowsTheFourTabs() throws Exception {
        Activity activity = StartApp.launch(null, null);
        assertEquals(ArticleApplication.class, activity.getApplication().getClass());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        XGTabHost tabs = (XGTabHost) activity.findViewById(android.R.id.tabhost);
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("tab_video", tabs.getCurrentTabTag());
        String[] tags = {"tab_video", "tab_little_video", "tab_follow", "tab_mine"};
        Class<?>[] pages = {FeedTabFragment.class, HotsoonTabFragment.class, FollowTabFragment.class, MineTabFragment.class};
        for (int i = 0; i < tags.length; i++) {
            Jobs.tab(tabs, tags[i]).performClick();
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            Fragment page = tabs.getFragment(tabs.getCurrentTab());
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isResumed());
        }
    }

    /** The login page, opened from the Me tab, finishes: the main page resumes and shows the Me tab signed in; so it
     *  does after Settings. */
    @Test
    public void afterTheLoginTheMainScreenShowsTheMeTabSignedIn() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity main = Jobs.logIn(server, "13800000001");
            Jobs.shows(main, "Lena Park");
            backFromAPage(main);
            assertEquals("tab_mine", ((XGTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
            Jobs.click(main, R.id.mine_item_settings).finish();
            backFromAPage(main);
            Jobs.shows(main, "Lena Park");
        } finally {
            Server.stop(server);
        }
    }

    /** Back on a video page opened from a feed cell over the tabs stops its video and closes the page: the feed shows
     *  again; so it does after the author's page. */
    @Test
    public void backOnAVideoPageShowsTheFeed() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            ArticleMainActivity main = (ArticleMainActivity) DetailJobsTest.tap("Waves at dawn");
            Jobs.until(() -> main.isVideoDetailShowing() && main.getVideoController().isPlaying());
            main.onBackPressed();
            Jobs.until(() -> !main.isVideoDetailShowing());
            assertFalse(main.isFinishing());
            assertFalse(main.getVideoController().isPlaying());
            Jobs.shows(main, "Waves at dawn");
            Activity author = Jobs.click(main, R.id.video_follow_pgc_avatar);
            assertEquals(UgcActivity.class, author.getClass());
            author.finish();
            backFromAPage(main);
            Jobs.shows(main, "Waves at dawn");
        } finally {
            Server.stop(server);
        }
    }

    /** Back on the main screen with nothing over its tabs asks for a second press and stays; the second one exits. */
    @Test
    public void backTwiceOnTheMainScreenExits() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity main = Jobs.mainOn("tab_video");
            Jobs.shows(main, "Waves at dawn");
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            Server.stop(server);
        }
    }

    /** Home, then Me, then Home again: the Home tab shows its videos and the hot words again, with no pull. */
    @Test
    public void homeTabShowsItsVideosAgainAfterAnotherTab() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            Activity main = Jobs.mainOn("tab_video");
            Jobs.shows(main, "seagulls | night train");
            XGTabHost tabs = (XGTabHost) main.findViewById(android.R.id.tabhost);
            Jobs.tab(tabs, "tab_mine").performClick();
            Jobs.shows(main, "Please log in first");
            Jobs.tab(tabs, "tab_video").performClick();
            Jobs.shows(main, "Waves at dawn");
            assertEquals("seagulls | night train", ((TextView) main.findViewById(R.id.feed_top_search)).getText().toString());
        } finally {
            Server.stop(server);
        }
    }
}
