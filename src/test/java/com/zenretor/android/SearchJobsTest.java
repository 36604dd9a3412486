/*
 * Robolectric tests of the app's search screen against a local server that each test starts fresh
 * from DATA; Server.start also points the app at it through the app.server property. Each test
 * launches the app through StartApp, types into the search input and then waits on the results or
 * start page. It waits with shows, which finds the first WebView in the activity's view tree and
 * polls its text until a phrase appears. The tests check suggestions, the filtered result list,
 * the detail activity a result opens, a second search made through the page's script, and the
 * server's stored search history.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.article.base.feature.search.SearchActivity;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Search against the local server: its start page, suggestions, results that open their pages, and its history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class SearchJobsTest {
    // Only the first video's title contains "wav" and "dawn", and only the second contains
    // "subway". Its absence from the "dawn" results therefore shows the search filtered rather
    // than listed everything.
    private static final String DATA = "{\"app_settings\": [{\"video_feed_top_search_show\": 1}],"
            + " \"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\"}, {\"user_id\": 51002, \"name\": \"Omar Diaz\"}],"
            + " \"videos\": [{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 51001, \"publish_time\": 1765800000},"
            + " {\"group_id\": 6600000000000000002, \"title\": \"A guitar in the subway\", \"user_id\": 51002, \"publish_time\": 1765700000}],"
            + " \"hot_words\": [{\"word\": \"seagulls\"}]}";
    // Set anew before each test and stopped after it, so each test asks its own server.
    private LocalServer server;

    @BeforeClass
    public static void host() {
        // Runs once for the class, before any test launches the app.
        StartApp.noNativeLibraries();
    }

    @Before
    public void startServer() throws Exception {
        server = Server.start(DATA);
    }

    @After
    public void stopServer() {
        // Clears app.server before stopping, so a later start without a server does not inherit
        // this address.
        Server.stop(server);
    }

    // Depth-first search returning the first WebView in child order, or null when there is none. A
    // plain view that is not a WebView skips the loop, because the loop's condition checks for a
    // ViewGroup first.
    private static WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView shows(Activity search, String text) throws InterruptedException {
        // The WebView is looked up once, so it must already be in the tree when this is called.
        WebView page = page(search.getWindow().getDecorView());
        // At most 150 rounds, each advancing the main looper 100 ms and sleeping 100 ms, so up to
        // about 15 s of real time. The assert then fails with the page's whole text as its
        // message.
        for (int i = 0; i < 150 && !DeviceWebView.text(page).contains(text); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(DeviceWebView.text(page), DeviceWebView.text(page).contains(text));
        return page;
    }

    /** From the Home tab's search bar (the server's hot words): typing suggests a title, searching a word of it
     *  lists the video, whose tap opens its page. */
    @Test
    public void searchingAWordOfATitleListsTheVideoAndOpensIt() throws Exception {
        Activity main = StartApp.launch(null, "quick_launch=true");
        // Each call removes one recorded start intent, so this empty loop drains those made during
        // launch. Jobs.click and Jobs.next then see only the activities started afterwards.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        // Waits until the Home tab's search bar shows the server's hot word before tapping it.
        Jobs.shows(main, "seagulls");
        Activity search = Jobs.click(main, R.id.feed_top_search);
        shows(search, "Hot searches seagulls");
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.search_input);
        input.setText("wav");
        // "wav" matches a single title, so the adapter must hold exactly one suggestion, that
        // title.
        Jobs.until(() -> input.getAdapter().getCount() == 1 && "Waves at dawn".equals(input.getAdapter().getItem(0)));
        input.setText("dawn");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A result row shows the title followed by its author's name.
        WebView results = shows(search, "Waves at dawn Lena Park");
        assertFalse(DeviceWebView.text(results).contains("subway"));
        DeviceWebView.tap(results, "Waves at dawn");
        Activity router = Jobs.next(search);
        // The tap may start an intermediate activity that finishes itself and forwards on; in that
        // case the next activity it started is the detail page.
        Activity detail = router.isFinishing() ? Jobs.next(router) : router;
        assertEquals(NewDetailActivity.class, detail.getClass());
        // The default 0 makes a missing extra fail rather than pass.
        assertEquals(6600000000000000001L, detail.getIntent().getLongExtra("group_id", 0));
    }

    /** A second search typed on a results page: the app calls the page's research(keyword), whose script loads that
     *  word's results as the first search does (this page's address with the keyword in place); the host's engine
     *  runs no scripts, so its step is taken here as the device's engine takes it. */
    @Test
    public void aSecondSearchOnTheResultsPageListsTheSecondWordsResults() throws Exception {
        // Opened straight from a search link, with no main screen first.
        Activity search = StartApp.launch("sslocal://search?keyword=dawn&from=video", null);
        WebView page = shows(search, "Waves at dawn");
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.search_input);
        input.setText("guitar");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String call = Shadows.shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked, so further arguments after the keyword do not matter.
        assertTrue(call, call.startsWith("javascript:research(\"guitar\""));
        assertTrue(DeviceWebView.html(page).contains("function research(keyword) { location.search = location.search"
                + ".replace(/([?&]keyword=)[^&]*/, '$1' + encodeURIComponent(keyword)); }"));
        // Takes the step the script would take. For example "...?keyword=dawn&from=video" becomes
        // "...?keyword=guitar&from=video", leaving the other parameters untouched.
        DeviceWebView.go(page, page.getUrl().replaceAll("([?&]keyword=)[^&]*", "$1guitar"));
        assertFalse(DeviceWebView.text(shows(search, "A guitar in the subway")).contains("Waves at dawn"));
    }

    /** A search link's words: users are found by name; the search is kept in the start page's history, whose
     *  clear empties it; an empty search asks nothing. */
    @Test
    public void searchHistoryIsKeptAndCleared() throws Exception {
        // Searching "omar" matches a user by name, not a video title.
        Activity search = StartApp.launch("sslocal://search?keyword=omar&from=video", null);
        assertTrue(search instanceof SearchActivity);
        shows(search, "Omar Diaz");
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.search_input);
        // Emptying the input brings back the start page, which lists the earlier search under its
        // history.
        input.setText("");
        WebView start = shows(search, "Search history omar Clear history");
        // The row count before an empty submit; an unchanged count shows that the empty search
        // sent nothing.
        int searches = server.store.table("searches").length();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(searches, server.store.table("searches").length());
        DeviceWebView.tap(start, "Clear history");
        // Waits until the history section disappears before reading the server's table.
        Jobs.until(() -> !DeviceWebView.text(start).contains("Search history"));
        assertEquals(0, server.store.table("searches").length());
        // Clearing history must not close the search screen.
        assertFalse(search.isFinishing());
    }
}
