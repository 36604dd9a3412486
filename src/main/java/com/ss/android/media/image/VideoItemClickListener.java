/*
 * Passes the adapter position of a tapped video tile to the fragment's onVideoItemClicked, which
 * turns it into a list index.
 */
package com.ss.android.media.image;

import android.view.View;

class VideoItemClickListener implements MaterialMediaChooserFragment.OnVideoItemClickListener {

    final MaterialMediaChooserFragment fragment;

    VideoItemClickListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.onVideoItemClicked(view, position);
    }
}
