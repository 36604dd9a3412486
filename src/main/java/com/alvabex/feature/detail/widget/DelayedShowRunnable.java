/*
 * Runnable that makes the title bar's close-webpage button visible; the button must already exist
 * when it runs.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

class DelayedShowRunnable implements Runnable
{
    final DetailTitleBar titleBar;

    DelayedShowRunnable(DetailTitleBar detailTitleBar) {
        titleBar = detailTitleBar;
    }

    @Override
    public void run()
    {
        titleBar.closeWebpageButton.setVisibility(View.VISIBLE);
    }
}
