/*
 * Runnable that, when run, has the adapter's parentAdapter redraw the one row at the stored
 * position.
 */
package com.alvabex.feature.mine.message;

class ItemChangeRunnable implements Runnable {
    final SystemMessageAdapter adapter;
    final int position;

    ItemChangeRunnable(SystemMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.parentAdapter.notifyItemChanged(this.position);
    }
}
