/*
 * When the ad detail dialog closes, opens the current article's button ad in a browser from the
 * view's context; nothing happens while no article is bound.
 */
package com.alvabex.feature.detail;

import com.alvabex.feature.detail.widget.AdDetailDialog;

class AdButtonListener implements AdDetailDialog.CloseListener {
    final VideoDetailContentView fragment;

    AdButtonListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.article != null) {
            fragment.openAdBrowser(
                    fragment.getContext(), fragment.article.mBaseBtnAd);
        }
    }
}
