/*
 * Hosts a transitional screen that sends one article or entry share to the Weibo client through
 * the Weibo SDK and reports the outcome. shareArticle and shareEntry check that the Weibo app is
 * installed and gather the text, link, image URL and log parameters. launch passes these as intent
 * extras and keeps the caller's callback in a static field. onCreate gets the SDK handle, reads
 * the extras and builds and sends the message in shareContent. onNewIntent hands returning intents
 * to the SDK with this screen as handler, and a records the response and finishes. onDestroy logs
 * the outcome and fires the callback only if a response came.
 */
package com.ss.android.article.base.feature.action.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.n;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.utils.Utility;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.zenretor.android.R;

import java.io.File;

import org.json.JSONObject;

public class WeiboShareActivity extends TransitionActivity implements e.a {
    /**
     * Read from the intent in onCreate, falling back to ARTICLE when absent.
     */
    protected VideoActionDialog.DisplayMode displayMode;
    private JSONObject logExtra;

    protected String shareUrl;
    private String imageUrl;
    /**
     * Set only in the response handler. onResume reads it to decide whether to finish on its own,
     * and onDestroy reads it to decide whether to report at all.
     */
    private boolean responded = false;
    /**
     * Becomes true only when the response status is 0, and stays false for any other value.
     */
    private boolean shareSuccess;
    /**
     * Set by launch and cleared by notifyResult, so a later launch overwrites an earlier pending
     * callback.
     */
    private static WeiboShareCallback shareCallback;
    public static interface WeiboShareCallback {
        public void onShareResult(boolean shareSuccess);
    }
    public static void shareArticle(
            Context context,
            ArticleInfo articleInfo,
            VideoActionDialog.DisplayMode displayMode,
            String iconSeat,
            String categoryName,
            WeiboShareCallback callback,
            JSONObject logExtra) {
        // A null articleInfo does nothing. A null context falls back to the application instance,
        // and launch then adds the new-task flag because it is not an Activity.
        if (articleInfo != null) {
            Context _context = context;
            if (_context == null) {
                _context = BaseApplication.getInstance();
            }
            if (!AppInstallUtils.isAppInstalled(_context, "com.sina.weibo")) {
                ToastUtils.showToast(_context, R.string.toast_weibo_not_install);
                return;
            }
            // The next source is tried only when an ImageInfo is null. A large image whose mImage
            // is null therefore yields an empty URL without trying the others, and shareContent
            // then attaches no image.
            ImageInfo imageInfo = articleInfo.getLargeImage();
            if (imageInfo == null) {
                imageInfo = articleInfo.getThumbImage();
            }
            if (imageInfo == null) {
                imageInfo = articleInfo.getCoverImage();
            }
            String imageUrl = imageInfo != null && imageInfo.mImage != null ? imageInfo.mImage.url : "";
            // A caller-supplied logExtra is used as is. Otherwise the params are built from the
            // article and displayMode, so displayMode must be non-null on this path.
            if (logExtra == null) {
                logExtra = ActionLogHelper.getActionLogParams(articleInfo);
                EventParamsBuilder.appendParams(logExtra,
                        "position", displayMode.position,
                        "section", displayMode.section,
                        "icon_seat", iconSeat,
                        "fullscreen", displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                        "share_platform", "weibo",
                        "article_type", "video",
                        "format", ActionLogHelper.getShareStyle(VideoActionDialog.Action.WEIBO));
                ActionLogHelper.putCategory(logExtra, categoryName, displayMode);
            }
            launch(_context, articleInfo.getTitle(), articleInfo.getShareUrl(), imageUrl, displayMode, logExtra, callback);
        }
    }

    public static void shareEntry(
            Context context,
            String title,
            EntryItem entryItem,
            VideoActionDialog.DisplayMode displayMode) {
        // Does nothing unless the title, entry and display mode are all present. The icon URL
        // becomes the image and no callback is passed, so the result is only logged.
        if (!TextUtils.isEmpty(title) && entryItem != null && displayMode != null) {
            Context _context = context;
            if (_context == null) {
                _context = BaseApplication.getInstance();
            }
            if (!AppInstallUtils.isAppInstalled(_context, "com.sina.weibo")) {
                ToastUtils.showToast(_context, R.string.toast_weibo_not_install);
                return;
            }
            JSONObject logExtra = EventParamsBuilder.buildParams(
                    "position", displayMode.position,
                    "section", displayMode.section,
                    "icon_seat", "inside",
                    "fullscreen", displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                    "share_platform", "weibo",
                    "article_type", "video",
                    "category_name", "pgc",
                    "enter_from", "click_pgc",
                    "format", ActionLogHelper.getShareStyle(VideoActionDialog.Action.WEIBO));
            launch(_context, title, entryItem.mShareUrl, entryItem.mIconUrl, displayMode, logExtra, null);
        }
    }

