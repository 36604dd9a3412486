/*
 * Builds the default share text and routes sharing per target: every method except shareToQzone
 * first tries ShareHelper.shareImage with a target-specific callback and falls back to the SDK
 * provider when that returns false.
 */
package com.alvabex.feature.fantasy.util;

import android.text.TextUtils;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ShareTarget;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;

public class ShareHelper2 {

	public static String getDefaultShareText() {
		String text = FantasySdk.getConfigString("default_share_text","");
		// A missing or empty default_share_text config falls back to built-in Chinese text that
		// includes the app name and invite code.
		if (TextUtils.isEmpty(text)) {
			text = "下载最新版" + FantasySdk.getAppName() + " APP，一起来瓜分百万现金！使用邀请码 " + ShareHelper.getInviteCode() + "，可获得一次复活机会～ 知识就是金钱呐老铁们！";
		}
		return text;
	}

	public static boolean shareToMoment(FantasyShareContent share, ShareTarget target) {
		if (ShareHelper.shareImage(share, new MomentShareCallback(share, target))) {
			return true;
		}
		return FantasySdk.getProvider().share(share, target);
	}

	public static boolean shareToWechat(FantasyShareContent share, ShareTarget target) {
		if (ShareHelper.shareImage(share, new FriendShareCallback(share, target))) {
			return true;
		}
		return FantasySdk.getProvider().shareToWeChat(share, target);
	}

	public static boolean shareToQq(FantasyShareContent share, ShareTarget target) {
		if (ShareHelper.shareImage(share, new ImagePathShareCallback(share, target))) {
			return true;
		}
		return FantasySdk.getProvider().shareToQq(share, target);
	}

	public static boolean shareToQzone(FantasyShareContent share, ShareTarget target) {
		// Qzone has no image attempt and goes straight to the provider.
		return FantasySdk.getProvider().shareToQzone(share, target);
	}

}
