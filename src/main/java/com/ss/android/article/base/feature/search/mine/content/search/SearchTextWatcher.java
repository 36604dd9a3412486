/*
 * Keeps the search screen in step with the typed query. When the trimmed text differs from
 * pendingQuery, it clears old results, hides the empty and refresh views and shows the history
 * panel instead, starting a history fetch if none has arrived or been requested. The cancel button
 * shows whenever the field holds any character.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;

class SearchTextWatcher implements TextWatcher {
    final MineContentSearchFragment owner;

    SearchTextWatcher(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (owner.isViewCreated()) {
            String newKeyword = s.toString().trim();
            // The comparison uses the trimmed text, so typing "ab " after "ab" changes nothing
            // here, while "abc" resets the results.
            if (!StringUtils.equal(newKeyword, owner.pendingQuery)) {
                owner.resetResults();
                UIUtils.setVisibility(owner.emptyView, View.GONE);
                UIUtils.setVisibility(owner.refreshView, View.GONE);
                owner.historyView.bindHistory(owner.historyWords);
                if (owner.historyWords != null && owner.historyWords.size() > 0) {
                    UIUtils.setVisibility(owner.historyView, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(owner.historyView, View.GONE);
                }
                if (!owner.hasHistoryMessage && !owner.historyRequested) {
                    SearchHistoryFetchTask task = new SearchHistoryFetchTask(owner.messageCallback);
                    // The flag is set before execute, so later edits start no second request while
                    // this one is pending.
                    owner.historyRequested = true;
                    task.execute();

                }

            }
            owner.pendingQuery = newKeyword;
            // The raw text is checked, so a field holding only spaces still shows the cancel
            // button.
            if (s == null || s.length() == 0) {
                owner.cancelButton.setVisibility(View.GONE);
            } else {
                owner.cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
