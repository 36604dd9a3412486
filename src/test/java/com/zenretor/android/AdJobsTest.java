package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ss.android.ad.SplashFrequencyManager;
import com.ss.android.ad.SplashManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManager2;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ads of the data file. A splash ad: the app fetches it (and its picture) while it runs, and the next start shows
 * it for its time; a tap opens its link, skip goes on to the main screen. A feed ad: a cell of its category's feed,
 * whose button downloads its app from the server and whose tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class AdJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** An ad shown long enough (30 s) that a slow start, on a busy machine, still shows it when it is looked at. */
    private static String ad(String fields) {
        return "{\"ads\":[{\"ad_id\":7001,\"image_url\":\"http://ad.example/ad/7001.png\",\"display_time\":30000," + fields + "}]}";
    }

    /** The first start (notifications agreed) until the app has fetched its ads and their pictures; the app is left and started again. */
    private static Activity secondStart(boolean withAd) throws Exception {
        Activity first = StartApp.launch(null, null);
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Agree").performClick();
        for (int i = 0; i < 300 && (first.getSharedPreferences("ss_splash_ad", 0).getLong("fetch_time", 0) == 0
                || withAd && !SplashManager.getInstance(first).hasValidAd(true)); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        first.finish();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return StartApp.launch(null, null);
    }

    /** The page of that kind that the app started (the main screen starts the quiz on top of itself too). */
    private static Intent started(Class<? extends Activity> page) {
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (page.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " started");
    }

    @Test
    public void splashAdShowsAndItsTapOpensItsPage() throws Exception {
        LocalServer server = Server.start(ad("\"type\":\"web\",\"web_url\":\"http://m.videoapp.example/sea\",\"web_title\":\"Sea week\""));
        try {
            Activity main = secondStart(true);
            View picture = main.findViewById(R.id.splash_view);
            assertTrue(picture.isShown());
            picture.performClick();
            Intent page = started(BrowserActivity.class);
            assertEquals("http://m.videoapp.example/sea", page.getDataString());
            assertEquals("Sea week", page.getStringExtra("title"));
        } finally {
            Server.stop(server);
        }
    }

    /**
     * An ad whose link is the app's own opens it through the link router; skip leaves the ad for the main screen; back in
     * the app after its dismiss interval, the ad shows again over the main screen.
     */
    @Test
    public void appLinkAdOpensItsPageAndSkipGoesOn() throws Exception {
        LocalServer server = Server.start(ad("\"type\":\"web\",\"open_url\":\"snssdk1248://detail?groupid=6600000000000000001\""));
        try {
            Activity main = secondStart(true);
            main.findViewById(R.id.splash_view).performClick();
            Intent link = started(AdsAppActivity.class);
            assertEquals("snssdk1248://detail?groupid=6600000000000000001", link.getDataString());

            main.finish();
            Activity again = StartApp.launch(null, null);
            assertTrue(again.findViewById(R.id.splash_view).isShown());
            again.findViewById(R.id.skip_real).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(again.findViewById(R.id.splash_view).isShown());
            assertTrue(StartApp.screen(again.getWindow().getDecorView()).contains("Home"));

            // the app left, and back in it from elsewhere the ad's dismiss interval (none: ten seconds at least) after
            Jobs.leave(again);
            Thread.sleep(10_000);
            Jobs.comeBack(again);
            ShadowLooper.idleMainLooper();
            started(SplashAdActivity.class);
        } finally {
            Server.stop(server);
        }
    }

    /** With both the per-ad and the total daily limits on, an ad at its own limit (one show) is not shown again. */
    @Test
    public void splashAdAtItsDailyLimitIsNotShownAgain() throws Exception {
        LocalServer server = Server.start("{\"app_settings\":[{\"video_splash_client_frequency_control\":{\"enable\":1,"
                + "\"frequency\":1,\"total_enable\":1,\"total_frequency\":6}}],"
                + ad("\"type\":\"web\",\"web_url\":\"http://m.videoapp.example/sea\"").substring(1));
        Server.reset(SplashFrequencyManager.class, "sInstance", null);
        try {
            Activity main = secondStart(true);
            assertTrue(main.findViewById(R.id.splash_view).isShown());
            Jobs.until(AppData.getInstance()::isSplashAdShowLimitEnabled);
            main.finish();
            Activity again = StartApp.launch(null, null);
            assertFalse(again.findViewById(R.id.splash_view).isShown());
        } finally {
            Server.stop(server);
            // the next test's start is a new process: no counts and the limits off, as the app's settings start
            Server.reset(SplashFrequencyManager.class, "sInstance", null);
            for (String limit : new String[]{"videoSplashClientFrequencyEnable", "videoSplashClientFrequencyTotalEnable"}) {
                java.lang.reflect.Field on = AppData.class.getDeclaredField(limit);
                on.setAccessible(true);
                on.setInt(AppData.getInstance(), 0);
            }
        }
    }

    @Test
    public void feedAdDownloadsItsAppAndOpensItsPage() throws Exception {
        LocalServer server = Server.start("{\"videos\":[{\"group_id\":6600000000000000001,\"title\":\"Waves at dawn\","
                + "\"category\":\"subv_funny\",\"publish_time\":1765800000}],\"ads\":[{\"ad_id\":8101,\"category\":\"video_new\","
                + "\"type\":\"app\",\"title\":\"Tide tables for sailors\",\"app_name\":\"Tide App\",\"package\":\"example.tide\","
                + "\"download_url\":\"http://ad.example/ad/tide.apk\",\"download_size\":300000,"
                + "\"web_url\":\"http://m.videoapp.example/tide\",\"image_url\":\"http://ad.example/ad/8101.png\"}]}");
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity main = Jobs.mainOn("tab_video");
            Jobs.shows(main, "Tide tables for sailors");
            View cell = Jobs.find(main.getWindow().getDecorView(), "Tide tables for sailors");
            while (cell.getId() != R.id.root) {
                cell = (View) cell.getParent();
            }
            cell.performClick();
            Intent page = started(BrowserActivity.class);
            assertEquals("http://m.videoapp.example/tide", page.getDataString());

            cell.findViewById(R.id.ad_button_feed).performClick();
            Jobs.shows(main, "Install");
            DownloadInfo app = DownloadManager2.getInstance(main).getDownloadInfo("http://ad.example/ad/tide.apk");
            assertEquals(DownloadManager2.STATUS_SUCCESSFUL, app.status);
            assertEquals(300000, new java.io.File(app.fileName).length());
        } finally {
            Server.stop(server);
        }
    }

    /** With no ads in the data file, the next start goes straight to the main screen. */
    @Test
    public void noAdStartGoesStraightOn() throws Exception {
        LocalServer server = Server.start("{\"ads\":[]}");
        try {
            Activity main = secondStart(false);
            assertFalse(main.findViewById(R.id.splash_view).isShown());
            assertTrue(StartApp.screen(main.getWindow().getDecorView()).contains("Home"));
        } finally {
            Server.stop(server);
        }
    }
}