    private static void launch(
            Context context,
            String content,
            String shareUrl,
            String imageUrl,
            VideoActionDialog.DisplayMode displayMode,
            JSONObject logExtra,
            WeiboShareCallback callback) {
        // A null content launches nothing and leaves any earlier callback in place. An empty one
        // still launches, and onCreate then finishes without sharing.
        if (content != null) {
            shareCallback = callback;
            Intent intent = new Intent(context, WeiboShareActivity.class);
            intent.putExtra("key_content", content);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("event_display_mode", displayMode);
            intent.putExtra("img_url", imageUrl);
            // An empty link omits the share_url extra, and shareContent then sends no webpage
            // object.
            if (!TextUtils.isEmpty(shareUrl)) {
                intent.putExtra("share_url", VideoActionHelper.buildShareUrl(shareUrl, "weibo"));
            }
            if (logExtra != null) {
                intent.putExtra("log_extra", logExtra.toString());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Lets onResume tell the resume right after onCreate apart from a later return to this screen.
     */
    private boolean firstResume = true;

    private f weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;
        super.onCreate(savedInstanceState);

        weiboApi = n.a(this, "YOUR_WEIBO_APP_KEY");
        // When a() returns false, the screen finishes before any extras are read, so no share is
        // sent and nothing is reported.
        if (!weiboApi.a()) {
            finish();
            return;
        }
        weiboApi.b();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        displayMode = (VideoActionDialog.DisplayMode) intent.getSerializableExtra("event_display_mode");
        if (displayMode == null) {
            displayMode = VideoActionDialog.DisplayMode.ARTICLE;
        }

        imageUrl = intent.getStringExtra("img_url");
        shareUrl = intent.getStringExtra("share_url");
        logExtra = EventParamsBuilder.parseJson(intent.getStringExtra("log_extra"));

        String shareContent = intent.getStringExtra("key_content");
        if (TextUtils.isEmpty(shareContent)) {
            finish();
            return;
        }
        shareContent(shareContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume that follows creation. On a later resume, finish unless a response has
        // already done so.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // 如果能收到微博客户端返回的结果直接退出，会在onResponse处理finish
        if (!isFinishing() && !responded) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Posting the finish, instead of finishing here, lets super.dispatchTouchEvent handle the
        // current event first. Each press posts a new runnable, and repeats are ignored by the
        // isFinishing check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Finish this page once the user touches it
            BaseApplication.getMainHandler().post(
                    new WeiboFinishRunnable(this));
        }
        return super.dispatchTouchEvent(ev);
    }

    private void shareContent(String shareContent) {
        // The text object is always attached. A webpage object is added only when shareUrl is set,
        // and an image only when the cached copy exists.
        h weiboMessage = new h();
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        weiboMessage.a = textObject;

        if (!TextUtils.isEmpty(shareUrl)) {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.actionUrl = shareUrl;
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = getResources().getString(
                    R.string.app_name);
            mediaObject.description = shareContent;

            // The card thumbnail is always the app icon; the shared picture travels separately as
            // the image object below.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon);
            mediaObject.setThumbImage(bitmap);
            weiboMessage.c = mediaObject;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // If the cache lookup returns null, no image is attached and the rest of the message
            // is still sent.
            File imgFile = FrescoUtils.getDiskCacheFile(Uri.parse(imageUrl));
            if (imgFile != null) {
                try {
                    // The copy goes to a fixed name in the external cache directory, so each share
                    // overwrites the previous one. Any exception drops only the image.
                    String tmpCacheFile = EnvironmentUtils.getExternalCachePath(this) + "/wbshare_img.png";
                    FileUtils2.copyFile(imgFile.getAbsolutePath(), tmpCacheFile);
                    ImageObject imgObj = new ImageObject();
                    imgObj.imagePath = tmpCacheFile;
                    if (FileUtils2.pathExists(tmpCacheFile)) {
                        weiboMessage.b = imgObj;
                    }
                } catch (Throwable e) {
                    // ignore...
                }
            }
        }

        // Called once from onCreate, so each creation of this screen sends at most one request.
        com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        weiboApi.a(this, request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboApi != null) {
            // Finishes when there is no SDK handle or when a(intent, this) returns false.
            // Otherwise the screen stays open for the response handler to finish it.
            if (!weiboApi.a(intent, this)) {
                if (!isFinishing()) {
                    finish();
                }
            }
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.api.a.c baseResponse) {
        // Marking the response first stops onResume from finishing on its own and makes onDestroy
        // report. The screen finishes whatever the status.
        responded = true;
        switch (baseResponse.b) {
        case 0:
            shareSuccess = true;
            break;
        default:
            break;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed by a touch, a later resume or an SDK rejection got no response, so it
        // logs nothing and leaves the callback uncalled.
        if (responded) {
            notifyResult(shareSuccess);
        }
    }

    private void notifyResult(boolean shareSuccess) {
        // Logs share_done or share_fail with the parsed params. The static field is cleared before
        // the callback runs, so a callback that starts a new share does not lose its new callback.
        AppLogger2.onEvent(shareSuccess ? "share_done" : "share_fail", logExtra);
        WeiboShareCallback callback = shareCallback;
        shareCallback = null;
        if (callback != null) {
            callback.onShareResult(shareSuccess);
        }
    }

}
