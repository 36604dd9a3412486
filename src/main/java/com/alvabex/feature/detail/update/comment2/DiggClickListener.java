package com.alvabex.feature.detail.update.comment2;

import android.view.View;

import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.DiggItem;

/**
 * Diggs the bound item. The action carries the state before the click, so a second digg only
 * gets the already-digged answer from the callback.
 */
class DiggClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    DiggClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        DiggItem item = this.holder.item;
        if (item == null) {
            return;
        }
        boolean digged = item.userDigg;
        CommentAction action = new CommentAction(0);
        action.digg = item;
        item.userDigg = true;
        this.holder.updateDiggState(action, digged, item.diggCount);
        if (!digged) {
            this.holder.diggLayout.playDiggAnimation();
        }
    }
}
