package com.ss.android.module.danmaku;

import android.support.v7.widget.RecyclerView;

/**
 * Exposes the danmaku list's RecyclerView and its scroll control; EmptyDanmakuListView is a no-op
 * version that returns null and false and ignores scroll calls.
 */
public interface DanmakuListView {

    RecyclerView getRecyclerView();
    boolean isScrollable();
    void setScrollable(boolean scrollable);
    void scrollBy(int x, int y);

    class EmptyDanmakuListView implements DanmakuListView {

        @Override
        public RecyclerView getRecyclerView() {
            // Callers must handle null here.
            return null;
        }

        @Override
        public boolean isScrollable() {
            return false;
        }

        @Override
        public void setScrollable(boolean scrollable) {

        }

        @Override
        public void scrollBy(int x, int y) {

        }
    }

}
