/*
 * Receives hot search words and pushes them into the current feed tab's categories. The update is
 * skipped when the activity fails isAlive(), when there is no current feed tab, or when its
 * category is disabled.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.article.base.feature.model.HotSearchingWordsThread;
import com.ss.android.module.feed.FeedTabHost;

import java.util.ArrayList;
import java.util.List;

class HotSearchingWordsCallback implements HotSearchingWordsThread.HotWordsCallback {

    final ArticleMainActivity owner;
    /**
     * The same list instance is reused across results: it is cleared and refilled each time. A tab
     * that keeps a reference to it will see its contents replaced on the next result.
     */
    private ArrayList<String> cachedWords;

    HotSearchingWordsCallback(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onResult(List<HotSearchingWordsThread.HotSearchingWords> words, String _id, int categoryId) {
        if (!owner.isAlive()) {
            return;
        }
        FeedTabHost tabHost = owner.getCurrentFeedFragment();
        if (tabHost == null || !tabHost.isCategoryEnabled()) {
            return;
        }
        if (cachedWords == null) {
            cachedWords = new ArrayList<String>();
        } else {
            cachedWords.clear();
        }
        String joinedWords = HotSearchingWordsThread.joinWords(words, _id, cachedWords);
        tabHost.updateCategories(joinedWords, cachedWords, _id);
    }
}
