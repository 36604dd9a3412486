package com.alvabex.feature.mine.message;

class NotifyItemChangedRunnable implements Runnable {

    final MessageListAdapter adapter;
    final int position;

    NotifyItemChangedRunnable(MessageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.parentAdapter.notifyItemChanged(position);
    }
}
