package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ss.android.newmedia.activity.browser.BrowserActivity;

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
import org.robolectric.shadow.api.Shadow;

/** The in-app browser: a web link opens a page of the server in it, and the page's script reaches the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class BrowserJobsTest {
    private static final String DATA = "{\"pages\":["
            + "{\"url\":\"http://m.videoapp.example/sea\",\"title\":\"Sea week\",\"text\":\"Seven days of films about the sea.\"},"
            + "{\"url\":\"http://www.other.example/news\",\"title\":\"News\",\"text\":\"Nothing new.\"}],"
            + "\"js_sdk\":[{\"host\":\"m.videoapp.example\",\"calls\":[\"addEventListener\"]}]}";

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

    private static Activity open(String url) throws Exception {
        return StartApp.launch("snssdk1248://webview?title=Sea&url=" + android.net.Uri.encode(url), null);
    }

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

    /** The page's script queues a call and signals the bridge; the app's answer to the call's callback. */
    private static JSONObject call(WebView page, String func) throws Exception {
        DeviceWebView engine = Shadow.extract(page);
        // the page calls once it has loaded, after the scripts that the app injects (on loading, 100 and 300 ms after)
        Jobs.until(() -> !DeviceWebView.text(page).isEmpty());
        Jobs.watch(1);
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(page, "bridge://dispatch_message/"));
        assertEquals("JSBridge._fetchQueue()", engine.getLastEvaluatedJavascript());
        engine.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"__msg_type\":\"call\",\"__callback_id\":\"cb-" + func + "\",\"func\":\"" + func + "\",\"params\":{}}]");
        Jobs.until(() -> engine.getLastEvaluatedJavascript().contains("cb-" + func));
        String script = engine.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("JSBridge._handleMessageFromApp("));
        JSONObject message = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("cb-" + func, message.getString("__callback_id"));
        return message.getJSONObject("__params");
    }

    @Test
    public void browserShowsTheServersPageAndItsBridgeAnswers() throws Exception {
        Activity browser = open("http://m.videoapp.example/sea");
        assertEquals(BrowserActivity.class, browser.getClass());
        assertTrue(StartApp.screen(browser.getWindow().getDecorView()).contains("Sea"));
        WebView page = webView(browser.getWindow().getDecorView());
        Jobs.until(() -> !DeviceWebView.text(page).isEmpty());
        assertEquals("Sea week Seven days of films about the sea.", DeviceWebView.text(page));

        JSONObject appInfo = call(page, "appInfo");
        assertEquals(1, appInfo.getInt("code"));
        assertEquals("com.zenretor.android", appInfo.getString("packageName"));

        // the title bar's back: the page has no history of its own, so the browser closes
        browser.findViewById(R.id.back).performClick();
        assertTrue(browser.isFinishing());
    }

    /** A call beyond the public ones is answered for a page that the server's JS SDK config lets make it, refused elsewhere. */
    @Test
    public void protectedCallsFollowTheServersConfig() throws Exception {
        WebView trusted = webView(open("http://m.videoapp.example/sea").getWindow().getDecorView());
        assertEquals(1, call(trusted, "addEventListener").getInt("code"));
        WebView other = webView(open("http://www.other.example/news").getWindow().getDecorView());
        assertEquals(-1, call(other, "addEventListener").getInt("code"));
    }
}
