/*
 * Tests the links that open a category's page, run against one local server that the whole class
 * shares and that is started once before any test and stopped after all of them. Most tests route
 * a VIEW link through the link activity and check the page that results. The category_feed test
 * goes through the normal app start instead, and checks which pager page is shown. Each test then
 * waits for the expected texts, or for the web page, and asserts on what is on screen. No test
 * changes the server's data, so the tests do not depend on their order.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvabex.feature.feed.category.activity.CategoryActivity;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A category's own page, opened by the app's links, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class CategoryJobsTest {
    // Of the three videos, two are in subv_funny and one is in subv_music; only the subv_music one
    // carries hashtag 801. That split is what the feed and hashtag tests use to tell listed videos
    // from excluded ones.
    private static final String DATA = "{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"},"
            + " {\"category\": \"subv_funny\", \"name\": \"Funny\"}, {\"category\": \"subv_music\", \"name\": \"Music\"}],"
            + " \"users\": [{\"user_id\": 1, \"name\": \"Lena Park\"}],"
            + " \"videos\": [{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 1, \"cover_url\": \"http://img.example/c.png\", \"duration\": 30,"
            + " \"category\": \"subv_funny\", \"publish_time\": 1765800000},"
            + " {\"group_id\": 6600000000000000002, \"title\": \"A guitar in the subway\", \"hashtag_id\": 801, \"user_id\": 1, \"cover_url\": \"http://img.example/c.png\", \"duration\": 30,"
            + " \"category\": \"subv_music\", \"publish_time\": 1765700000},"
            + " {\"group_id\": 6600000000000000003, \"title\": \"Seagulls and a sandwich\", \"user_id\": 1, \"cover_url\": \"http://img.example/c.png\", \"duration\": 30,"
            + " \"category\": \"subv_funny\", \"publish_time\": 1765600000}],"
            + " \"pages\": [{\"url\": \"http://m.videoapp.example/events\", \"title\": \"Events\", \"text\": \"Films of the week.\"}]}";
    private static LocalServer server;

    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        // The server is stored in a static field so that the AfterClass method can stop the same
        // instance.
        server = Server.start(DATA);
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    // The link activity is created, started and resumed with the link as its intent data. The
    // result of Jobs.next on it is returned, and the tests treat that as the page the link led to.
    private static Activity link(String uri) {
        return Jobs.next(Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get());
    }

    /** A feed link: the category's page, named after it, lists that category's videos and no other; back closes it. */
    @Test
    public void feedLinkListsTheCategorysVideos() throws Exception {
        Activity page = link("sslocal://feed?category=subv_funny&name=Funny");
        assertEquals(CategoryActivity.class, page.getClass());
        Jobs.shows(page, "Funny channel");
        Jobs.shows(page, "Waves at dawn");
        Jobs.shows(page, "Seagulls and a sandwich");
        // The guitar video is in subv_music, so finding it here would mean the feed was not
        // limited to its category.
        assertFalse(StartApp.screen(page.getWindow().getDecorView()).contains("A guitar in the subway"));
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    /** A category_feed link opens the main page (its first start's notice agreed) on that category's Home page. */
    @Test
    public void categoryFeedLinkShowsTheCategoryOnHome() throws Exception {
        Activity main = StartApp.launch("sslocal://category_feed?category=subv_music&name=Music", null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice is agreed to only when one is actually showing, so the test goes on either
        // way.
        if (notice != null && notice.isShowing()) {
            Jobs.find(notice.getWindow().getDecorView(), "Agree").performClick();
        }
        Jobs.shows(main, "A guitar in the subway");
        // Music is the third category in DATA (All, Funny, Music), so counting from zero its page
        // is item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** A web category's feed link (type 5): its page shows the category's web page, told that the app is in day mode. */
    @Test
    public void webCategoryLinkShowsItsPageInDayMode() throws Exception {
        // subv_events is not among the server's categories, so the page comes from type and
        // web_url alone. Encoding the web URL keeps its own ':' and '/' from being read as part of
        // the outer link.
        Activity page = link("sslocal://feed?category=subv_events&name=Events&type=5&web_url="
                + Uri.encode("http://m.videoapp.example/events"));
        assertEquals(CategoryActivity.class, page.getClass());
        // The web view is added some time after the page starts, so the lookup waits for it before
        // the text is checked.
        Jobs.until(() -> webView(page.getWindow().getDecorView()) != null);
        WebView web = webView(page.getWindow().getDecorView());
        Jobs.until(() -> DeviceWebView.text(web).contains("Films of the week."));
        // Passing the URL as the message means a failure shows the URL that was actually loaded.
        assertTrue(web.getUrl(), web.getUrl().endsWith("#tt_daymode=1"));
    }

    // Searches the view tree depth first and returns the first WebView in child order, or null if
    // there is none. A view that is not a ViewGroup ends the loop at once.
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A hashtag link: the page, titled with the tag, lists the videos that carry the tag, whatever their category. */
    @Test
    public void hashtagLinkListsTheTagsVideos() throws Exception {
        // %20 decodes to a space, so the title shown is "#Night trains#". The tag's only video is
        // in subv_music, outside the feed test's category.
        Activity page = link("sslocal://hashtag?name=Night%20trains&hashtag_id=801&hashtag_type=1");
        Jobs.shows(page, "#Night trains#");
        Jobs.shows(page, "A guitar in the subway");
        assertFalse(StartApp.screen(page.getWindow().getDecorView()).contains("Waves at dawn"));
    }
}
