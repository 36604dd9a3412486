/*
 * Posted by DelegateClickListener; it clicks the listener's target view, running that view's click
 * handling.
 */
package com.ss.android.article.base.feature.main;

class PerformClickTask implements Runnable {
    final DelegateClickListener owner;

    PerformClickTask(DelegateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.target.performClick();
    }
}
