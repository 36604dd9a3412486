package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.article.base.feature.concern.feed.TabFollowBottomFragment;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.XGTabHost;


import localserver.LocalServer;

import org.json.JSONObject;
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

/** The follow tab, from the main screen; with the local server, following accounts and a user's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class FollowJobsTest {
    /** Mia follows Lena; Omar, whose video is the newest, is an author she does not follow. */
    private static final String DATA = "{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"},"
            + " {\"category\": \"subv_music\", \"name\": \"Music\"}],"
            + " \"users\": [{\"user_id\": 52001, \"name\": \"Mia Chen\", \"phone\": \"13800000011\", \"description\": \"\"},"
            + " {\"user_id\": 52002, \"name\": \"Lena Park\", \"phone\": \"13800000012\", \"description\": \"Short films about the sea\"},"
            + " {\"user_id\": 52003, \"name\": \"Omar Diaz\", \"phone\": \"13800000013\", \"description\": \"Street music\"}],"
            + " \"videos\": [{\"group_id\": 6610000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 52002,"
            + " \"category\": \"video_new\", \"duration\": 62, \"cover_url\": \"http://p0.image-cdn.example/cover/6610000000000000001.png\","
            + " \"publish_time\": 1765800000},"
            + " {\"group_id\": 6610000000000000002, \"title\": \"A guitar in the subway\", \"user_id\": 52003,"
            + " \"category\": \"subv_music\", \"duration\": 185, \"cover_url\": \"http://p0.image-cdn.example/cover/6610000000000000002.png\","
            + " \"publish_time\": 1765850000},"
            + " {\"group_id\": 6610000000000000003, \"title\": \"Seagulls and a sandwich\", \"user_id\": 52002,"
            + " \"category\": \"video_new\", \"duration\": 34, \"cover_url\": \"http://p0.image-cdn.example/cover/6610000000000000003.png\","
            + " \"publish_time\": 1765750000}],"
            + " \"follows\": [{\"user_id\": 52001, \"to_user_id\": 52002, \"time\": 1765900000}]}";
    private LocalServer server;

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** The signed-in account carries over between tests in one run, where a device would start a new process. */
    @After
    public void stopServer() {
        if (server != null) {
            SpipeData.getInstance().clearSession();
            Server.stop(server);
        }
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

    /** Logs in from the Mine tab with the code that the server made, then shows the Follow tab. */
    private Activity followTabOf(String mobile) throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity assist = Jobs.click(main, "Please log in first");
        Activity dialogPage = Jobs.next(assist);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = Jobs.next(dialogPage);
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText(mobile);
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Jobs.until(() -> server.store.find("codes", "mobile", mobile) != null);
        ((TextView) login.findViewById(R.id.edt_auth_code)).setText(server.store.find("codes", "mobile", mobile).getString("code"));
        ((CheckBox) login.findViewById(R.id.user_privacy_clause_checkbox)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
        Jobs.until(login::isFinishing);
        tapFollowTab(main);
        return main;
    }

    /** Taps the Follow tab (again, when it shows: the tab then loads again). */
    private static void tapFollowTab(Activity main) {
        Jobs.tab((XGTabHost) main.findViewById(android.R.id.tabhost), "tab_follow").performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The follow button in the row of the account with the given name. */
    private static TextView followButton(Activity page, String name) throws Exception {
        Jobs.shows(page, name);
        View row = (View) Jobs.find(page.getWindow().getDecorView(), name).getParent();
        while (row.findViewById(R.id.item_pgc_follow) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(R.id.item_pgc_follow);
    }

    private boolean follows(long user, long other) {
        for (JSONObject row : server.store.findAll("follows", "user_id", user)) {
            if (row.optLong("to_user_id") == other) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity page, String text) {
        return StartApp.screen(page.getWindow().getDecorView()).contains(text);
    }

    /** Following an account on the accounts page stores it, the button says so, and the Follow tab lists its video. */
    @Test
    public void followFromTheAccountsPageListsTheirVideo() throws Exception {
        server = Server.start(DATA);
        Activity main = followTabOf("13800000011");
        Jobs.shows(main, "Seagulls and a sandwich");
        assertFalse(shows(main, "A guitar in the subway"));
        Activity accounts = Jobs.click(main, "Find people to follow");
        Jobs.shows(accounts, "Music");
        TextView follow = followButton(accounts, "Omar Diaz");
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        Jobs.until(() -> follows(52001, 52003));
        assertEquals("Following", follow.getText().toString());
        accounts.finish();
        tapFollowTab(main);
        Jobs.shows(main, "A guitar in the subway");
    }

    /** The avatars shown in the Follow tab's strip of followed accounts. */
    private static int heads(View view) {
        int count = view.isShown() && view.getId() == R.id.head ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                count += heads(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** An account followed on the accounts page joins the tab's strip even when the tab's list then fails to load. */
    @Test
    public void followedAccountJoinsTheStripWhenTheListFailsToLoad() throws Exception {
        server = Server.start(DATA);
        Activity main = followTabOf("13800000011");
        Jobs.until(() -> heads(main.getWindow().getDecorView()) == 1);
        Activity accounts = Jobs.click(main, "Find people to follow");
        followButton(accounts, "Omar Diaz").performClick();
        Jobs.until(() -> follows(52001, 52003));
        server.on("/video/app/user/followlist/v2/", r -> new LocalServer.Reply(500, "text/plain", new byte[0]));
        accounts.finish();
        tapFollowTab(main);
        Jobs.until(() -> heads(main.getWindow().getDecorView()) == 2);
    }

    /**
     * A user's page, from the Follow tab's avatar strip: the user's videos and counts; its followers list; unfollowing
     * there leaves the Follow tab with no videos, showing the accounts to follow.
     */
    @Test
    public void userPageShowsTheirVideosAndUnfollowEmptiesTheTab() throws Exception {
        server = Server.start(DATA);
        Activity main = followTabOf("13800000011");
        Jobs.shows(main, "Waves at dawn");
        Jobs.find(main.getWindow().getDecorView(), R.id.head).performClick();
        Activity page = Jobs.next(main);
        assertEquals(UgcActivity.class, page.getClass());
        Jobs.shows(page, "Seagulls and a sandwich");
        Jobs.shows(page, "Waves at dawn");
        assertTrue(shows(page, "Short films about the sea"));
        assertFalse(shows(page, "A guitar in the subway"));
        assertEquals("1", ((TextView) page.findViewById(R.id.material_new_pgc_fans_count)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.material_new_pgc_follow)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.material_new_pgc_video_count)).getText().toString());
        Activity followers = Jobs.click(page, R.id.material_new_pgc_fans_count);
        assertEquals(MyConcernDetailActivity.class, followers.getClass());
        Jobs.shows(followers, "Mia Chen");
        TextView button = (TextView) page.findViewById(R.id.material_new_pgc_concern_btn);
        assertEquals("Following", button.getText().toString());
        button.performClick();
        Jobs.until(() -> !follows(52001, 52002));
        assertEquals("Follow", button.getText().toString());
        page.finish();
        tapFollowTab(main);
        Jobs.shows(main, "Follow the accounts you like to see their new videos here");
        assertFalse(shows(main, "Waves at dawn"));
        assertNotNull(followButton(main, "Omar Diaz"));
    }

    /**
     * With no one signed in, the Follow tab offers the accounts to follow; a follow there needs the account: the server
     * keeps nothing and the app asks the person to log in.
     */
    @Test
    public void followingNeedsTheSignedInAccount() throws Exception {
        server = Server.start(DATA);
        Activity main = Jobs.mainOn("tab_follow");
        followButton(main, "Omar Diaz").performClick();
        Jobs.until(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AccountLoginAssistActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.store.table("follows").length());
    }

    /** A signed-in user who follows no one: following from the tab's own list and asking for their videos shows them. */
    @Test
    public void coldStartFollowThenWatch() throws Exception {
        server = Server.start(DATA);
        Activity main = followTabOf("13800000013");
        // as a person looks at the offer a moment: the tab's (still empty) video list has had its first load, which a
        // load it is still waiting on would swallow the one that "Watch their videos" asks for
        android.support.v4.app.Fragment tab = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("tab_follow");
        Jobs.until(() -> tab.getChildFragmentManager().findFragmentByTag("video") != null
                && !((TabFollowBottomFragment) tab.getChildFragmentManager().findFragmentByTag("video")).isLoading());
        followButton(main, "Lena Park").performClick();
        Jobs.until(() -> follows(52003, 52002));
        Jobs.shows(main, "Now 1 accounts followed");
        Jobs.find(main.getWindow().getDecorView(), "Watch their videos").performClick();
        Jobs.shows(main, "Waves at dawn");
        Jobs.find(main.getWindow().getDecorView(), R.id.arrow_layout).performClick();
        Activity followed = Jobs.next(main);
        assertEquals(MyConcernDetailActivity.class, followed.getClass());
        Jobs.shows(followed, "Lena Park");
        Jobs.shows(followed, "Waves at dawn");
    }
}
