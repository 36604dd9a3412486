/*
 * Forwards a tap on a row's delete button to its view holder, which passes the row's cell on.
 */
package com.alvabex.feature.mine.history;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final PlayHistoryViewHolder holder;

    DeleteClickListener(PlayHistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.deleteItem();
    }
}
