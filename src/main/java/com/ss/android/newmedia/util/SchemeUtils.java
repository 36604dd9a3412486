package com.ss.android.newmedia.util;

import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.prefs.TokenStore;

public class SchemeUtils {
	/**
	 * 解析Sslocal的scheme，主要是snssdk
	 * 
	 * @param schemeUrl 输入的schemeurl
	 * @return 解析后的schemeurl
	 */
	public static String resolveSnssdkScheme(String schemeUrl) {
		String resolvedSchemeUrl = schemeUrl;

		if (!StringUtils.isEmpty(schemeUrl)) {
			try {
				Uri schemeUri = Uri.parse(schemeUrl);
				String urlScheme = schemeUri.getScheme();
				// modify by snssdk{x}
				String snssdkScheme = "snssdk" + TokenStore.getToken();

				// The scheme match is case-sensitive. Only the leading scheme is swapped;
				// the path and query are kept as they are.
				if ("sslocal".equals(urlScheme) || "localsdk".equals(urlScheme)) {
					resolvedSchemeUrl = snssdkScheme + schemeUrl.substring(urlScheme.length());
				}
			} catch (Exception e) {}
		}

		return resolvedSchemeUrl;
	}

	public static String getSnssdkScheme() {
		return "snssdk" + TokenStore.getToken();
	}

	public static boolean isLocalSchemeUrl(String schemeUrl) {
		if (StringUtils.isEmpty(schemeUrl)) {
			return false;
		}

		if ("sslocal".equals(schemeUrl))
			return true;

		String localUrlScheme = getSnssdkScheme();
		if (!StringUtils.isEmpty(localUrlScheme) && localUrlScheme.equals(schemeUrl))
			return true;

		return false;
	}
}
