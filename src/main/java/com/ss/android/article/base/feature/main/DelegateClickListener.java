/*
 * Forwards a click to the target view by posting a PerformClickTask, so the target's click runs
 * later on the UI queue.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

final class DelegateClickListener implements View.OnClickListener {
    final View target;

    DelegateClickListener(View target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        v.post(new PerformClickTask(this));
    }
}
