/*
 * On a click, opens the current article's button ad in a browser from the hosting activity; the
 * click is ignored while no article is bound.
 */
package com.alvabex.feature.detail;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final VideoDetailContentView fragment;

    AdClickListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.article != null) {
            fragment.openAdBrowser(
                    fragment.getActivity(), fragment.article.mBaseBtnAd);
        }
    }
}
