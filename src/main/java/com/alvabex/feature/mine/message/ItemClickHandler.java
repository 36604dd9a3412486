/*
 * Handles taps on MessageFragment's list. It looks up the tapped NotificationMessage in the
 * fragment's adapter and marks it with bit 2 of pageIndex on the first tap. For a type 11 message
 * it also logs a "message"/"click" event at that first tap.
 */
package com.alvabex.feature.mine.message;

import android.support.v7.widget.RecyclerView;

import com.ss.android.account.SpipeData;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.FlagUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.mine.NotificationMessage;

class ItemClickHandler implements OnItemClickListener<RecyclerView.ViewHolder> {
    final MessageFragment fragment;

    ItemClickHandler(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        NotificationMessage message = (NotificationMessage) fragment.adapter.getItem(position);
        // Bit 2 of pageIndex records that this message was already handled, so later taps log
        // nothing; for example, pageIndex 1 becomes 3 after the first tap.
        if (message != null && !FlagUtils.hasFlag(message.pageIndex, 2)) {
            message.pageIndex |= 2;
            if (message.type == 11) {
                // user_is_auth is the logged-in flag turned into an int and then a string.
                EventTracker.onEventWithExtra(fragment.context, "message", "click", 0L, 0L, EventParamsBuilder.build(
                        "message_type", "danmaku",
                        "user_is_auth", ActivityUtils.toInt(SpipeData.getInstance().isLoggedIn()) + "",
                        "position", "message_tab"
                ));
            }
        }

        // The result is false in every case, logged or not.
        return false;
    }
}
