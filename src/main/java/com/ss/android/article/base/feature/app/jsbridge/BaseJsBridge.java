package com.ss.android.article.base.feature.app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.download.DownloadConfig;
import com.ss.android.newmedia.ActionUrls;
import com.ss.android.newmedia.event.EventData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge between a web page's script and the app. The page queues its calls and signals
 * with a "bridge://dispatch_message/" link; the bridge then fetches the queue, runs each call
 * the page may make and answers through the page's callback id. Which calls a page may make
 * depends on how far it is trusted: public calls for any page, protected and private ones only
 * for trusted pages, and those that the server's JS SDK config names for the page.
 */
public class BaseJsBridge {
    private static final String SCHEME = "bridge";
    private static final String HOST_DISPATCH = "dispatch_message";
    private static final String JS_OBJECT = "JSBridge";

    /**
     * Link hosts the bridge takes on itself instead of the web view.
     */
    protected static final Map<String, Boolean> sHandledHosts = new HashMap<>();
    /**
     * Every bridge not yet destroyed, so app events can reach all open pages.
     */
    protected static final List<BaseJsBridge> activeBridges = new CopyOnWriteArrayList<>();

    static {
        sHandledHosts.put(HOST_DISPATCH, Boolean.TRUE);
    }

    protected final WeakReference<Context> mContextRef;
    protected WeakReference<Fragment> mFragmentRef;
    protected WeakReference<WebView> mWebViewRef;
    protected final AppData hostData;
    protected final DownloadConfig downloadConfig;
    private final List<String> publicFuncs = new ArrayList<>();
    private final List<String> protectedFuncs = new ArrayList<>();
    private final List<String> privateFuncs = new ArrayList<>();
    /** The calls that the JS SDK config lets each page make beyond the public ones, by page url. */
    private final Map<String, List<String>> configuredFuncs = new HashMap<>();

    public BaseJsBridge(AppData hostData, Context context, DownloadConfig downloadConfig) {
        this.hostData = hostData;
        this.mContextRef = new WeakReference<>(context);
        this.downloadConfig = downloadConfig;
        addPublicFuncs(publicFuncs);
        addProtectedFuncs(protectedFuncs);
        addPrivateFuncs(privateFuncs);
        activeBridges.add(this);
    }

    /**
     * Logs an event a page or an ad asked for, under the category; the label gets the prefix.
     */
    public static void reportEvent(String category, EventData eventData, String preLabName) {
        if (eventData == null || TextUtils.isEmpty(category)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("tag", eventData.tag);
            params.put("label", TextUtils.isEmpty(preLabName) ? eventData.label : preLabName + eventData.label);
            params.put("value", eventData.value);
            params.put("ext_value", eventData.extValue);
            if (eventData.extJson != null) {
                params.put("extra", eventData.extJson);
            }
        } catch (JSONException ignored) {
        }
        AppLogger2.onEvent(category, params);
    }

    protected void addPublicFuncs(List<String> funcs) {
        funcs.add("appInfo");
    }

    protected void addProtectedFuncs(List<String> funcs) {
    }

    protected void addPrivateFuncs(List<String> funcs) {
    }

    protected String getAppName() {
        return "";
    }

