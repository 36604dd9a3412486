/*
 * Deferred task that applies a search text to the settings list by calling filterSettings on the
 * fragment reached through its watcher.
 */
package com.alvabex.feature.mine.developer;

class FilterRunnable implements Runnable {
    final SearchTextWatcher owner;
    final CharSequence text;

    FilterRunnable(SearchTextWatcher watcher, CharSequence text) {
        this.owner = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.owner.filterSettings(this.text);
    }
}
