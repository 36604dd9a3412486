package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.feed.category.activity.CategoryActivity;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.base.feature.link.LocalVideoActivity;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Links into the app, opened as another app opens them (StartApp's -Dapp.uri): each reaches its page with its arguments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class LinkJobsTest {
    private static final String DATA = "{\"categories\":[{\"category\":\"subv_music\",\"name\":\"Music\"}],"
            + "\"users\":[{\"user_id\":51001,\"name\":\"Lena Park\"}],"
            + "\"videos\":[{\"group_id\":6600000000000000001,\"title\":\"Waves at dawn\",\"user_id\":51001,\"category\":\"subv_music\"}]}";

    private LocalServer server;

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    @Before
    public void serve() throws Exception {
        server = Server.start(DATA);
    }

    @After
    public void stop() {
        Server.stop(server);
    }

    @Test
    public void detailLinkOpensThatVideo() throws Exception {
        Activity page = StartApp.launch("snssdk1248://detail?groupid=6600000000000000001", null);
        assertEquals(NewDetailActivity.class, page.getClass());
        assertEquals(6600000000000000001L, page.getIntent().getLongExtra("group_id", 0));
    }

    /** The router's hosts: a user, a search, a category's feed and the login page, each with the link's arguments. */
    @Test
    public void eachRoutedHostOpensItsPage() throws Exception {
        Activity profile = StartApp.launch("snssdk1248://profile?uid=51001", null);
        assertEquals(UgcActivity.class, profile.getClass());
        assertEquals(51001L, profile.getIntent().getLongExtra("bundle_ugc_id", 0));

        Activity search = StartApp.launch("sslocal://search?keyword=sea%20waves", null);
        assertTrue(search instanceof SearchActivity);
        assertTrue(StartApp.screen(search.getWindow().getDecorView()).contains("sea waves"));

        Activity category = StartApp.launch("snssdk1248://feed?category=subv_music&name=Music", null);
        assertEquals(CategoryActivity.class, category.getClass());
        assertTrue(StartApp.screen(category.getWindow().getDecorView()).contains("Music channel"));

        assertEquals(AccountLoginActivity.class, StartApp.launch("snssdk1248://login", null).getClass());
    }

    /** What the router can't place (a host it doesn't know, a detail link without its video) starts the app as its icon does. */
    @Test
    public void linksWithoutAPageStartTheApp() throws Exception {
        assertEquals(SplashActivity.class, StartApp.launch("snssdk1248://nosuch?groupid=6600000000000000001", null).getClass());
        assertEquals(SplashActivity.class, StartApp.launch("snssdk1248://detail?item_id=6600000000000000001", null).getClass());
    }

    /** A site's video link that carries a link to another of the app's pages shows the site's page in the app's browser. */
    @Test
    public void siteLinkWithoutItsVideoShowsTheSitePage() throws Exception {
        Activity site = StartApp.launch("https://m.videoapp.example/m/detail/?scheme=snssdk1248%3A%2F%2Fprofile%3Fuid%3D51001", null);
        assertEquals(BrowserActivity.class, site.getClass());
        assertEquals("m.videoapp.example", site.getIntent().getData().getHost());
    }

    /** The site's video link carries the app's link; a local video file opens in the app's own player and plays. */
    @Test
    public void webAndFileLinksOpenTheirPages() throws Exception {
        Activity detail = StartApp.launch("https://m.videoapp.example/m/detail/?scheme="
                + "snssdk1248%3A%2F%2Fdetail%3Fgroupid%3D6600000000000000001", null);
        assertEquals(NewDetailActivity.class, detail.getClass());
        assertEquals(6600000000000000001L, detail.getIntent().getLongExtra("group_id", 0));

        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        Files.copy(new File("stubs/localserver/media/waves.mp4").toPath(), clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Activity player = StartApp.launch("file://" + clip.getAbsolutePath(), null);
        assertEquals(LocalVideoActivity.class, player.getClass());
        assertFalse(player.isFinishing());
        assertTrue(DetailJobsTest.playing(((LocalVideoActivity) player).getVideoController()));
    }
}
