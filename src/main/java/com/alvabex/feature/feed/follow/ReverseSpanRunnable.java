/*
 * Runnable that starts the AnimatedSpan animations starting from the end of the array and working
 * backward. FeedBottomView posts it after setting the like text.
 */
package com.alvabex.feature.feed.follow;

import com.ss.android.article.base.utils.style.AnimatedSpan;

class ReverseSpanRunnable implements Runnable {

    final int count;
    final FeedBottomView owner;
    final AnimatedSpan[] spans;

    ReverseSpanRunnable(FeedBottomView feedBottomView, int count, AnimatedSpan[] animatedSpanArr) {
        this.owner = feedBottomView;
        this.count = count;
        this.spans = animatedSpanArr;
    }

    // starts the last `count` spans, going backwards from the end of the array
    @Override
    public void run() {
        for (int i = 0; i < this.count; i++) {
            // The index is length - 1 - i, and the check skips indexes below zero. With 3 spans
            // and count 5, spans 2, 1 and 0 start and i = 3 and 4 are skipped. A null array starts
            // nothing.
            if (!(this.spans == null || this.spans.length - 1 - i <= -1 || this.spans.length - 1 - i >= this.spans.length)) {
                this.spans[this.spans.length - 1 - i].start();
            }
        }
    }
}
