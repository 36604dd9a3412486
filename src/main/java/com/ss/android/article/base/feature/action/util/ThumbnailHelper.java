/*
 * Produces JPEG thumbnail bytes from an image reference. An http URL is resolved to a file through
 * FrescoUtils.getDiskCacheFile, and any other string is treated as a local file path. The image is
 * decoded through BitmapUtils.decodeCenterCrop with 114 by 114 and compressed as JPEG at quality
 * 85. The bundled app icon is used when no URL is given and the default is allowed.
 */
package com.ss.android.article.base.feature.action.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.image.BitmapUtils;
import com.ss.android.image.FrescoUtils;
import com.zenretor.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ThumbnailHelper {

	/**
	 * Copies the decoded icon into a mutable ARGB_8888 bitmap and recycles the original; returns
	 * null if decoding fails.
	 */
	private static Bitmap decodeDefaultIcon() {
		Bitmap bitmap = null;
		try {
			Bitmap icon = BitmapFactory.decodeResource(
					BaseApplication.getInstance().getResources(),
					R.drawable.icon);
			if (icon != null) {
				bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
				icon.recycle();
			}
		} catch (Exception e) {
			Logger.throwException(e);
		}
		return bitmap;
	}

	public static byte[] toJpegBytes(final String thumb_url, final boolean useDefaultThumb) {
		byte[] thumbJpegBytes = null;
		// Returns null when there is no URL and no default is wanted, or when decoding or
		// compression fails.
		if (!TextUtils.isEmpty(thumb_url) || useDefaultThumb) {
			Bitmap bitmap = null;
			ByteArrayOutputStream baos = null;
			try {
				if (TextUtils.isEmpty(thumb_url) && useDefaultThumb) {
					bitmap = decodeDefaultIcon();
				} else {
					try {
						File imgFile = null;
						if (TtUtils.isHttpUrl(thumb_url)) {
							imgFile = FrescoUtils.getDiskCacheFile(Uri.parse(thumb_url));
						} else {
							imgFile = new File(thumb_url);
						}
						// A missing cache file falls back to the app icon even when
						// useDefaultThumb is false.
						if (imgFile == null) {
							bitmap = decodeDefaultIcon();
						} else {
							bitmap = BitmapUtils.decodeCenterCrop(imgFile.getAbsolutePath(), 114F, 114F);
						}
					} catch (Throwable e) {
						Logger.throwException(e);
						bitmap = null;
					}
				}
				if (bitmap != null) {
					baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
					thumbJpegBytes = baos.toByteArray();
				}
			} catch (Exception e) {
				Logger.throwException(e);
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
				} catch (IOException e) {
				}
				// The bitmap is recycled here, so callers only ever receive the byte array.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		return thumbJpegBytes;
	}
}
