/*
 * Click handler for one login entry. It stores the clicked view and its tag string on
 * NewSimpleAccountLoginView, then forwards the click to a SimpleLoginClickListener, which can read
 * both fields.
 */
package com.ss.android.account.v2.view;

import android.view.View;

/**
 * Records the pressed entry's tag before the shared click handling runs.
 */
class EntryClickListener implements View.OnClickListener {
    private final NewSimpleAccountLoginView view;
    private final SimpleLoginClickListener delegate;

    EntryClickListener(NewSimpleAccountLoginView view) {
        this.view = view;
        this.delegate = new SimpleLoginClickListener(view);
    }

    @Override
    public void onClick(View v) {
        view.pressView = v;
        // String.valueOf turns a missing tag into the text "null" rather than a null reference.
        view.clickTag = String.valueOf(v.getTag());
        delegate.onClick(v);
    }
}
