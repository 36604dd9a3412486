/*
 * Writes a Bitmap as PNG to folder/fileName, creating the folder and file when needed. It returns
 * true only when compress and flush complete without throwing.
 */
package com.ss.android.media.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();
    
    public static boolean saveBitmap(Bitmap bitmap, String folder, String fileName) {
        File dirFile = new File(folder);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(dirFile + "/" + fileName);
        if (!myCaptureFile.exists()) {
            try {
                myCaptureFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
}
