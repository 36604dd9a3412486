/*
 * Posted by the pre-draw listener; when it runs, it has that listener's fragment show the soft
 * keyboard.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

class SearchPreDrawRunnable implements Runnable {
    final SearchPreDrawListener owner;

    SearchPreDrawRunnable(SearchPreDrawListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.showSoftInput();
    }
}
