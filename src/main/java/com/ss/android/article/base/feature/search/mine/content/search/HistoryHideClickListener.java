/*
 * Leaves the history panel's edit mode when clicked: clears the owner's editMode flag, brings back
 * the delete button, hides the edit-complete button and hides each per-entry delete icon.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HistoryHideClickListener implements View.OnClickListener {
    final MineContentSearchHistoryView owner;

    HistoryHideClickListener(MineContentSearchHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editMode = false;
        UIUtils.setVisibility(owner.deleteButton, View.VISIBLE);
        UIUtils.setVisibility(owner.editCompleteButton, View.GONE);
        // All four entry icons are hidden whether or not their slot currently shows a word.
        UIUtils.setVisibility(owner.firstRowFirstDelete, View.GONE);
        UIUtils.setVisibility(owner.firstRowSecondDelete, View.GONE);
        UIUtils.setVisibility(owner.secondRowFirstDelete, View.GONE);
        UIUtils.setVisibility(owner.secondRowSecondDelete, View.GONE);
    }
}
