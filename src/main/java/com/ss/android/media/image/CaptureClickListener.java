/*
 * Handles taps on the leading tile of the video strip by asking the owning fragment to close its
 * activity.
 */
package com.ss.android.media.image;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final MaterialMediaChooserFragment.VideoAdapter adapter;

    CaptureClickListener(MaterialMediaChooserFragment.VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.getFragment().onBackClicked();
    }
}
