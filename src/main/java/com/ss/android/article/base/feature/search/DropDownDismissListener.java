/*
 * Dismiss callback of the clear-history dialog; it undoes the always-visible drop-down setting
 * that SearchFragment.onClearHistory turns on before showing the dialog.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.newmedia.dialog.DialogHelper;

class DropDownDismissListener extends DialogHelper.DialogListenerAdapter {
    final SearchFragment fragment;

    DropDownDismissListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.fragment.searchInput != null) {
            this.fragment.searchInput.setDropDownAlwaysVisiable(false);
        }
    }
}
