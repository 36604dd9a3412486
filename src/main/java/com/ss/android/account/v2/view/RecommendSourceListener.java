/*
 * Reports the recommended source the user picked back to the launching activity by storing it in a
 * result Intent and setting the activity result.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;

class RecommendSourceListener implements NewSimpleAccountLoginView.SourceSelectListener {

    /**
     * The same Intent is reused, so a later selection overwrites the recommendSource extra, and
     * the last setResult call decides the result code.
     */
    Intent resultIntent;
    final AccountLoginDialogActivity activity;

    RecommendSourceListener(AccountLoginDialogActivity activity) {
        this.activity = activity;
        resultIntent = new Intent();
    }

    // Each selection reports the chosen source back with its own result code (1000 - 1003).
    @Override
    public void onSelectFirstSource(String s) {
        resultIntent.putExtra("recommendSource", s);
        activity.setResult(1000, resultIntent);
    }

    @Override
    public void onSelectSecondSource(String s) {
        resultIntent.putExtra("recommendSource", s);
        activity.setResult(1001, resultIntent);
    }

    @Override
    public void onSelectThirdSource(String s) {
        resultIntent.putExtra("recommendSource", s);
        activity.setResult(1002, resultIntent);
    }

    @Override
    public void onSelectFourthSource(String s) {
        resultIntent.putExtra("recommendSource", s);
        activity.setResult(1003, resultIntent);
    }
}
