/*
 * Checks the lists that a signed-in user opens from the Mine tab: viewing history with its search
 * and delete, liked videos, the user's own videos with delete, and messages. Each test starts from
 * a fresh local server seeded with DATA, logs in as the user whose phone number is stored there,
 * opens one list and checks both the text on screen and the rows in the server's store. The server
 * is started before and stopped after every test, so a deleted row or an added message never
 * reaches the next test.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ss.android.account.SpipeData;


import localserver.LocalServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in user's lists of the Mine tab against the local server: viewing history, liked videos, messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class MineListsJobsTest {
    // Seeds users 51001 and 51002, three videos (only the second can be played), one history row
    // and a digg-then-undigg pair on the first video. It also seeds one message addressed to the
    // other user and one system notice (type 10).
    private static final String DATA = "{\"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\"},"
            + " {\"user_id\": 51002, \"name\": \"Omar Diaz\"}],"
            + " \"videos\": [{\"group_id\": 6600000000000000001, \"title\": \"Waves at dawn\", \"user_id\": 51001, \"cover_url\": \"http://img.example/1.png\", \"publish_time\": 1765800000},"
            + " {\"group_id\": 6600000000000000002, \"title\": \"A guitar in the subway\", \"user_id\": 51002, \"cover_url\": \"http://img.example/2.png\","
            + " \"play_count\": 860, \"duration\": 185, \"publish_time\": 1765700000, \"description\": \"At the night train\","
            + " \"play_url\": \"http://video-api.example/video/play/2.mp4\", \"video_file\": \"stubs/localserver/media/subway.mp4\"},"
            + " {\"group_id\": 6600000000000000003, \"title\": \"Seagulls and a sandwich\", \"user_id\": 51001, \"cover_url\": \"http://img.example/3.png\", \"publish_time\": 1765600000}],"
            + " \"watch_history\": [{\"user_id\": 51002, \"group_id\": 6600000000000000001, \"time\": 1765900000}],"
            + " \"item_actions\": [{\"action\": \"digg\", \"id\": 6600000000000000003, \"user_id\": 51001, \"timestamp\": 1765900000},"
            + " {\"action\": \"digg\", \"id\": 6600000000000000001, \"user_id\": 51001, \"timestamp\": 1765900100},"
            + " {\"action\": \"undigg\", \"id\": 6600000000000000001, \"user_id\": 51001, \"timestamp\": 1765900200}],"
            + " \"messages\": [{\"id\": 9001, \"user_id\": 51001, \"from_user_id\": 51002, \"type\": 1, \"group_id\": 6600000000000000001,"
            + " \"content\": \"Lovely light\", \"create_time\": 1765810000},"
            + " {\"id\": 9002, \"user_id\": 51002, \"from_user_id\": 51001, \"type\": 1, \"content\": \"Not for Lena\", \"create_time\": 1765810000},"
            + " {\"id\": 9003, \"user_id\": 51001, \"type\": 10, \"from_name\": \"Zenretor\", \"content\": \"Welcome aboard\", \"create_time\": 1765830000}]}";
    // Replaced before each test, so the store's tables always start as DATA describes.
    private LocalServer server;

    @BeforeClass
    public static void host() {
        // Runs once, before any test starts the app.
        StartApp.noNativeLibraries();
    }

    @Before
    public void startServer() throws Exception {
        server = Server.start(DATA);
    }

    /** Robolectric keeps the account singleton across tests, where a device would start a new process. */
    @After
    public void stopServer() {
        SpipeData.getInstance().clearSession();
        // Pairs with the start before each test, so each test gets its own server.
        Server.stop(server);
    }

    /** A video that the user watched on its page (not one another user watched) is in the viewing history, found
     *  there by a word of its title, and deleted there. */
    @Test
    public void watchedVideoIsInTheViewingHistoryAndDeletedThere() throws Exception {
        // Signs in as 51001, the only user with a phone number.
        Activity main = Jobs.logIn(server, "13800000001");
        // Opens the second video's page by its deep link; "860 plays" comes from its play_count
        // and shows that the page has loaded.
        Jobs.shows(StartApp.launch("sslocal://detail?groupid=6600000000000000002", null), "860 plays");
        // The table starts with one row, the other user's, so a second row means the server
        // recorded this user's view.
        Jobs.until(() -> server.store.table("watch_history").length() == 2);
        Activity history = Jobs.click(main, R.id.mine_item_history);
        Jobs.shows(history, "A guitar in the subway");
        // Waves at dawn is only in the other user's row, so its absence shows the list is filtered
        // by user; waiting first for the guitar title keeps this from passing on an empty screen.
        assertTrue(!StartApp.screen(history.getWindow().getDecorView()).contains("Waves at dawn"));

        Activity search = Jobs.click(history, R.id.mine_content_search);
        TextView input = (TextView) Jobs.find(search.getWindow().getDecorView(), R.id.search_input);
        input.setText("guitar");
        // Submitting with the search action runs the query that typing alone would not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.shows(search, "A guitar in the subway");

        Jobs.find(history.getWindow().getDecorView(), "Edit").performClick();
        // The delete control appears only after edit mode has been switched on.
        Jobs.until(() -> Jobs.find(history.getWindow().getDecorView(), R.id.left_delete) != null);
        Jobs.find(history.getWindow().getDecorView(), R.id.left_delete).performClick();
        // Back to one row: the other user's row stays, this user's is gone.
        Jobs.until(() -> server.store.table("watch_history").length() == 1);
        Jobs.shows(history, "No videos yet");
    }

    /** Liked videos: the user's diggs that were not taken back. */
    @Test
    public void duggVideoShowsInLikedVideos() throws Exception {
        // Video 3 has a digg only. Video 1 was dugg and then undugg, so the later undigg leaves
        // only Seagulls and a sandwich.
        Activity liked = Jobs.click(Jobs.logIn(server, "13800000001"), R.id.mine_item_digg);
        Jobs.shows(liked, "Seagulls and a sandwich");
        assertTrue(!StartApp.screen(liked.getWindow().getDecorView()).contains("Waves at dawn"));
    }

    /** My videos: the user's own videos; one deleted from its menu goes from the list and the server. */
    @Test
    public void myVideoIsDeletedFromItsMenu() throws Exception {
        // User 51001 owns videos 1 and 3, so both titles must show.
        Activity mine = Jobs.click(Jobs.logIn(server, "13800000001"), R.id.mine_item_videos);
        Jobs.shows(mine, "Waves at dawn");
        Jobs.shows(mine, "Seagulls and a sandwich");
        // Opens the menu of the first cell found, whose video depends on the list's order.
        Jobs.find(mine.getWindow().getDecorView(), R.id.left_title_more).performClick();
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ugc_dialog_delete).performClick();
        Jobs.until(() -> server.store.findAll("videos", "user_id", 51001).size() == 1);
        // Reads the surviving title from the store, because which of the two was deleted is not
        // fixed.
        String left = server.store.findAll("videos", "user_id", 51001).get(0).getString("title");
        Jobs.until(() -> StartApp.screen(mine.getWindow().getDecorView()).contains(left)
                && !StartApp.screen(mine.getWindow().getDecorView()).contains(left.equals("Waves at dawn") ? "Seagulls and a sandwich" : "Waves at dawn"));
    }

    /** The user's messages: comments and likes in the first tab, the system notices in the second, whose badge
     *  counts the unread one. */
    @Test
    public void theUsersMessagesAreListed() throws Exception {
        Activity messages = Jobs.click(Jobs.logIn(server, "13800000001"), R.id.mine_item_messages);
        Jobs.shows(messages, "Lovely light");
        // Message 9002 is addressed to 51002, so it must not show for this user.
        assertTrue(!StartApp.screen(messages.getWindow().getDecorView()).contains("Not for Lena"));
        // The badge reads 1 because the only system notice, 9003, has not been read yet.
        Jobs.shows(messages, "1");
        ((TabLayout) messages.findViewById(R.id.message_tab_header)).getTabAt(1).select();
        Jobs.shows(messages, "Welcome aboard");
        // optBoolean gives false when the key is absent, so this holds only if viewing the tab
        // made the server mark 9003 read.
        assertEquals(true, server.store.find("messages", "id", 9003).optBoolean("read"));
    }

    /** A message of a type that the page does not show (4) stays out of the list. */
    @Test
    public void messageOfAnUnsupportedTypeIsNotListed() throws Exception {
        // Added before login so the page's first load already sees it; type 4 is neither the
        // comment type 1 nor the notice type 10.
        server.store.add("messages", new JSONObject("{\"id\": 9004, \"user_id\": 51001, \"from_user_id\": 51002, \"type\": 4,"
                + " \"content\": \"Of another kind\", \"create_time\": 1765820000}"));
        Activity messages = Jobs.click(Jobs.logIn(server, "13800000001"), R.id.mine_item_messages);
        // Waiting for a listed message first shows the list has loaded before the absence is
        // checked.
        Jobs.shows(messages, "Lovely light");
        assertTrue(!StartApp.screen(messages.getWindow().getDecorView()).contains("Of another kind"));
    }
}
