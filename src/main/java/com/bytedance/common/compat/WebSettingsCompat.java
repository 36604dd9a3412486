/*
 * Wraps four WebView and location lookups behind an implementation picked once at class load:
 * JELLY_BEAN_MR1 or later gets the subclass, and earlier levels get the base. Both read a
 * Location's time and the WebView scale the same way. Only the newer one sets the media-playback
 * user-gesture requirement and fetches the default user agent; the base ignores the former and
 * returns null for the latter.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebSettingsCompat {

	static WebSettingsBase impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			impl = new WebSettingsApi17();
		} else {
			impl = new WebSettingsBase();
		}
	}

	private static class WebSettingsBase {

		/**
		 * location must be non-null, since neither version checks it.
		 */
		public long getTime(Location location) {
			return location.getTime();
		}

		public void setMediaPlaybackGate(WebSettings webSettings, boolean value) {
		}

		/**
		 * Defaults to 1f (no scaling) when webView is null or getScale throws.
		 */
		public float getScale(WebView webView) {
			float scale = 1f;

			if (webView != null) {
				try {
					scale = webView.getScale();
				} catch (Exception e) {
				}
			}

			return scale;
		}

		public String getDefaultUserAgent(Context context) {
			return null;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static class WebSettingsApi17 extends WebSettingsBase {

		@Override
		public long getTime(Location location) {
			return location.getTime();
		}

		@Override
		public void setMediaPlaybackGate(WebSettings webSettings, boolean value) {
			try {
				webSettings.setMediaPlaybackRequiresUserGesture(value);
			} catch (Throwable e) {
			}
		}

		@Override
		public float getScale(WebView webView) {
			float scale = 1f;

			if (webView != null) {
				try {
					scale =  webView.getScale();
				} catch (Exception e) {
				}
			}

			return scale;
		}

		@Override
		public String getDefaultUserAgent(Context context) {
			String ua = null;

			try {
				// Any Throwable here yields null, the same result as the base, so callers must
				// handle null on every level.
				ua = WebSettings.getDefaultUserAgent(context);
			} catch (Throwable e) {
			}

			return ua;
		}

	}

	public static long getTime(Location location) {
		return impl.getTime(location);
	}

	public static void setMediaPlaybackGate(WebSettings webSettings, boolean value) {
		impl.setMediaPlaybackGate(webSettings, value);
	}

	public static float getScale(WebView webView) {
		return impl.getScale(webView);
	}

	public static String getDefaultUserAgent(Context context) {
		return impl.getDefaultUserAgent(context);
	}

}
