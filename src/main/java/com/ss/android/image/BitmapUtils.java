/*
 * Decodes an image file at the smallest power-of-two sample that still covers a target size,
 * scales it to cover that size exactly and crops the overflow from the centre.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the file scaled to cover width x height and crops the middle to exactly that size.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeCenterCrop(String path, float width, float height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixels are decoded here.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        // The sample doubles while the halved image still covers the target, e.g. 4000x3000 for
        // 500x500: 2 gives 2000x1500, 4 gives 1000x750, 8 gives 500x375, too short, so 4.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) {
            return null;
        }
        // The larger ratio makes both sides cover the target: 1000x750 to 500x500 uses 500/750,
        // giving 667x500, then the middle 500 columns are kept, from x = 83.
        float scale = Math.max(width / src.getWidth(), height / src.getHeight());
        int w = Math.round(src.getWidth() * scale);
        int h = Math.round(src.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(w, 1), Math.max(h, 1), true);
        // The cast drops fractions of the target, and min guards against rounding leaving the
        // scaled image a pixel short.
        int outW = Math.min((int) width, scaled.getWidth());
        int outH = Math.min((int) height, scaled.getHeight());
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - outW) / 2, (scaled.getHeight() - outH) / 2, outW, outH);
    }
}
