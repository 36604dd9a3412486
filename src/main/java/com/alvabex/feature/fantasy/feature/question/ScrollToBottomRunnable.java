/*
 * Gives the root view a screen mode of screenWidth minus the card's current bottom, with both
 * values read when the runnable runs.
 */
package com.alvabex.feature.fantasy.feature.question;

class ScrollToBottomRunnable implements Runnable {
    final QuestionView questionView;

    ScrollToBottomRunnable(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.questionView.liveRootView.setScreenMode(this.questionView.screenWidth - this.questionView.card.getBottom());
    }
}
