/*
 * Smoothly scrolls the list so that a given item, offset by the header count, comes into view.
 */
package com.alvabex.feature.detail.update.comment;

/**
 * 定位到指定位置item
 */

class ScrollToPositionRunnable implements Runnable {
    final UpdateCommentView host;
    final int position;

    ScrollToPositionRunnable(UpdateCommentView commentView, int index) {
        host = commentView;
        position = index;
    }

    @Override
    public void run() {
        int firstPos = host.recyclerView.getFirstVisiblePosition();
        int lastPos = host.recyclerView.getLastVisiblePosition();
        int index = host.recyclerView.getHeaderViewsCount() + position;
        if (firstPos >= index || lastPos <= index) {
            // An item at or above the first visible row scrolls one row earlier. For example, 2
            // headers and position 3 give index 5, so firstPos 6 scrolls to 4 and lastPos 4
            // scrolls to 5.
            int i = firstPos >= index ? -1 : 0;
            host.recyclerView.smoothScrollToPosition(index + i);
        }
    }
}
