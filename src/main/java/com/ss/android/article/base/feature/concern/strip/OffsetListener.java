/*
 * Turns the strip's horizontal over-scroll offset into arrow-shadow progress and the
 * shouldOpenDetail flag that StateListener reads.
 */
package com.ss.android.article.base.feature.concern.strip;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.ui.overscroll.OverScrollDecor;
import com.ss.android.article.base.ui.overscroll.OverScrollUpdateListener;

class OffsetListener implements OverScrollUpdateListener {
    final PgcUserStrip owner;

    OffsetListener(PgcUserStrip owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollUpdate(OverScrollDecor slider, int pos, float offset) {
        Logger.d("HorizontalRecyclerView", "Offset: "
                + String.valueOf((int) offset));
        // Offsets from 0 to -100 drive the shadow: -42.7 truncates to -42 and gives progress 42.
        // Past -100 the flag turns on, and positive offsets clear it.
        if (offset <= 0.f && offset >= -100.f) {
            owner.arrowShadow.setProgress(Math.abs((int) offset));
            owner.shouldOpenDetail = false;
        } else {
            owner.shouldOpenDetail = offset < -100.f;
        }
    }
}
