/*
 * Maps a small zoom code to WebView text size, choosing at class load between an
 * ICE_CREAM_SANDWICH version that sets a percentage zoom and a base that sets a TextSize enum.
 * Codes 1, 3 and 4 shrink, enlarge and maximize text. Any other value, including 2, gives the
 * normal size, and a null webView throws.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TextZoomCompat {

	static TextZoomBase impl;
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			impl = new TextZoomApi14();
		} else {
			impl = new TextZoomBase();
		}
	}

	private static class TextZoomBase {

		public void setTextZoom3(WebView webView, int curTextZoom) {
			WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
			if (curTextZoom == 3) {
				textSize = WebSettings.TextSize.LARGER;
			} else if (curTextZoom == 1) {
				textSize = WebSettings.TextSize.SMALLER;
			} else if (curTextZoom == 4) {
				textSize = WebSettings.TextSize.LARGEST;
			}
			webView.getSettings().setTextSize(textSize);
		}

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static class TextZoomApi14 extends TextZoomBase {

		@Override
		public void setTextZoom3(WebView webView, int curTextZoom) {
			// Example: code 3 gives setTextZoom(125), while code 0 or 7 leaves the default of 100.
			int textZoom = 100;
			if (curTextZoom == 4) {
				textZoom = 150;
			} else if (curTextZoom == 3) {
				textZoom = 125;
			} else if (curTextZoom == 1) {
				textZoom = 75;
			}
			webView.getSettings().setTextZoom(textZoom);
		}

	}

	public static void setTextZoom2(WebView webView, int mTextZoom) {
		impl.setTextZoom3(webView, mTextZoom);
	}

}
