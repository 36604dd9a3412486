/*
 * Click handler that asks the video detail page to reload its detail, whatever view was clicked.
 */
package com.alvabex.feature.detail;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final VideoDetailPage detail;

    ActionClickListener2(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onClick(View view) {
        detail.reloadDetail();
    }
}
