/*
 * Callback for a prepared share image that first tries a direct image share to a friend through
 * ShareHelper. When that cannot happen it falls back to the provider's shareToWeChat with the
 * stored content and target.
 */
package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ShareTarget;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.ss.android.common.util.AppInstallUtils;

final class FriendShareCallback implements ShareHelper.ShareImageCallback {
    final FantasyShareContent content;
    final ShareTarget target;

    FriendShareCallback(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        this.content = fantasyShareContent;
        this.target = shareTarget;
    }

    @Override // com.alvabex.feature.fantasy.util.ShareHelper.ShareImageCallback
    public void onImageReady(String imagePath) {
        // The checks short-circuit in order: missing file, then app not installed, then a failed
        // share. Each one triggers the fallback, and later checks are skipped once one fails.
        if (!FileUtils.isFile(imagePath) || !AppInstallUtils.isAppInstalled(FantasySdk.getApplication(), "com.tencent.mm") || !ShareHelper.shareToFriend(FantasySdk.getApplication(), imagePath, ShareHelper2.getDefaultShareText())) {
            FantasySdk.getProvider().shareToWeChat(this.content, this.target);
        }
    }
}