    public Activity getActivity() {
        Context context = mContextRef.get();
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isActive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public WebView getWebView() {
        return mWebViewRef != null ? mWebViewRef.get() : null;
    }

    /** The web view this bridge talks to (held weakly). */
    public void setWebView(WebView webView) {
        mWebViewRef = webView != null ? new WeakReference<>(webView) : null;
    }

    /** Same as setWebView. */
    public void attachWebView(WebView webView) {
        setWebView(webView);
    }

    /** The fragment that shows the page, when it is one (held weakly). */
    public void setFragment(Fragment fragment) {
        mFragmentRef = fragment != null ? new WeakReference<>(fragment) : null;
    }

    /**
     * The page is in front of the user: its fragment, when there is one, is added and resumed;
     * otherwise its activity is alive.
     */
    protected boolean isPageActive() {
        Fragment fragment = mFragmentRef != null ? mFragmentRef.get() : null;
        if (fragment != null) {
            return fragment.isAdded() && fragment.isResumed();
        }
        return isActive();
    }

    /**
     * True for a page from one of the hosts the settings allow.
     */
    public boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String allowed = hostData != null ? hostData.getVideoDeepLinkWhiteHosts() : null;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(allowed)) {
            return false;
        }
        for (String item : allowed.split(",")) {
            String trusted = item.trim();
            if (!trusted.isEmpty() && (host.equals(trusted) || host.endsWith("." + trusted))) {
                return true;
            }
        }
        return false;
    }

    protected boolean isTrustedContext(Context context) {
        return false;
    }

    public boolean isSafePage() {
        WebView webView = getWebView();
        return webView != null && isTrustedUrl(webView.getUrl());
    }

    /**
     * A string the screen was opened with: an intent extra, else a fragment argument.
     */
    public String getExtraValue(String key) {
        Activity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        String value = intent != null ? intent.getStringExtra(key) : null;
        if (value == null && mFragmentRef != null && mFragmentRef.get() != null
                && mFragmentRef.get().getArguments() != null) {
            value = mFragmentRef.get().getArguments().getString(key);
        }
        return value;
    }

    /** Whether a link scheme is the bridge's own ("bridge"). */
    public static boolean isBridgeScheme(String scheme) {
        return SCHEME.equals(scheme);
    }

    /**
     * Takes a "bridge://" link from the page; other links are left to the web view.
     */
    public void handleUri(Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !HOST_DISPATCH.equals(uri.getHost())) {
            return;
        }
        WebView webView = getWebView();
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        webView.evaluateJavascript(JS_OBJECT + "._fetchQueue()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                dispatchQueue(value);
            }
        });
    }

    private void dispatchQueue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return;
        }
        try {
            String json = value;
            if (json.startsWith("\"")) {
                json = new JSONArray("[" + json + "]").getString(0);
            }
            JSONArray queue = new JSONArray(json);
            final List<JsMessage> messages = new ArrayList<>();
            for (int i = 0; i < queue.length(); i++) {
                JSONObject item = queue.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                JsMessage msg = new JsMessage();
                msg.type = item.optString("__msg_type");
                msg.callbackId = item.optString("__callback_id", null);
                msg.func = item.optString("func");
                msg.params = item.optJSONObject("params");
                if (msg.params == null) {
                    msg.params = new JSONObject();
                }
                messages.add(msg);
            }
            final WebView webView = getWebView();
            final String page = webView != null ? webView.getUrl() : null;
            if (TextUtils.isEmpty(page) || configuredFuncs.containsKey(page)) {
                dispatchAll(messages);
                return;
            }
            // the page's first calls wait for its config
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<String> calls = fetchConfig(page);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            configuredFuncs.put(page, calls);
                            dispatchAll(messages);
                        }
                    });
                }
            }, "JsSdkConfig").start();
        } catch (JSONException ignored) {
        }
    }

    private void dispatchAll(List<JsMessage> messages) {
        for (JsMessage msg : messages) {
            dispatch(msg);
        }
    }

    /** The calls the server lets the page make beyond the public ones (the JS SDK config); none when it can't say. */
    private static List<String> fetchConfig(String page) {
        List<String> calls = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(LoginHelper.executeGet(-1,
                    ActionUrls.JS_SDK_CONFIG_URL + "?url=" + Uri.encode(page)));
            JSONArray call = JsonApiRequest.isSuccess2(answer) ? answer.getJSONObject("data").optJSONArray("call") : null;
            for (int i = 0; call != null && i < call.length(); i++) {
                calls.add(call.getString(i));
            }
        } catch (Exception ignored) {
        }
        return calls;
    }

    private void dispatch(JsMessage msg) {
        if (TextUtils.isEmpty(msg.func)) {
            return;
        }
        boolean trusted = isSafePage() || isTrustedContext(mContextRef.get());
        WebView webView = getWebView();
        List<String> configured = webView != null ? configuredFuncs.get(webView.getUrl()) : null;
        boolean allowed = publicFuncs.contains(msg.func)
                || (trusted && (protectedFuncs.contains(msg.func) || privateFuncs.contains(msg.func)))
                || (configured != null && configured.contains(msg.func));
        JSONObject result = new JSONObject();
        try {
            if (!allowed) {
                result.put("code", -1);
            } else if (!handleMessage(msg, result)) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        if (!TextUtils.isEmpty(msg.callbackId)) {
            sendCallback(msg.callbackId, result);
        }
    }

    /**
     * Runs one call; false when no answer should be sent now.
     */
    protected boolean handleMessage(JsMessage msg, JSONObject result) throws JSONException {
        if ("appInfo".equals(msg.func)) {
            result.put("appName", getAppName());
            Context context = mContextRef.get();
            result.put("packageName", context != null ? context.getPackageName() : "");
            result.put("code", 1);
            return true;
        }
        return false;
    }

    /**
     * The data a page sends about itself once loaded; subclasses pass it on.
     */
    protected void handlePageData(JSONObject json) {
    }

    private void sendToPage(JSONObject message) {
        final WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        final String script = JS_OBJECT + "._handleMessageFromApp(" + message + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    public void sendCallback(String callbackId, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            message.put("__params", data != null ? data : new JSONObject());
        } catch (JSONException ignored) {
        }
        sendToPage(message);
    }

    /**
     * Text that is not JSON is sent as the "data" field.
     */
    public void sendCallback(String callbackId, String data) {
        JSONObject params;
        try {
            params = new JSONObject(data);
        } catch (Exception e) {
            params = new JSONObject();
            try {
                params.put("data", data);
            } catch (JSONException ignored) {
            }
        }
        sendCallback(callbackId, params);
    }

    public void sendEvent(String eventId, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "event");
            message.put("__event_id", eventId);
            message.put("__params", data != null ? data : new JSONObject());
        } catch (JSONException ignored) {
        }
        sendToPage(message);
    }

    public void onResume() {
        sendEvent("visible", null);
    }

    public void onPause() {
        sendEvent("invisible", null);
    }

    public void onDestroy() {
        activeBridges.remove(this);
    }
}
