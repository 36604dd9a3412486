/*
 * Routes the video chooser's title bar buttons to the fragment: the left button closes without a
 * result, and the right button confirms the chosen video.
 */
package com.ss.android.media.image;

import com.ss.android.common.ui.view.TitleBarActionListener;

class TitleBarListener extends TitleBarActionListener.SimpleListener {

    final MaterialMediaChooserFragment fragment;

    TitleBarListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.onBackClicked();
    }

    @Override
    public void onRightClick() {
        fragment.onConfirmClicked();
    }

}
