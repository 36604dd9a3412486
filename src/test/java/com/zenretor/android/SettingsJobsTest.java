package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.AppInstallUtils;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings page from the Mine tab, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class SettingsJobsTest {
    private static final String DATA = "{\"categories\": [{\"category\": \"video_new\", \"name\": \"All\"}],"
            + " \"video_settings\": [{\"danmaku_enabled\": 0}]}";
    private static LocalServer server;

    /** The server runs before the app starts, so that the start's own requests (device, settings) reach it. */
    @BeforeClass
    public static void host() throws Exception {
        StartApp.noNativeLibraries();
        server = Server.start(DATA);
    }

    @AfterClass
    public static void stopServer() {
        Server.stop(server);
    }

    private static Activity settings() throws Exception {
        return Jobs.click(Jobs.mainOn("tab_mine"), R.id.mine_item_settings);
    }

    private static boolean checked(Activity page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    /** Each switch flipped on the page shows flipped when the page opens again, and the code that uses it reads it. */
    @Test
    public void changedSettingsAreReadBackOnReopening() throws Exception {
        int[] switches = {R.id.material_back_refresh_switcher, R.id.setting_mobile_traffic_tip_switcher,
                R.id.material_danmaku_switcher};
        Activity page = settings();
        boolean[] before = new boolean[switches.length];
        for (int i = 0; i < switches.length; i++) {
            before[i] = checked(page, switches[i]);
            page.findViewById(switches[i]).performClick();
        }
        Jobs.shows(page, before[1] ? "Remind once" : "Remind every time");
        page.finish();

        Activity again = settings();
        for (int i = 0; i < switches.length; i++) {
            assertEquals(again.getResources().getResourceEntryName(switches[i]), !before[i], checked(again, switches[i]));
        }
        Jobs.shows(again, before[1] ? "Remind once" : "Remind every time");
        assertEquals(!before[0], AppData.getInstance().isPressBackToRefresh());
        assertEquals(!before[1], AppData.getInstance().isShowTrafficCoverEveryTime());
    }

    /** The cache line shows what the app's requests cached; clearing it (after its confirm) shows 0KB and leaves none
     *  of the files that the cache held (what the app's requests still running cache afterwards is new). */
    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        // the page measures what the app's requests have cached (at least a KB) by the time it opens
        Jobs.until(() -> AppInstallUtils.getDirectorySize(main.getCacheDir(), true) >= 1024);
        Activity page = Jobs.click(main, R.id.mine_item_settings);
        TextView size = (TextView) page.findViewById(R.id.cache_size);
        Jobs.until(() -> size.getText().toString().matches("Cache: [0-9.]+[KM]B"));
        assertNotEquals("Cache: 0KB", size.getText().toString());
        java.util.Map<String, Long> before = files(page.getCacheDir(), new java.util.HashMap<>());
        page.findViewById(R.id.clear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.shows(page, "Cache: 0KB");
        java.util.Map<String, Long> left = files(page.getCacheDir(), new java.util.HashMap<>());
        left.entrySet().retainAll(before.entrySet());
        assertEquals(java.util.Collections.emptyMap(), left);
        assertFalse(confirm.isShowing());
    }

    /** An update check whose answer comes while the person is in another app: back on the page, the checking dialog
     *  is gone and the answer shows. */
    @Test
    public void updateCheckAnsweredWhileAwayShowsOnReturn() throws Exception {
        Activity page = settings();
        page.findViewById(R.id.update).performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.screen(checking.getWindow().getDecorView()).contains("Checking for updates…"));
        Jobs.leave(page);
        Jobs.until(() -> !checking.isShowing());
        Jobs.comeBack(page);
        Jobs.until(() -> StartApp.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("You have the latest version"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.finish();
    }

    /** The files under the folder, each with the time it was last written. */
    private static java.util.Map<String, Long> files(java.io.File dir, java.util.Map<String, Long> into) {
        for (java.io.File file : dir.listFiles()) {
            if (file.isDirectory()) {
                files(file, into);
            } else {
                into.put(file.getPath(), file.lastModified());
            }
        }
        return into;
    }

    /** A debuggable build shows the developer entry (a release build hides it); the developer page's Settings tab
     *  stores a value typed for a setting's key, which the settings page then reads. */
    @Test
    public void developerPageChangesASetting() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity developer = Jobs.click(settings(), R.id.developer_layout);
        ((View) Jobs.find(developer.getWindow().getDecorView(), "Settings").getParent()).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((TextView) developer.findViewById(R.id.settings_search_edit)).setText("video_is_save_camera");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Jobs.shows(developer, "video_is_save_camera");
        View row = developer.findViewById(R.id.recycler_view);
        ((TextView) row.findViewById(R.id.test_edit_text)).setText("1");
        row.findViewById(R.id.test_edit_ok).performClick();
        assertTrue(developer.findViewById(R.id.restart_button).isEnabled());
        assertTrue(checked(settings(), R.id.material_offline_save_camera_switcher));
    }
}
