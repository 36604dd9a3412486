/*
 * Click listener that makes the detail view refresh its content each time the attached view is
 * tapped.
 */
package com.alvabex.feature.detail;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final VideoDetailContentView fragment;

    ActionClickListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshDetail();
    }
}
