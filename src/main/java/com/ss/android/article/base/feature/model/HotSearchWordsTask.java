/*
 * When run, hands the stored word list, keyword and count to the callback of the given
 * HotSearchingWordsThread. The callback field is read at run time, not at construction.
 */
package com.ss.android.article.base.feature.model;

import java.util.List;

class HotSearchWordsTask implements Runnable {

    final HotSearchingWordsThread hotSearchThread;
    final List words;
    final String keyword;
    final int count;

    HotSearchWordsTask(HotSearchingWordsThread hotSearchThread, List words,
                              String keyword, int count) {
        this.hotSearchThread = hotSearchThread;
        this.words = words;
        this.keyword = keyword;
        this.count = count;
    }

    @Override
    public void run() {
        hotSearchThread.callback.onResult(words, keyword, count);
    }
}
