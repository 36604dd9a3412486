/*
 * Forwards a title-bar back tap to onBackPressed(false), so the fragment may ask before leaving.
 */
package com.ss.android.mediamaker.video;

class BackClickListener extends com.ss.android.common.ui.view.TitleBarActionListener.SimpleListener {
    final VideoEditFragment fragment;

    BackClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed(false);
    }
}
