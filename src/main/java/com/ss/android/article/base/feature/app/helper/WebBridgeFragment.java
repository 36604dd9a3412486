/*
 * Web page fragment that serves JS bridge requests for picking an image, recording video and
 * uploading a chosen file, and forwards page events to an outer host. JsCallback receives the
 * bridge calls. pickImage and recordVideo store the reply name and a target file, then ask for
 * permissions. onActivityResult routes request codes 100, 101 and 102 to handlers that reply with
 * the file's path, size and either dimensions or duration. Each reported path goes into
 * pickedFilePaths, and uploadFile only sends paths found there. Resume and pause send visible and
 * invisible events, and a message with what 10 shows an article's action panel.
 */
package com.ss.android.article.base.feature.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.app.jsbridge.BaseJsBridge;
import com.ss.android.article.base.feature.app.jsbridge.WebViewHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.WebBrowserFragment;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeFragment extends WebBrowserFragment implements MessageHandler.MessageCallback {
    /**
     * True only between a tracked onResume and the next onPause, so an invisible event is only
     * sent after a visible one.
     */
    protected boolean visibleFlag = false;
    boolean webViewReady;
    /**
     * Outer listener for page events and for title and visibility changes; calls to it are skipped
     * while it is null.
     */
    WebViewHost webCallback;
    /**
     * Target file of the latest pick or record request; each new request replaces it, and the
     * camera result handlers read from it.
     */
    private File pendingFile;
    /**
     * Paths reported back to the page. uploadFile refuses any uri not in this set, so the page can
     * only upload files it was handed.
     */
    private final Set<String> pickedFilePaths = new HashSet<>();
    /**
     * Reply name of the latest pick or record request, read when the activity result comes back.
     */
    private String callbackName;
    /**
     * Host installed on an ArticleJsBridge in onActivityCreated; onDestroy only detaches the host
     * when this is set.
     */
    private WebViewHost callbackHandler;
    MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Set by onArticleSelected, together with extraInfo.
     */
    long groupId;
    String extraInfo;
    /**
     * Recording limit passed to the capture intent; it stays 10 until a record request supplies
     * max_time.
     */
    long maxVideoDuration = 10;

    /**
     * Shows the video action panel for an article in search mode, then logs a click_point_panel
     * event with its group and item ids, the panel position and log_pb. It does nothing without an
     * article or an activity.
     */
    private void showArticleActionDialog(Article article) {
        if (article != null && getActivity() != null) {

            VideoActionHelper helper = new VideoActionHelper(getActivity());
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            offlineVideoInfo.videoId = article.mVid;
            offlineVideoInfo.title = article.mTitle;
            offlineVideoInfo.time = article.mVideoDuration;
            VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.SEARCH_MORE;
            ArticleActionInfo showDialogInfo =
                    new ArticleActionInfo(article, 0, offlineVideoInfo);
            helper.show(showDialogInfo, displayMode, "search");

            JSONObject jsonObject = new JSONObject();
            EventParamsBuilder.appendParams(jsonObject, "category_name", "search",
                    "group_id", String.valueOf(article.mGroupId),
                    "item_id", String.valueOf(article.mItemId),
                    "position", displayMode.position,
                    "section", "point_panel",
                    "fullscreen", "notfullscreen");
            // log_pb is added separately, so a failure there is printed and the event is still
            // logged.
            try {
                jsonObject.put("log_pb", article.mLogPassBack);
            } catch(Exception e) {
                e.printStackTrace();
            }
            AppLogger2.logEvent("click_point_panel", jsonObject);
        }
    }

    public void setWebCallback(WebViewHost webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void loadContent() {
        // Acts only when day mode can toggle. With isDayMode true and a url holding tt_daymode=1,
        // every occurrence becomes tt_daymode=0 and the new url loads. With isDayMode false, 0
        // becomes 1. Any other url just reloads.
        if (canToggleDayMode()) {
            if (!StringUtils.isEmpty(url)
                    && (isDayMode ? url.contains(
                            "tt_daymode=1") : url.contains("tt_daymode=0"))) {
                url = isDayMode ? url.replaceAll("tt_daymode=1", "tt_daymode=0") :
                        url.replaceAll("tt_daymode=0", "tt_daymode=1");
                loadUrl(url);
            } else {
                reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibilityTracked()) {
            visibleFlag = true;
            notifyVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means a second pause sends nothing.
        if (visibleFlag) {
            visibleFlag = false;
            Activity activity = getActivity();
            // No invisible event is sent while the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                notifyVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseJsBridge jsBridge = this.jsBridge;
        if (jsBridge instanceof ArticleJsBridge) {
            if (callbackHandler != null) {
                ((ArticleJsBridge) jsBridge).setHost((WebViewHost) null);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Rewrites the flag with its own value, or false when absent, so the argument holds an
        // explicit value before super.onActivityCreated runs.
        if (bundle != null) {
            bundle.putBoolean("enable_pull_refresh",
                    bundle.getBoolean("enable_pull_refresh", false));
        }
        super.onActivityCreated(savedInstanceState);
        // Only an ArticleJsBridge takes a host, and a subclass whose createCallbackHandler returns
        // null installs none.
        if (this.jsBridge instanceof ArticleJsBridge) {
            this.callbackHandler = createCallbackHandler();
            if (this.callbackHandler != null) {
                ((ArticleJsBridge) this.jsBridge).setHost(this.callbackHandler);
            }
        }
    }

    /**
     * Subclasses can supply their own handler for bridge calls.
     */
    protected WebViewHost createCallbackHandler() {
        return new JsCallback();
    }

    /**
     * Subclasses return false to stop onResume from sending visibility events.
     */
    public boolean isVisibilityTracked() {
        return true;
    }

    /**
     * Sends "visible" or "invisible" to the page with data {"code":"1"}; any exception while
     * building or sending is swallowed.
     */
    protected void notifyVisibilityChanged(boolean visible) {
        BaseJsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", "1");
                String eventName = "visible";
                if (!visible) {
                    eventName = "invisible";
                }
                this.jsBridge.sendEvent(eventName, data);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages are ignored while the fragment is inactive, and only what 10 carrying an
        // Article does anything.
        if (isActive()) {
            switch (msg.what) {
                case 10:
                    if (msg.obj instanceof Article) {
                        showArticleActionDialog((Article) msg.obj);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isWebViewReady() {
        return this.webViewReady;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // A resultCode of 0 is RESULT_CANCELED. A gallery result (100) also needs data with a uri,
        // and a missing one is reported as a cancel.
        if (requestCode == 100) {
            if (resultCode != 0 && data != null) {
                uri = data.getData();
                if (uri != null) {
                    handleGalleryResult(uri);
                    return;
                }
            }
            sendUploadError(this.callbackName, "image", "", true);
        } else if (requestCode == 101) {
            if (resultCode == 0) {
                sendUploadError(this.callbackName, "image", "", true);
            } else {
                handleCameraPhoto();
            }
        } else if (requestCode == 102) {
            if (resultCode == 0) {
                sendUploadError(this.callbackName, "video", "", true);
            } else {
                handleCameraVideo();
            }
        }
    }

    /**
     * Resolves the picked uri to a file path, records it as uploadable and replies with uri,
     * width, height and size, e.g. {"uri":"/p/a.jpg","width":"640","height":"480","size":52011}. A
     * path that can't be resolved, or a missing file, gets a no-photo error.
     */
    private void handleGalleryResult(Uri uri) {
        if (uri != null) {
            String path = TtUtils.getPathFromUri(getActivity(), uri);
            if (StringUtils.isEmpty(path)) {
                sendUploadError(this.callbackName, "image", getString(R.string.photo_error_no_photo),
                        false);
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("uri", path);
                    // The path is recorded before the EXIF read, so it stays uploadable even if a
                    // later step throws.
                    this.pickedFilePaths.add(path);
                    long size2 = file.length();
                    ExifInterface exif = readExifInterface(path);
                    // An absent tag gives null, and JSONObject.put with a null value leaves that
                    // key out of the reply.
                    String width = exif.getAttribute("ImageWidth");
                    String height = exif.getAttribute("ImageLength");
                    result.put("width", width);
                    result.put("height", height);
                    result.put("size", size2);
                    BaseJsBridge jsBridge;
                    // With no bridge, the result is dropped and no error reply is sent.
                    if (this.jsBridge != null) {
                        jsBridge = this.jsBridge;
                        String callbackId = this.callbackName;
                        String resultJson = result.toString();
                        jsBridge.sendCallback(callbackId, resultJson);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // reported below, as a missing photo
                }
            }
            sendUploadError(this.callbackName, "image", getString(R.string.photo_error_no_photo),
                    false);
        }
    }

    /**
     * Reports the photo the camera wrote to pendingFile, in the same format as a gallery pick.
     */
    private void handleCameraPhoto() {
        BaseJsBridge jsBridge;
        if (this.pendingFile != null && this.pendingFile.exists()) {
            try {
                JSONObject result = new JSONObject();
                result.put("uri", this.pendingFile.getPath());
                this.pickedFilePaths.add(this.pendingFile.getPath());
                long size2 = this.pendingFile.length();
                ExifInterface exif = readExifInterface(this.pendingFile.getPath());
                String width = exif.getAttribute("ImageWidth");
                String height = exif.getAttribute("ImageLength");
                result.put("width", width);
                result.put("height", height);
                result.put("size", size2);
                if (this.jsBridge != null) {
                    jsBridge = this.jsBridge;
                    String callbackId = this.callbackName;
                    String resultJson = result.toString();
                    jsBridge.sendCallback(callbackId, resultJson);
                    return;
                }
                return;
            } catch (Exception e) {
                // reported below, as a missing photo
            }
        }
        sendUploadError(this.callbackName, "image", getString(R.string.photo_error_no_photo),
                false);
    }

    /**
     * Reports the recorded video as uri, duration in whole seconds and size; e.g. 9,800 ms of
     * metadata gives a duration of 9.
     */
    private void handleCameraVideo() {
        if (this.pendingFile != null && this.pendingFile.exists()) {
            try {
                Uri uri = UriParser.toUri(getActivity(), this.pendingFile);
                JSONObject result = new JSONObject();
                result.put("uri", this.pendingFile.getPath());
                this.pickedFilePaths.add(this.pendingFile.getPath());
                long duration = getVideoDurationMs(getActivity(), uri) / 1000L;
                long size2 = this.pendingFile.length();
                result.put("duration", duration);
                result.put("size", size2);
                if (this.jsBridge != null) {
                    this.jsBridge.sendCallback(this.callbackName, result.toString());
                    return;
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
        sendUploadError(this.callbackName, "video", getString(R.string.video_error_no_video), false);
    }

    /**
     * Starts an image pick. The type defaults to camera and the reply name to the empty string,
     * and the photo target is a fresh IMG<millis>.jpeg in the picture cache dir. Gallery asks with
     * code 100 and camera with 101; any other type only sets pendingFile.
     */
    void pickImage(JSONObject params) {
        if (isActive()) {
            String type = "camera";
            if (params != null) {
                type = params.optString("type", type);
                this.callbackName = params.optString("callback");
            }
            File file = EnvironmentUtils.getCacheSubDir(getActivity(), "picture");
            StringBuilder sb = new StringBuilder();
            sb.append("IMG");
            sb.append(System.currentTimeMillis());
            sb.append(".jpeg");
            this.pendingFile = new File(file, sb.toString());
            if (type.equals("gallery")) {
                TtUtils.requestStoragePermission(getActivity(), this, 100);
            } else if (type.equals("camera")) {
                TtUtils.requestCameraAndStoragePermission(getActivity(), this, 101,
                        this.pendingFile.getParent(), this.pendingFile.getName());
            }
        }
    }

    /**
     * Uploads a previously reported file for the page. It needs upload_url, uri and upload_key;
     * the uri must be in pickedFilePaths and still exist, and param must be a JSON object. Each
     * failure replies with an error whose info matches fileType, and is blank for other types.
     */
    void uploadFile(String fileType, JSONObject params) {
        if (isActive() && params != null) {
            String url = params.optString("upload_url");
            String param = params.optString("param");
            String uri = params.optString("uri");
            String uploadKey = params.optString("upload_key");
            String callback = params.optString("callback");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(uploadKey)) {
                File file = new File(uri);
                String paramObject = toParamObjectString(param);
                if (!this.pickedFilePaths.contains(uri) || !file.exists()) {
                    sendUploadError(callback, fileType, fileType.equals("image") ? getString(R.string.photo_error_no_photo)
                            : fileType.equals("video") ? getString(R.string.video_error_no_video) : "", false);
                } else if (paramObject == null) {
                    sendUploadError(callback, fileType, "", false);
                } else {
                    Map<String, com.bytedance.retrofit2.mime.TypedFile> params2 = new HashMap<>();
                    // The file is sent under the name given by upload_key.
                    params2.put(uploadKey, new com.bytedance.retrofit2.mime.TypedFile(null, file));
                    // the fragment keeps the callback; the request only holds a weak proxy of it
                    ServiceCreator.createService("http://upload.example", WebParamApi.class)
                            .postWebParams(true, url, paramObject,
                                    params2)
                            .enqueue(WeakProxyFactory.createWeakProxy(retainCallback(new UploadCallback(this,
                                    callback, fileType))));
                }
            } else {
                sendUploadError(callback, fileType, fileType.equals("image") ? getString(R.string.photo_error_no_photo)
                        : fileType.equals("video") ? getString(R.string.video_error_no_video) : "", false);
            }
        }
    }

    /**
     * Starts a recording request. It stores the reply name and max_time (default 10), names a
     * fresh IMG<millis>.mp4 in the picture cache dir and asks for permission with code 102.
     */
    void recordVideo(JSONObject params) {
        if (params != null) {
            this.callbackName = params.optString("callback");
            this.maxVideoDuration = params.optLong("max_time", 10);
        }
        File file = EnvironmentUtils.getCacheSubDir(getActivity(), "picture");
        StringBuilder sb = new StringBuilder();
        sb.append("IMG");
        sb.append(System.currentTimeMillis());
        sb.append(".mp4");
        this.pendingFile = new File(file, sb.toString());
        requestCameraPermission(102, this.pendingFile.getParent(), this.pendingFile.getName());
    }

    /**
     * Asks for camera and storage permission together, and CameraPermissionCallback launches the
     * recorder once both are granted. Nothing happens without an activity or while the fragment is
     * inactive.
     */
    private void requestCameraPermission(int requestCode, String fileDir, String fileName) {
        if (getActivity() != null && isActive()) {
            PermissionManager.getInstance().requestPermissions(getActivity(),
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    new CameraPermissionCallback(this, fileDir, fileName, requestCode));
        }
    }

    /**
     * Normalises param through Gson: {"a":1} gives the same object text, while an array, a
     * primitive, empty text or malformed text gives null.
     */
    private static String toParamObjectString(String param) {
        try {
            JsonElement element = new JsonParser().parse(param);
            return element.isJsonObject() ? element.getAsJsonObject().toString() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns null when the file can't be read.
     */
    public static ExifInterface readExifInterface(String source) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(source);
        } catch (IOException e) {
            e.printStackTrace();
            exifInterface = null;
        }
        return exifInterface;
    }

    /**
     * Builds the page's error reply; e.g. type image with cancel gives
     * {"error":1,"image":1,"info":"","cancel":1}. Nothing is sent without a bridge.
     */
    private void sendUploadError(String callbackId, String type, String info, boolean cancel) {
        String errorKey = "error";
        try {
            JSONObject result = new JSONObject();
            result.put(errorKey, 1);
            result.put(type, 1);
            result.put("info", info);
            if (cancel) {
                result.put("cancel", 1);
            }
            if (this.jsBridge != null) {
                this.jsBridge.sendCallback(callbackId, result.toString());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the duration metadata in milliseconds. A read failure or a non-numeric value gives 0,
     * and the retriever is released in every case.
     */
    public static long getVideoDurationMs(Context context, Uri uri) throws IOException {
        String time = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                mediaMetadataRetriever.setDataSource(context, uri);
            }
            time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaMetadataRetriever.release();
        }
        return isNumeric(time) ? Long.parseLong(time) : 0;
    }

    /**
     * True only for non-blank, all-digit text: "1500" passes, while "-5", "1.5" and " 7" fail.
     */
    public static boolean isNumeric(String str) {
        return str != null && !"".equals(str.trim()) && str.matches("^[0-9]*$");
    }

    /**
     * Receives bridge calls from the page; most handlers act only while the fragment is active.
     */
    protected class JsCallback extends WebViewHost.SearchTipCallback {
        @Override
        public void onArticleSelected(long groupId, String extraInfo) {
            // Keeps the ids and loads the article through ArticleLoadTask with the fragment's
            // messageHandler; a group id of 0 or less is ignored.
            if (WebBridgeFragment.this.isActive() && groupId > 0) {
                WebBridgeFragment.this.groupId = groupId;
                WebBridgeFragment.this.extraInfo = extraInfo;
                new ArticleLoadTask(WebBridgeFragment.this.messageHandler, new Article(groupId, 0, 0)).execute();
            }
        }

        @Override
        public void onJsEvent(String eventId, String eventName, JSONObject data) {
            // Forwarded only when there is a non-empty event id and an outer listener.
            if (WebBridgeFragment.this.isActive() && !StringUtils.isEmpty(eventId) && WebBridgeFragment.this.webCallback != null) {
                WebBridgeFragment.this.webCallback.onJsEvent(eventId, eventName, data);
            }
        }

        @Override
        public void showSearchTip(String tip, int type) {
            // Search tips show only when the fragment is hosted by a BrowserActivity.
            BrowserActivity activity = WebBridgeFragment.this.getActivity() instanceof BrowserActivity ? (BrowserActivity) WebBridgeFragment.this.getActivity() : null;
            if (activity != null) {
                activity.showSearchTip(tip, type);
            }
        }

        @Override
        public void onWebViewReady(WebView wv) {
            // Read back through isWebViewReady.
            WebBridgeFragment.this.webViewReady = true;
        }

        @Override
        public void onPickImage(String requestName, JSONObject params) {
            if (WebBridgeFragment.this.isActive()) {
                WebBridgeFragment.this.pickImage(params);
            }
        }

        @Override
        public void onUploadImage(String requestName, JSONObject params) {
            if (WebBridgeFragment.this.isActive()) {

                WebBridgeFragment.this.uploadFile("image", params);
            }
        }

        @Override
        public void onRecordVideo(String actionName, JSONObject params) {
            if (WebBridgeFragment.this.isActive()) {
                WebBridgeFragment.this.recordVideo(params);
            }
        }

        @Override
        public void onUploadVideo(String requestName, JSONObject params) {
            if (WebBridgeFragment.this.isActive()) {
                WebBridgeFragment.this.uploadFile("video", params);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility and title changes are forwarded to the outer listener when it is present.
            if (WebBridgeFragment.this.webCallback != null) {
                WebBridgeFragment.this.webCallback.onVisibilityChanged(visible);
            }
        }

        @Override
        public void onTitleChanged(String title) {
            if (WebBridgeFragment.this.webCallback != null) {
                WebBridgeFragment.this.webCallback.onTitleChanged(title);
            }
        }
    }

}
