/*
 * Starts the title fade-in, then gives the root view a screen mode of screenWidth minus the card's
 * bottom, both read when run rather than when built.
 */
package com.alvabex.feature.fantasy.feature.question;

class RefreshLayoutRunnable implements Runnable {
    final QuestionView questionView;

    RefreshLayoutRunnable(QuestionView questionView) {
        this.questionView = questionView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.questionView.titleFadeInLayout.startAnimation();
        this.questionView.liveRootView.setScreenMode(this.questionView.screenWidth - this.questionView.card.getBottom());
    }
}
