package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ShareTarget;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;

final class ImagePathShareCallback implements ShareHelper.ShareImageCallback {
    final FantasyShareContent content;
    final ShareTarget target;

    ImagePathShareCallback(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        this.content = fantasyShareContent;
        this.target = shareTarget;
    }

    @Override // com.alvabex.feature.fantasy.util.ShareHelper.ShareImageCallback
    public void onImageReady(String imagePath) {
        // The path is attached only when FileUtils.isFile accepts it; otherwise the image is set to
        // null. The provider's QQ share runs either way, even when there is no content.
        FantasyShareContent fantasyShareContent = this.content;
        if (fantasyShareContent != null) {
            if (!FileUtils.isFile(imagePath)) {
                imagePath = null;
            }
            fantasyShareContent.setImage(imagePath);
        }
        FantasySdk.getProvider().shareToQq(this.content, this.target);
    }
}
