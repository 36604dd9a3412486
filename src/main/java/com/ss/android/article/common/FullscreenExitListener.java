/*
 * When the fullscreen video frame hides its custom view, passes that on to the fragment's web
 * chrome client if one is set.
 */
package com.ss.android.article.common;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

class FullscreenExitListener implements FullscreenVideoFrame.Listener {
    final BaseArticleFragment fragment;

    FullscreenExitListener(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHideCustomView() {
        if (fragment.webChromeClient != null)
            fragment.webChromeClient.onHideCustomView();
    }
}
