/*
 * Routes a tap on a row's delete button to MineVideoViewHolder.undoRepin, which drops the favorite
 * and notifies the tab callback.
 */
package com.alvabex.feature.mine.collect;

import android.view.View;

class UndoRepinClickListener implements View.OnClickListener {
    final MineVideoViewHolder owner;

    UndoRepinClickListener(MineVideoViewHolder mineVideoViewHolder) {
        owner = mineVideoViewHolder;
    }

    @Override
    public void onClick(View view) {
        owner.undoRepin();
    }
}
