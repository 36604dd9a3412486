package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.alvabex.feature.feed.list.FeedTabFragment;
import com.alvabex.feature.littlevideo.huoshan.HotsoonTabFragment;
import com.alvabex.feature.mine.MineTabFragment;
import com.ss.android.article.base.feature.main.FollowTabFragment;
import com.ss.android.article.base.ui.XGTabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from the manifest; once the first-run notice is agreed to, the main screen shows its four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
public class MainScreenTest {

    @BeforeClass
    public static void noNativeLibraries() {
        StartApp.noNativeLibraries();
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
}
