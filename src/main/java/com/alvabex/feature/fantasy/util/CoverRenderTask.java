/*
 * Background job that builds a share cover image and reports its path on the main thread. It makes
 * sure the template image exists, asking the host to fetch it when the network is up. It then
 * stretches the template onto a 750x1334 canvas and draws the invite code, a fixed caption and,
 * when hasPrice is set, the bonus amount, writing the result to coverPath. Failures set
 * imagePaths.coverPath to null instead of throwing, and the run ends by posting
 * CoverRenderCallback, so the callback sees a written file path or null.
 */
package com.alvabex.feature.fantasy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;

import java.io.FileOutputStream;

/**
 * Fields are fixed at construction and read on the background thread. imagePaths is the one
 * mutable object: coverPath is cleared here on failure and read afterwards by CoverRenderCallback.
 */
final class CoverRenderTask extends BackgroundTask {

    final ShareHelper.ShareImagePaths imagePaths;
    final String downloadUrl;
    final String downloadDir;
    final String downloadName;
    final String priceText;
    final boolean hasPrice;
    /**
     * Read only when hasPrice is true, for its bonus, which is split into units and hundredths.
     */
    final FantasyShareContent shareContent;
    final ShareHelper.ShareImageCallback callback;

    CoverRenderTask(String taskName, ShareHelper.ShareImagePaths paths, String downloadUrl, String downloadDir, String downloadName, String priceText, boolean hasPrice, FantasyShareContent shareContent, ShareHelper.ShareImageCallback callback){
        super(taskName);
        this.imagePaths = paths;
        this.downloadUrl = downloadUrl;
        this.downloadDir = downloadDir;
        this.downloadName = downloadName;
        this.priceText = priceText;
        this.hasPrice = hasPrice;
        this.shareContent = shareContent;
        this.callback = callback;
    }
    @Override
    public void run() {
        try{
            // The template is checked again after the fetch attempt. If FileUtils.isFile still
            // rejects it, coverPath is cleared and no cover is drawn.
            if(!FileUtils.isFile(imagePaths.imagePath) && NetworkUtils.isNetworkAvailable(FantasySdk.getApplication())){
                // The host's checkPermission call gets the URL, 4096, the directory and the file
                // name. Its result is ignored because the file check below decides what happens
                // next.
                FantasySdk.getHost().checkPermission(downloadUrl, 4096, downloadDir, downloadName);
            }
            if(FileUtils.isFile(imagePaths.imagePath)){
                FileOutputStream fos = null;
                Bitmap resultBitmap = null;
                Bitmap sourceBitmap = null;
                try{
                    int coverWidth = 750;
                    int coverHeight = 1334;
                    // The output is always 750x1334, and the template is stretched to it whatever
                    // its own aspect ratio.
                    resultBitmap = Bitmap.createBitmap(coverWidth, coverHeight, Bitmap.Config.ARGB_4444);
                    // decodeFile returns null for a file it cannot decode, which leads to the else
                    // branch that clears coverPath.
                    sourceBitmap = BitmapFactory.decodeFile(imagePaths.imagePath);
                    if(sourceBitmap != null){
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                        paint.setFilterBitmap(true);
                        Canvas canvas = new Canvas(resultBitmap);
                        // Maps the whole source rectangle onto the whole canvas; bitmap filtering
                        // smooths the resize.
                        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new RectF(0, 0, coverWidth, coverHeight), paint);
                        TextPaint shareCodePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                        shareCodePaint.setColor(Color.WHITE);
                        int textSize = 100;
                        int textY = 838;
                        float maxWidth = 430;
                        shareCodePaint.setTextSize(textSize);
                        shareCodePaint.setFakeBoldText(true);
                        shareCodePaint.setTextAlign(Paint.Align.CENTER);
                        // priceText carries the invite code passed in by ShareHelper, and it is
                        // drawn large in the middle of the cover.
                        float codeWidth = shareCodePaint.measureText(priceText);
                        // shrink the code text until it fits, moving it up slightly each step
                        while(codeWidth > maxWidth){
                            // Each pass cuts the size by 9 and raises the baseline 3 pixels: 100
                            // at y 838 becomes 91 at 835, then 82 at 832. The loop stops when the
                            // width fits or after the step that takes the size below 40, which is
                            // 37 at y 817, so a very long code can still be drawn wider than 430.
                            textSize -= 9;
                            textY -= 3;
                            shareCodePaint.setTextSize(textSize);
                            codeWidth = shareCodePaint.measureText(priceText);
                            if(textSize < 40){
                                break;
                            }
                        }
                        // With centre alignment, x is the midpoint of the 750-wide canvas.
                        canvas.drawText(priceText, coverWidth / 2f, textY, shareCodePaint);
                        shareCodePaint.setTextSize(28.0F);
                        shareCodePaint.setFakeBoldText(false);
                        // The fixed caption is drawn above the code at size 28, not bold, and
                        // still centred.
                        canvas.drawText("使用我的邀请码获得复活机会", coverWidth / 2f, 698, shareCodePaint);
                        if(hasPrice){
                            shareCodePaint.setTextSize(78.0F);
                            // Bonus 1250 gives 12 and 50 and is shown as "12.50". Bonus 1205 gives
                            // 12 and 5, padded to "12.05". Bonus 1200 has no remainder and is
                            // shown as "12".
                            long money = shareContent.getBonus() / 100;
                            long cent = shareContent.getBonus() % 100;
                            String tmp = "";
                            if(cent <= 0){
                                tmp = tmp + money;
                            }else{
                                tmp = tmp + "" + money + "." + ((cent >= 10L) ? cent : ("0" + cent));
                            }
                            shareCodePaint.setFakeBoldText(true);
                            float moneyWidth = shareCodePaint.measureText(tmp);
                            // The amount is drawn centred at x 365, and its measured width is used
                            // to place the unit text after it.
                            canvas.drawText("" + tmp, 365, 545, shareCodePaint);
                            shareCodePaint.setTextAlign(Paint.Align.LEFT);
                            shareCodePaint.setTextSize(28.0F);
                            // With left alignment, width/2 + 375 starts the unit 10 pixels past
                            // the right edge of the centred amount (365 + width/2).
                            canvas.drawText("元", (moneyWidth / 2f) + 375, 543, shareCodePaint);
                        }
                        fos = new FileOutputStream(imagePaths.coverPath);
                        // PNG, as the cover's file name (fantasy_wxshare.png) says.
                        if(!resultBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)){
                            imagePaths.coverPath = null;
                        }
                    }else{
                        imagePaths.coverPath = null;
                    }
                }catch(Throwable t){
                    // Any error while drawing or writing, including running out of memory, leaves
                    // no cover. An OutOfMemoryError also triggers a garbage-collection request.
                    imagePaths.coverPath = null;
                    if(t instanceof OutOfMemoryError){
                        System.gc();
                    }
                }finally{
                    // Both bitmaps are recycled whether or not the write succeeded, so nothing
                    // after this block may use them.
                    if(resultBitmap != null){
                        resultBitmap.recycle();
                    }
                    if(sourceBitmap != null){
                        sourceBitmap.recycle();
                    }
                    if(fos != null){
                        try{
                            fos.close();
                        }catch(Throwable ignored){

                        }
                    }
                }
            }else{
                // The template is still missing after the fetch attempt, so there is no cover.
                imagePaths.coverPath = null;
            }
        }catch(Throwable e){
            Logger.throwException(e);
        }
        try{
            // Only a surviving coverPath gets a shell chmod that adds read permission for all
            // users, and any failure of that command is ignored.
            if(!TextUtils.isEmpty(imagePaths.coverPath)){
                Runtime.getRuntime().exec("chmod a+r " + imagePaths.coverPath);
            }
        }catch(Throwable ignored){

        }

        // The main looper runs the callback on the UI thread after everything above has finished,
        // with coverPath either set or null.
        new Handler(Looper.getMainLooper()).post(new CoverRenderCallback(this));

    }
}
