/*
 * Click handler that exits the detail page and tags the exit with the source string
 * page_close_button.
 */
package com.alvabex.feature.detail;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoDetailPage detail;

    CloseClickListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onClick(View view) {
        detail.exitDetail("page_close_button");
    }
}
