/*
 * Maps a fling's over-scroll past either end of the content onto the loading layout's pull offset,
 * for views whose isPullToRefreshOverScrollEnabled returns true. Only non-touch over-scroll moves
 * the layout, and a touch while over-scrolling resets it.
 */
package com.handmark.pulltorefresh.library;

/**
 * Turns the over-scroll of a fling past the content's ends into a pull of the loading layout.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                         int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        int deltaValue, currentScrollValue, scrollValue;
        if (view.getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }
        // Returns before any state change while refreshing, so a fling cannot move a layout that
        // is showing the refresh.
        if (!view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        Mode mode = view.getMode();
        if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
            int newScrollValue = deltaValue + scrollValue;
            // Past the start by more than the threshold: scrollValue 0, deltaValue -40 and
            // threshold 10 give -40, below -10, so the header is pulled.
            if (newScrollValue < -fuzzyThreshold) {
                if (mode.showHeaderLoadingLayout()) {
                    if (currentScrollValue == 0) {
                        view.setState(State.OVERSCROLLING);
                    }
                    // Current offset 0, newScrollValue -40 and scale 1.0 give
                    // setHeaderScroll(-40), which then clamps to the largest pull.
                    view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                }
            } else if (newScrollValue > scrollRange + fuzzyThreshold) {
                if (mode.showFooterLoadingLayout()) {
                    if (currentScrollValue == 0) {
                        view.setState(State.OVERSCROLLING);
                    }
                    // Subtracting scrollRange keeps only the part beyond the end: range 500, new
                    // value 530 and offset 0 give +30.
                    view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                }
            } else if (Math.abs(newScrollValue) <= fuzzyThreshold || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                view.setState(State.RESET);
            }
        } else if (isTouchEvent && view.getState() == State.OVERSCROLLING) {
            view.setState(State.RESET);
        }
    }
}
