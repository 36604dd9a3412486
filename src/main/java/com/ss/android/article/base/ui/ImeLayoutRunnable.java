/*
 * When run, tells the given ImeRelativeLayout's listener that the input method was hidden.
 */
package com.ss.android.article.base.ui;

class ImeLayoutRunnable implements Runnable {

    final ImeRelativeLayout imeLayout;

    ImeLayoutRunnable(ImeRelativeLayout imeLayout) {
        this.imeLayout = imeLayout;
    }


    @Override
    public void run() {
        this.imeLayout.listener.onImeHidden();
    }

}
