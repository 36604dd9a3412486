/*
 * Runs DiggFragment.removeItem(cellRef, false) for one cell, so the removal can be handed to
 * anything that accepts a Runnable.
 */
package com.alvabex.feature.mine.collect;

import com.ss.android.article.base.feature.model.CellRef;

class DeleteRunnable implements Runnable {
    final DiggFragment owner;
    final CellRef cellRef;

    DeleteRunnable(DiggFragment diggFragment, CellRef cellRef) {
        owner = diggFragment;
        this.cellRef = cellRef;
    }

    @Override
    public void run() {
        owner.removeItem(cellRef, false);
    }
}
