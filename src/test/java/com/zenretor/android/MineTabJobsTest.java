package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvabex.feature.mine.collect.DiggActivity;
import com.alvabex.feature.mine.history.PlayHistoryActivity;
import com.alvabex.feature.mine.message.MessageActivity;
import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.offline.offline.OfflineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's entries, each clicked from the main screen as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class MineTabJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    private static Activity open(int entry, Class<?> page) throws Exception {
        Activity opened = Jobs.click(Jobs.mainOn("tab_mine"), entry);
        assertEquals(page, opened.getClass());
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void watchHistoryShowsItsEmptyList() throws Exception {
        Jobs.shows(open(R.id.mine_item_history, PlayHistoryActivity.class), "No videos yet");
    }

    @Test
    public void likedVideosShowTheirEmptyList() throws Exception {
        Jobs.shows(open(R.id.mine_item_digg, DiggActivity.class), "No videos yet");
    }

    /** The list sits below the title bar, which takes its own height. */
    @Test
    public void myVideosShowTheirEmptyList() throws Exception {
        Jobs.shows(open(R.id.mine_item_videos, MineVideoActivity.class), "You have not uploaded any videos yet");
    }

    /** History's search box searches the history on the server, which cannot be reached. */
    @Test
    public void historySearchShowsTheNetworkError() throws Exception {
        Activity search = Jobs.click(open(R.id.mine_item_history, PlayHistoryActivity.class), R.id.mine_content_search);
        TextView input = (TextView) Jobs.find(search.getWindow().getDecorView(), R.id.search_input);
        input.setText("cat");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.shows(search, "Network is not available");
    }

    /** Settings, offline clarity: the choice made in its dialog shows on the page. */
    @Test
    public void offlineClarityChoice() throws Exception {
        Activity settings = Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_settings);
        Jobs.find(settings.getWindow().getDecorView(), R.id.item_offline_clarity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Smooth", ((TextView) settings.findViewById(R.id.current_offline_clarity)).getText().toString());
        dialog.findViewById(R.id.video_clarity_fluency).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Standard", ((TextView) settings.findViewById(R.id.current_offline_clarity)).getText().toString());
    }

    /** The offline page, which nothing else starts, from its entry. */
    @Test
    public void offlineVideosShowTheirEmptyList() throws Exception {
        Jobs.shows(open(R.id.mine_item_offline, OfflineActivity.class), "No offline videos yet");
    }

    /** Its tabs take a header view with a title and a badge; the list fails to load and says so. */
    @Test
    public void messagesShowTheNetworkError() throws Exception {
        Jobs.shows(open(R.id.mine_item_messages, MessageActivity.class), "Network is not available");
    }

    /** Settings, account entry: not logged in, the login dialog; its phone entry opens the phone login page, where
     *  asking for a code says why it failed. */
    @Test
    public void loginFromSettings() throws Exception {
        Activity settings = Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_settings);
        Activity assist = Jobs.click(settings, R.id.account_manager);
        Activity dialogPage = Jobs.next(assist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = Jobs.next(dialogPage);
        assertEquals(AccountLoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000000");
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Jobs.shows(login, "Network error");
    }
}
