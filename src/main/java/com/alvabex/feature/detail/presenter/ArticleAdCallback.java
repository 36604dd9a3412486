/*
 * Task callback for ad info loads: fetches ad detail in the background through
 * DetailDataLoader.fetchAdDetail and hands the result to the loader's listener.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.module.detail.ArticleDetailInfo;

class   ArticleAdCallback implements TaskLoader.TaskCallback<String, Article,String,Void,ArticleDetailInfo> {
    final DetailDataLoader that;
    ArticleAdCallback(DetailDataLoader that){
        this.that = that;
    }

    @Override
    public ArticleDetailInfo doInBackground(String queue_included, Article item, String detail) {
        // The loader's mode is read when the task runs, so setMode also affects loads that have
        // not run yet.
        return that.fetchAdDetail(queue_included, item, detail, that.mode);
    }

    @Override
    public void onLoaded(String queue_included, Article item, String detail, Void not_included, ArticleDetailInfo related_data) {
        DetailDataLoader.DetailDataListener l = that.listener.get();
        // If the weakly held listener has been collected, the result is dropped.
        if (l != null) {
            l.onAdLoaded(item,related_data);
        }
    }
}
