/*
 * Runnable that deletes one cell through the owning fragment with the failure toast turned off, so
 * a deletion can be posted to a handler and run later.
 */
package com.alvabex.feature.mine.history;

import com.ss.android.article.base.feature.model.CellRef;

class DelayedDeleteTask
    implements Runnable
{
    final PlayHistoryFragment owner;
    final CellRef cell;

    DelayedDeleteTask(PlayHistoryFragment player, CellRef cellref)
    {
        owner = player;
        cell = cellref;
    }

    @Override
    public void run()
    {
        owner.deleteCell(cell, false);
    }
}
