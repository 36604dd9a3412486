/*
 * Handles the music title bar: the left button returns the current pick, if any, and then closes,
 * just as confirming does. The right button and the title do nothing.
 */
package com.ss.android.media.image;

import com.ss.android.common.ui.view.TitleBarActionListener;

class MusicTitleBarListener implements TitleBarActionListener {

    final MusicChooserFragment fragment;

    MusicTitleBarListener(MusicChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        if (fragment.selectedPair != null) {
            fragment.deliverResult();
        }
        fragment.closeActivity();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
