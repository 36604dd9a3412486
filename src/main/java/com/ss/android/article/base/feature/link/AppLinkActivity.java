/*
 * Receives external launches and decides where each one goes. A shared video file goes to the
 * upload service, and a viewed file or content URI opens LocalVideoActivity. Web links are
 * rewritten into an in-app scheme and opened through DownloadUtils: a native detail page for some
 * links on the app's own hosts, the in-app webview otherwise. onCreate runs handleIntent, starts
 * the app's normal launcher entry when it returns false, and then finishes unless the shared-video
 * branch cleared shouldFinish. In that case the activity waits in onActivityResult for the publish
 * flow and then opens the mine module's page.
 */
package com.ss.android.article.base.feature.link;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 处理程序的一些调起。
 */
public class AppLinkActivity extends TransitionActivity {
    /**
     * Request code passed to the upload service's retry; onActivityResult matches on it to
     * recognise the return from the publish flow.
     */
    private static int publishRequestCode = 10001;
    /**
     * Cleared only by the shared-video branch, so onCreate leaves the activity open for the upload
     * result; every other path finishes at once.
     */
    private boolean shouldFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Any exception from routing or from the fallback launch is swallowed, so a bad link
            // still reaches the finish check below instead of crashing.
            try {
                // A false result means no branch took the link, so the normal launcher entry is
                // started instead.
                if (!handleIntent(getIntent())) {
                    startNormalApp();
                }
            } catch (Exception e) {
            }
        }
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finish is posted to the main handler rather than done inside the touch callback, and
        // it is skipped if the activity is already finishing.
        if (!isFinishing()) {
            BaseApplication.getMainHandler().post(new FinishActivityTask(this));
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when it started another screen or flow for the intent. Branches are tried
     * in order: ACTION_SEND with a video type, then a file or content URI under ACTION_VIEW, then
     * http or https. Any other scheme, a missing URI, an empty path or a file that does not exist
     * gives false.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // A send intent is handled only as a video share; any other MIME type returns false
        // without looking at the data URI.
        if (Intent.ACTION_SEND.equals(intent.getAction())){
            String type = intent.getType();
            if (!TextUtils.isEmpty(type) && type.startsWith("video/")) {
                String videoPath = TtUtils.getPathFromIntent(intent, this);
                if (TextUtils.isEmpty(videoPath)){
                    return false;
                }
                File file = new File(videoPath);
                if (!file.exists()) {
                    return false;
                }
                EventTracker.onEvent(this, "app_start", "publish_video_launch");
                MediaAppData.sLaunchFlag = true;
                // Only the file size and the path (passed twice) carry data; the remaining
                // arguments are empty strings, zeros or null.
                VideoUploadModel uploadModel = new VideoUploadModel("", "", file.length(), "", 0L, 0L, 0, null, null, videoPath, videoPath, 0, 0, 0);
                uploadModel.cached = true;
                // The upload screen is started for a result, which is why shouldFinish is cleared
                // next.
                UploadServiceProxy.getInstance().retry(this, uploadModel, publishRequestCode);
                shouldFinish = false;
                return true;
            }
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        Logger.d("AppLinkActivity", "uri = " + uri.toString());
        String scheme = uri.getScheme();

        // TtUtils resolves the file or content URI to a filesystem path, and the player gets a
        // file URI rebuilt from that path, the only scheme LocalVideoActivity reads.
        if (("file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme))
                && "android.intent.action.VIEW".equals(intent.getAction())) {
            String path = TtUtils.getPathFromIntent(intent, this);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            Intent videoIntent = new Intent(this, LocalVideoActivity.class);
            videoIntent.setData(Uri.fromFile(file));
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(videoIntent);
            EventTracker.onEvent(this, "app_start", "click_local_video");
            MediaAppData.sLaunchFlag = true;
            return true;
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            String path = uri.getPath();
            // Links on this host are not handled here, so onCreate falls back to the normal
            // launch.
            if ("d.videoapp.example".equalsIgnoreCase(host)) {
                return false;
            } else if ("videoapp.example".equalsIgnoreCase(host)
                    || "m.videoapp.example".equalsIgnoreCase(host)
                    || "www.videoapp.example".equalsIgnoreCase(host)
                    || "open.videoapp.example".equalsIgnoreCase(host)) {
                // 本应用站点的链接
                Pattern p = Pattern.compile("/i[1-9]\\d*/");
                // Empty or root paths and the two listed prefixes are not opened in the app;
                // returning false sends them to the normal launch.
                if (TextUtils.isEmpty(path) || path.equals("/")
                        || path.startsWith("/sem/keyword/")
                        || path.startsWith("/sem/p/brand_landingpage6/")) {
                    return false;
                }
                // A detail link opens natively only when its scheme query parameter, once
                // resolved, has a local scheme and the host detail. Otherwise it falls through to
                // the webview below.
                if (path.startsWith("/m/detail/") || p.matcher(path).matches()) {    //内嵌打开详情页
                    String schemeUrl = null;
                    schemeUrl = queryParam(uri, "scheme");
                    if (!TextUtils.isEmpty(schemeUrl)) {
                        schemeUrl = SchemeUtils.resolveSnssdkScheme(schemeUrl);
                        Uri schemeUri = Uri.parse(schemeUrl);
                        if (SchemeUtils.isLocalSchemeUrl(schemeUri.getScheme()) && "detail".equals(schemeUri.getHost())) {
                            return DownloadUtils.openUrlDefault(getApplicationContext(), schemeUrl);
                        }
                    }
                }
            }
            try {
                EventTracker.onEvent(this, "app_start", "click_wap_browser");
                MediaAppData.sLaunchFlag = true;
                UrlBuilder urlBuilder = new UrlBuilder("sslocal://webview");
                urlBuilder.addParam("url", URLEncoder.encode(uri.toString(), "UTF-8"));
                String url = urlBuilder.build();
                boolean handled = DownloadUtils.openUrlDefault(getApplicationContext(),
                        SchemeUtils.resolveSnssdkScheme(url));
                // The go_detail event is logged only when the open succeeded.
                if (handled) {
                    JSONObject json = new JSONObject();
                    EventParamsBuilder.appendParams(json, "enter_from", "click_other", "category_name", "wap_browser");
                    AppLogger2.logEvent("go_detail", json);
                }
                Logger.d("AppLinkActivity", "open url = " + url);
                return handled;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the query value, null when the key is absent, or an empty string if
     * getQueryParameter throws, as it does on an opaque URI.
     */
    private static String queryParam(Uri u, String key) {
        String value = "";
        try {
            value = u.getQueryParameter(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Launches the app's own launcher activity in a new task with quick_launch set, and does
     * nothing if the package has no launch intent.
     */
    private void startNormalApp() {
        PackageManager manager = getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(getPackageName());
        if (null != intent) {
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            intent.setPackage(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("quick_launch", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the publish flow's result is handled: the mine page opens and this activity, kept
        // alive by shouldFinish, finishes.
        if (publishRequestCode == requestCode){
            Intent intent = new Intent(this, ModuleContainer.getModule(MineRouter.class).getFragmentClass());
            startActivity(intent);
            finish();
        }
    }
}
