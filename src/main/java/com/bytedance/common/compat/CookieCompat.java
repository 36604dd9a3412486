/*
 * Selects a LOLLIPOP implementation or a do-nothing base by SDK level once, at class load, and
 * forwards both public WebView calls to it through the shared impl field. On LOLLIPOP and later,
 * the mixed-content mode is set on the given WebSettings, and third-party cookies are toggled for
 * one WebView through the global CookieManager. Null arguments are skipped and exceptions are
 * swallowed.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CookieCompat {

	static CookieBase impl;

	/**
	 * Before LOLLIPOP, both calls do nothing.
	 */
	private static class CookieBase {

		public void setMixedContentMode(WebSettings webSettings, int mode) {
		}

		public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static class CookieApi21 extends CookieBase {

		@Override
		public void setMixedContentMode(WebSettings webSettings, int mode) {
			if (webSettings != null) {
				try {
					webSettings.setMixedContentMode(mode);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {
			if (webView != null) {
				try {
					CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
				} catch (Exception e) {
				}
			}
		}

	}

	public static void setMixedContentMode(WebSettings webSettings, int mode) {
		impl.setMixedContentMode(webSettings, mode);
	}

	public static void setAcceptThirdPartyCookies2(WebView webView, boolean accept) {
		impl.setAcceptThirdPartyCookies3(webView, accept);
	}

	static {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			impl = new CookieApi21();
		} else {
			impl = new CookieBase();
		}

	}

}
