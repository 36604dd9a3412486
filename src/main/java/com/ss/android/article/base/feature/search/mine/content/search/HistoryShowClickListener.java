/*
 * Enters the history panel's edit mode when clicked: sets the owner's editMode flag, swaps the
 * delete button for the edit-complete button, and shows delete icons for the history entries.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HistoryShowClickListener implements View.OnClickListener {
    final MineContentSearchHistoryView owner;

    HistoryShowClickListener(MineContentSearchHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editMode = true;
        UIUtils.setVisibility(owner.deleteButton, View.GONE);
        UIUtils.setVisibility(owner.editCompleteButton, View.VISIBLE);
        // Each delete icon appears only if its matching word slot is visible, so a panel holding
        // two words gets two icons and the empty slots stay bare.
        if (owner.firstRowFirstText.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(owner.firstRowFirstDelete, View.VISIBLE);
        }
        if (owner.firstRowSecondText.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(owner.firstRowSecondDelete, View.VISIBLE);
        }
        if (owner.secondRowFirstText.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(owner.secondRowFirstDelete, View.VISIBLE);

        }
        if (owner.secondRowSecondText.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(owner.secondRowSecondDelete, View.VISIBLE);
        }
    }
}
