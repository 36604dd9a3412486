/*
 * Picks the invite code, supplies an image for sharing, and launches another app's image-share
 * screens. shareImage either hands back a ready image at once or starts a CoverRenderTask. That
 * task renders a cover from a downloaded template into a ShareImagePaths object and reports
 * through ShareImageCallback on the main thread. The two share methods send an ACTION_SEND intent
 * to a fixed component and report whether it could be started.
 */
package com.alvabex.feature.fantasy.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.settings.FantasySettings;

import java.io.File;

public final class ShareHelper {

    /**
     * Prefers the stored mark value, upper-cased. When that is empty it uses the
     * default_invite_code config value, with a built-in fallback.
     */
    public static String getInviteCode(){
        String inviteCode = FantasyStateManager.getInstance().getMarkValue();
        if(TextUtils.isEmpty(inviteCode)){
            inviteCode = FantasySdk.getConfigString("default_invite_code", "BAIWAN");
        }else{
            inviteCode = inviteCode.toUpperCase();
        }
        return inviteCode;
    }

    /**
     * True means the callback has been or will be called. It is called synchronously with
     * content.getImage() when FileUtils.isFile accepts that image, or later with the rendered cover
     * path, which may be null. False means the callback is never called.
     */
    static boolean shareImage(FantasyShareContent content, ShareImageCallback callback){
        boolean result = false;
        // Needs non-null content and callback with picture mode on; otherwise it returns false and
        // never calls back.
        if(content != null && FantasyShareContent.pictureMode && callback != null){
            final String appName = FantasySdk.getAppName();
            final String inviteCode = ShareHelper.getInviteCode();
            // The invite code and the app name must both be non-empty; the app name is only
            // checked and not passed on.
            if(!TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(appName)){
                if(FileUtils.isFile(content.getImage())){
                    callback.onImageReady(content.getImage());
                    result = true;
                }else{
                    // A positive bonus selects the winning template URL and later makes the cover
                    // show the amount.
                    final boolean hasPrice = content.getBonus() > 0;
                    String downloadUrl = null;
                    if(hasPrice){
                        downloadUrl = FantasySettings.getInstance().shareImageTextWinUrl.getValue();
                    }else{
                        downloadUrl = FantasySettings.getInstance().shareImageTextUrl.getValue();
                    }
                    if(!TextUtils.isEmpty(downloadUrl)){
                        // The template's file name is the URL's last path segment. A URL ending in
                        // '/' gives an empty name, and the method returns false.
                        String downloadName = FantasyUtils.getFileName(downloadUrl);
                        if(!TextUtils.isEmpty(downloadName)){
                            String cacheDir = StorageUtils.getCacheDirPath(FantasySdk.getApplication());
                            ShareImagePaths shareImagePaths = new ShareImagePaths();
                            shareImagePaths.imagePath = cacheDir+ "/" + downloadName;
                            // The cover always goes to the same cache file, so each render
                            // overwrites the previous one.
                            shareImagePaths.coverPath = cacheDir + "/fantasy_wxshare.png";
                            // inviteCode is passed as priceText, the text drawn large on the
                            // cover.
                            new CoverRenderTask("wxshare_download_cover", shareImagePaths, downloadUrl, cacheDir, downloadName, inviteCode, hasPrice, content, callback).start();
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mutable holder shared with CoverRenderTask: imagePath is the downloaded template and
     * coverPath the output, which the task sets to null when no cover could be made. Only
     * ShareHelper can construct it.
     */
    static class ShareImagePaths{
        String imagePath;
        String coverPath;

        private ShareImagePaths(){}
    }

    /**
     * Receives a file path, or null when rendering failed. When called through shareImage it runs
     * on the caller's thread or on the main thread.
     */
    public interface ShareImageCallback{
        void onImageReady(String imagePath);
    }

    /**
     * Opens the fixed component's timeline share screen with the title as the Kdescription extra.
     * The image is attached only if its file exists; otherwise the screen opens without one.
     * Returns false if anything throws, such as no matching activity or a null imagePath.
     */
    static boolean shareToTimeline(Context ctx, String imagePath, String articleTitle) {
        boolean success = true;
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra("Kdescription", articleTitle != null ? articleTitle : "");
            // NEW_TASK lets ctx be a non-Activity context, and CLEAR_TASK with it starts the
            // target in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // A plain file URI is passed, so the receiving app must be able to read the path
                // directly; this is what the chmod in CoverRenderTask allows for a rendered cover.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }

            ctx.startActivity(intent);
        } catch (Throwable e) {
            success = false;
            Logger.throwException(e);
        }
        return success;
    }

    /**
     * Same flow as shareToTimeline but aimed at the ShareImgUI component; unlike shareToTimeline,
     * it is public.
     */
    public static boolean shareToFriend(Context ctx, String imagePath, String articleTitle) {
        boolean success = true;
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Kdescription", articleTitle != null ? articleTitle : "");

            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }
            ctx.startActivity(intent);
        } catch (Throwable e) {
            success = false;
            Logger.throwException(e);
        }
        return success;
    }
}
