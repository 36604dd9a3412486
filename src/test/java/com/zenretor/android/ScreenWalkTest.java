package com.zenretor.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.ss.android.article.base.ui.XGTabHost;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A person's walk from the first start on a phone of 360 x 740 dp, by touch: the notice, the quiz page that the start
 *  puts on top, the four tabs, a feed cell's panel, the search page, a video's page, a short video's page, the
 *  sign-in and the settings. No control that a screen shows is 0 px or off the screen, and each touch reaches the
 *  control touched (the pictures and places: target/walk). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class,
        StartApp.DeviceTextureView.class, StartApp.DeviceSurface.class, DeviceWebView.class})
public class ScreenWalkTest {
    @BeforeClass
    public static void noNativeLibraries() {
        StartApp.noNativeLibraries();
    }

    private static View root(Activity page) {
        return page.getWindow().getDecorView();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The page that the touch opened, looked at once its requests came back; then closed. */
    private static void opens(Activity from, View control, String name) throws Exception {
        pagesStartedBefore(from);
        Walk.touch(control);
        Activity page = Jobs.next(from);
        Walk.settle(2000);
        Walk.look(name, root(page));
        page.finish();
        Walk.settle(500);
    }

    /** Pages that started before a touch (the quiz, left beneath, opens its guide and its live page on its own) are not
     *  the touch's page. */
    private static void pagesStartedBefore(Activity from) {
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
        Walk.faults.clear();
        LocalServer server = Server.start(Walk.data());
        try {
            Activity main = StartApp.launch(null, null);
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            Walk.look("01-notice", root(notice));
            Walk.touch(notice.getButton(DialogInterface.BUTTON_POSITIVE));
            Walk.settle(2000);
            Activity quiz = Jobs.next(main);
            Walk.settle(2000);
            Walk.look("02-quiz", root(quiz));
            quiz.finish();
            Walk.settle(1000);
            Jobs.shows(main, "Waves at dawn");
            Walk.look("10-home", root(main));
            Walk.touch(Walk.find(root(main), R.id.video_follow_pgc_more));
            Dialog panel = ShadowDialog.getLatestDialog();
            Walk.look("11-home-panel", root(panel));
            panel.dismiss();
            opens(main, Walk.find(root(main), R.id.feed_top_search), "12-search");
            Walk.touch(Walk.find(root(main), R.id.video_follow_pgc_comment_btn_container));
            Walk.settle(3000);
            Walk.look("13-video", root(main));
            main.onBackPressed();
            Walk.settle(1000);

            XGTabHost tabs = (XGTabHost) main.findViewById(android.R.id.tabhost);
            Walk.touch(Jobs.tab(tabs, "tab_little_video"));
            Jobs.shows(main, "Jellyfish in the harbour");
            Walk.look("20-short-videos", root(main));
            opens(main, Walk.find(root(main), "Jellyfish in the harbour"), "21-short-video");
            Walk.touch(Jobs.tab(tabs, "tab_follow"));
            Jobs.shows(main, "Lena Park");
            Walk.look("30-following", root(main));
            Walk.touch(Jobs.tab(tabs, "tab_mine"));
            Walk.settle(1000);
            Walk.look("40-me", root(main));
            opens(main, Walk.find(root(main), R.id.mine_item_settings), "41-settings");
            pagesStartedBefore(main);
            Walk.touch(Walk.find(root(main), "Please log in first"));
            Activity signIn = Jobs.next(Jobs.next(main));
            Walk.settle(1000);
            Dialog ways = ShadowDialog.getLatestDialog();
            Walk.look("42-sign-in", root(ways));
            opens(signIn, root(ways).findViewWithTag("click_phone"), "43-phone-login");
        } finally {
            Server.stop(server);
        }
        assertEquals("", String.join("\n", Walk.faults));
    }
}
