package com.alvabex.feature.mine.setting;

/**
 * Scrolls the ScrollView to the height of its first child, which brings the bottom of the content,
 * with the newly shown debug text, into view.
 */
class ScrollToBottomTask implements Runnable {

    final ScrollLayoutListener holder;

    ScrollToBottomTask(ScrollLayoutListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.scrollView.scrollTo(0, holder.scrollView.getChildAt(0).getHeight());
    }
}
