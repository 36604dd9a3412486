/*
 * Callback for a prepared share image that first tries a direct image share to the timeline
 * through ShareHelper. When that fails it falls back to the provider's generic share with the
 * stored content and target.
 */
package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ShareTarget;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.ss.android.common.util.AppInstallUtils;

final class MomentShareCallback implements ShareHelper.ShareImageCallback {
    final FantasyShareContent content;
    final ShareTarget target;

    MomentShareCallback(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        this.content = fantasyShareContent;
        this.target = shareTarget;
    }

    @Override // com.alvabex.feature.fantasy.util.ShareHelper.ShareImageCallback
    public void onImageReady(String imagePath) {
        // Same order as the friend variant: a missing file skips the install check, and a false
        // return from shareToTimeline also triggers the fallback.
        if (!FileUtils.isFile(imagePath) || !AppInstallUtils.isAppInstalled(FantasySdk.getApplication(), "com.tencent.mm") || !ShareHelper.shareToTimeline(FantasySdk.getApplication(), imagePath, ShareHelper2.getDefaultShareText())) {
            FantasySdk.getProvider().share(this.content, this.target);
        }
    }
}
