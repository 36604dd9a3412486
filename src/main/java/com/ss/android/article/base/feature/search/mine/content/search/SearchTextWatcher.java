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
        if (owner.isTextChangeEnabled()) {
            String newKeyword = s.toString().trim();
            if (!StringUtils.equal(newKeyword, owner.lastKeyword)) {
                owner.clearResults();
                UIUtils.setVisibility(owner.suggestionView, View.GONE);
                UIUtils.setVisibility(owner.suggestionSeparator, View.GONE);
                owner.historyView.bindHistory(owner.historyWords);
                if (owner.historyWords != null && owner.historyWords.size() > 0) {
                    UIUtils.setVisibility(owner.historyView, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(owner.historyView, View.GONE);
                }
                if (!owner.historyLoaded && !owner.historyFetching) {
                    SearchHistoryFetchTask task = new SearchHistoryFetchTask(owner.searchHandler);
                    owner.historyFetching = true;
                    task.execute();

                }

            }
            owner.lastKeyword = newKeyword;
            if (s == null || s.length() == 0) {
                owner.clearButton.setVisibility(View.GONE);
            } else {
                owner.clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
