/*
 * Same body as ScrollToBottomRunnable: the screen mode becomes screenWidth minus the card's
 * bottom, read at run time.
 */
package com.alvabex.feature.fantasy.feature.question;

class ScrollToBottomRunnable2 implements Runnable {
    final QuestionView questionView;

    ScrollToBottomRunnable2(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.questionView.liveRootView.setScreenMode(this.questionView.screenWidth - this.questionView.card.getBottom());
    }
}
