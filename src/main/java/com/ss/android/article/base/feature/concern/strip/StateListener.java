/*
 * Reacts to over-scroll state changes from the strip's decor. States 1 and 2 are only logged, and
 * any other unlisted state is logged as unknown. State 3 opens MyConcernDetailActivity from the
 * owner's context when shouldOpenDetail is set.
 */
package com.ss.android.article.base.feature.concern.strip;

import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.ui.overscroll.OverScrollDecor;
import com.ss.android.article.base.ui.overscroll.OverScrollStateListener;

class StateListener implements OverScrollStateListener {
    final PgcUserStrip owner;

    StateListener(PgcUserStrip owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollStateChange(OverScrollDecor slider, int pos, int state) {
        // States arrive as raw ints; the log text names 1 and 2 as drags on the start and end
        // sides.
        if (state == 1) {
            Logger.d("HorizontalRecyclerView", "State: STATE_DRAG_START_SIDE");
        } else if (state == 2) {
            Logger.d("HorizontalRecyclerView", "State: STATE_DRAG_END_SIDE");
        } else if (state == 3) {
            // Opens the detail page once the strip was dragged past the threshold.
            if (owner.shouldOpenDetail) {
                // The flag is not cleared here; the next offset update from OffsetListener
                // rewrites it.
                Intent intent = new Intent(owner.context,
                        MyConcernDetailActivity.class);
                owner.context.startActivity(intent);
            }
        } else {
            Logger.d("HorizontalRecyclerView", "State: Unknow");
        }
    }

}
