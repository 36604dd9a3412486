/*
 * Same steps as RefreshLayoutRunnable: the title fade-in starts first, then the screen mode is set
 * to screenWidth minus the card's bottom as read at run time.
 */
package com.alvabex.feature.fantasy.feature.question;

class RefreshLayoutRunnable2 implements Runnable {
    final QuestionView questionView;

    RefreshLayoutRunnable2(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.questionView.titleFadeInLayout.startAnimation();
        this.questionView.liveRootView.setScreenMode(this.questionView.screenWidth - this.questionView.card.getBottom());
    }
}
