package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.feed.category.activity.CategoryActivity;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The video tab's feed, a category's page and a video's detail page; no host resolves, so each says it has no network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class FeedJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    @Test
    public void categoryFeedShowsTheNetworkError() throws Exception {
        Activity main = Jobs.mainOn("tab_video");
        Jobs.find(main.getWindow().getDecorView(), R.id.category_text).performClick();
        Jobs.shows(main, "No network connection");
    }

    /** A feed link: the link page opens the category's own feed page. */
    @Test
    public void categoryPageFromALinkShowsItsEmptyFeed() throws Exception {
        Activity page = Jobs.next(link("sslocal://feed?category=subv_funny&name=Funny"));
        assertEquals(CategoryActivity.class, page.getClass());
        Jobs.shows(page, "No videos yet");
        // the detail page that hosts its player stays hidden until a video opens
        assertNull(Jobs.find(page.getWindow().getDecorView(), R.id.detail_error_view));
        assertNull(Jobs.find(page.getWindow().getDecorView(), R.id.delete_layout));
    }

    private static Activity link(String uri) {
        return Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    /** A detail link: the app's link page builds the detail intent from it. */
    @Test
    public void detailPageFromALinkShowsTheNetworkError() throws Exception {
        Activity detail = Jobs.next(link("sslocal://detail?groupid=6500000000000000001&item_id=6500000000000000001"));
        assertEquals(NewDetailActivity.class, detail.getClass());
        Jobs.shows(detail, "Network is not available");
    }
}
