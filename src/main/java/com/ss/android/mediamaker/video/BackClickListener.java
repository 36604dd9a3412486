package com.ss.android.mediamaker.video;

class BackClickListener extends com.ss.android.common.ui.view.titlebar.TitleBarListenerAdapter {
    final VideoEditFragment fragment;

    BackClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed(false);
    }
}
