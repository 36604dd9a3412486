package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video tab's feed and a video's detail page; no host resolves, so each says it has no network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
public class FeedJobsTest {

    @BeforeClass
    public static void host() {
        Jobs.host();
    }

    @Test
    public void categoryFeedShowsTheNetworkError() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.find(main.getWindow().getDecorView(), R.id.category_text).performClick();
        Jobs.settle();
        assertTrue(Jobs.screen(main).contains("No network connection"));
    }

    /** A detail link: the app's link page builds the detail intent from it. */
    @Test
    public void detailPageFromALinkShowsTheNetworkError() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sslocal://detail?groupid=6500000000000000001&item_id=6500000000000000001"));
        Activity detail = Jobs.next(Robolectric.buildActivity(AdsAppActivity.class, link).setup().get());
        assertEquals(NewDetailActivity.class, detail.getClass());
        assertTrue(Jobs.screen(detail).contains("Network is not available"));
    }
}
