/*
 * Receives title bar and content height signals from the page's JS bridge and applies them to the
 * detail fragment's views.
 */
package com.alvabex.feature.detail.article;

import com.bytedance.common.compat.WebSettingsCompat;
import com.alvabex.feature.detail.bridge.DetailJsBridge;

class PlayerSizeListener implements DetailJsBridge.DetailBridgeListener {
    final ArticleDetailFragment detail;

    PlayerSizeListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onTitleBarShowChanged(boolean showed) {
        if (!this.detail.titleBarFromWeb) {
            // Once the page has sent a title bar signal, scroll offsets no longer control the
            // title bar.
            this.detail.titleBarFromWeb = true;
        }
        this.detail.setTitleBarShown(showed);
    }

    @Override
    public void onContentHeightChanged(int height) {
        if (height >= 0 && this.detail.appSettings.isAutoWebHeight() && this.detail.viewHolder != null && this.detail.viewHolder.scrollHelper != null) {
            // Scales the reported height by the web view scale and caps it at the scroll view
            // height, and the height only ever grows. For example, 500 at scale 2.0 with an 800 px
            // scroll view gives 800.
            int current = Math.min((int) (((float) height) * WebSettingsCompat.getScale(this.detail.viewHolder.scrollHelper)), this.detail.viewHolder.scrollView.getHeight());
            if (this.detail.viewHolder.scrollHelper.getLayoutParams().height < current) {
                this.detail.viewHolder.scrollHelper.getLayoutParams().height = current;
                this.detail.viewHolder.scrollHelper.requestLayout();
            }
        }
    }
}
