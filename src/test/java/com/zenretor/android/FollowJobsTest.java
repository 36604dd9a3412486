package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.article.base.feature.search.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The follow tab, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
public class FollowJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** The title bar's entry opens the accounts to follow; their search box opens search. */
    @Test
    public void findPeopleToFollowThenSearch() throws Exception {
        Activity main = Jobs.mainOn("tab_follow");
        Jobs.shows(main, "No videos yet");
        Activity recommend = Jobs.click(main, "Find people to follow");
        assertEquals(RecommendConcernActivity.class, recommend.getClass());
        Activity search = Jobs.click(recommend, "Search accounts");
        assertEquals(SearchActivity.class, search.getClass());
        assertNotNull(Jobs.find(search.getWindow().getDecorView(), R.id.search_input));
    }
}
