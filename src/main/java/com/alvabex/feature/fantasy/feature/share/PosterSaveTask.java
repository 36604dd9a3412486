/*
 * Builds a 750×1334 share poster on a background thread, saves it as a PNG in the app cache dir
 * and stores the path on the owning screenshot share dialog. The run reads the dialog's screenshot
 * bitmap. It makes sure the banner, and for a known owner the avatar, are cached locally through
 * the host, then draws the screenshot, an invite-code row and the banner onto one canvas. The file
 * is written only when a banner bitmap can be decoded; otherwise the dialog's imagePath is left as
 * it was. All bitmaps and the output stream are released in a finally block, and errors are
 * swallowed or logged rather than thrown.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FantasyUtils;
import com.alvabex.feature.fantasy.util.StorageUtils;

import java.io.FileOutputStream;

class PosterSaveTask extends BackgroundTask {
    final ScreenshotShareDialog content;

    PosterSaveTask(ScreenshotShareDialog screenshotShareDialog, String name) {
        super(name);
        this.content = screenshotShareDialog;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An empty banner setting skips the whole task, so no poster is made and nothing is
            // requested from the host.
            String bannerUrl = FantasySettings.getInstance().screenshotBanner.getValue();
            if (!TextUtils.isEmpty(bannerUrl)) {
                String cacheDirPath = StorageUtils.getCacheDirPath(FantasySdk.getApplication());
                String avatarUrl = FantasySdk.getProvider().getAvatarUrl();
                String avatarFileName = FantasyUtils.getFileName(avatarUrl);
                String bannerFileName = FantasyUtils.getFileName(bannerUrl);
                // When no file name can be taken from the URL, the path stays empty, and that
                // empty path is what the cache checks below receive.
                String avatarPath = TextUtils.isEmpty(avatarFileName) ? "" : cacheDirPath + "/" + avatarFileName;
                String screenshotPath = cacheDirPath + "/fantasy_screenshot.png";
                String bannerPath = TextUtils.isEmpty(bannerFileName) ? "" : cacheDirPath + "/" + bannerFileName;
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(FantasySdk.getApplication());
                // Fetch the avatar and the banner into the cache dir when they are missing
                if (!(FantasyStateManager.getInstance().getOwner() == null || FileUtils.isFile(avatarPath) || !networkAvailable || TextUtils.isEmpty(avatarUrl))) {
                    // Requested only if an owner exists, no cached file is present yet, the
                    // network is up and the URL is non-empty. Whether the avatar is actually drawn
                    // is decided later by checking the file again.
                    FantasySdk.getHost().checkPermission(avatarUrl, 8192, cacheDirPath, avatarFileName);
                }
                // Unlike the avatar, the banner request does not depend on there being an owner.
                if (!FileUtils.isFile(bannerPath) && networkAvailable && !TextUtils.isEmpty(bannerUrl)) {
                    FantasySdk.getHost().checkPermission(bannerUrl, 8192, cacheDirPath, bannerFileName);
                }
                // Uppercased for the invite-code text. A null value stays null, and that turns
                // drawAvatar off below.
                String markValue = FantasyStateManager.getInstance().getMarkValue();
                if (markValue != null) {
                    markValue = markValue.toUpperCase();
                }
                Bitmap poster = null;
                Bitmap bannerBitmap = null;
                Bitmap avatarBitmap = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // The avatar row needs both a cached avatar file and a non-empty mark value.
                    // If either is missing, that band keeps the background colour.
                    boolean drawAvatar = FileUtils.isFile(avatarPath) && !TextUtils.isEmpty(markValue);
                    // Poster: screenshot on top, invite-code row with a round avatar, banner at the bottom
                    poster = Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_4444);
                    // cavas draws onto the poster; the later canvas draws only onto the round
                    // avatar.
                    Canvas cavas = new Canvas(poster);
                    // Flags 5 combine ANTI_ALIAS_FLAG (1) and DITHER_FLAG (4).
                    Paint paint = new Paint(5);
                    paint.setFilterBitmap(true);
                    cavas.drawColor(Color.parseColor("#2C2642"));
                    // The screenshot is scaled to fill a 578×1028 area at x 86..664, y 32..1060,
                    // whatever its own size.
                    cavas.drawBitmap(this.content.screenshot, new Rect(0, 0, this.content.screenshot.getWidth(), this.content.screenshot.getHeight()), new Rect(86, 32, 664, 1060), paint);
                    bannerBitmap = BitmapFactory.decodeFile(bannerPath);
                    if (drawAvatar) {
                        avatarBitmap = BitmapFactory.decodeFile(avatarPath);
                        if (avatarBitmap != null) {
                            paint.setColor(Color.WHITE);
                            paint.setStyle(Paint.Style.FILL);
                            // Draws a white band from y 1092 to 1188 (96 px) behind the text. This
                            // paint stays white and is reused below for the circle mask.
                            cavas.drawRect(new Rect(0, 1092, 750, 1188), paint);
                            TextPaint textPaint = new TextPaint(5);
                            textPaint.setColor(Color.parseColor("#1E1E1E"));
                            textPaint.setTextSize(34.0f);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.setFakeBoldText(true);
                            // The text baseline sits at (148, 1150), to the right of the avatar
                            // slot.
                            cavas.drawText("填写邀请码 " + markValue + " 一起赚钱", 148.0f, 1150.0f, textPaint);
                            Bitmap circleAvatar = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(circleAvatar);
                            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            // The opaque white circle acts as the alpha mask. SRC_IN on paint2
                            // then keeps the avatar's pixels only inside the circle, scaled to
                            // 96×96.
                            canvas.drawCircle(48.0f, 48.0f, 48.0f, paint);
                            canvas.drawBitmap(avatarBitmap, new Rect(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight()), new RectF(0.0f, 0.0f, 96.0f, 96.0f), paint2);
                            // Placed at x 28..124, y 1076..1172, so the avatar rises 16 px above
                            // the white band's top edge at 1092.
                            cavas.drawBitmap(circleAvatar, new Rect(0, 0, circleAvatar.getWidth(), circleAvatar.getHeight()), new RectF(28.0f, 1076.0f, 124.0f, 1172.0f), paint);
                            circleAvatar.recycle();
                        }
                    }
                    if (bannerBitmap != null) {
                        // The banner fills the last 146 px of the poster (y 1188..1334).
                        cavas.drawBitmap(bannerBitmap, new Rect(0, 0, bannerBitmap.getWidth(), bannerBitmap.getHeight()), new RectF(0.0f, 1188.0f, 750.0f, 1334.0f), paint);
                        // Saving happens only in this branch, so a missing or undecodable banner
                        // means no file is written and imagePath is not updated.
                        fileOutputStream = new FileOutputStream(screenshotPath);
                        poster.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                        // imagePath is assigned only after compress has run, so the dialog never
                        // gets a path before the write.
                        this.content.imagePath = screenshotPath;
                    }
                } catch (Throwable th) {
                    // An OutOfMemoryError only triggers a GC hint. Every other failure is dropped
                    // here, which leaves imagePath unchanged.
                    if (th instanceof OutOfMemoryError) {
                        System.gc();
                    }
                } finally {
                    // The poster is recycled even after saving; only the written file outlives the
                    // task.
                    if (poster != null) {
                        poster.recycle();
                    }
                    if (bannerBitmap != null) {
                        bannerBitmap.recycle();
                    }
                    if (avatarBitmap != null) {
                        avatarBitmap.recycle();
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            // Reached only for errors outside the drawing block, such as reading the settings or
            // building cache paths.
            Logger.throwException(th2);
        }
    }
}
