/*
 * Task callback for article content loads: fetchArticleDetail runs in the background with the
 * Article and the load's detail string as URL, and the result, null on failure, goes to
 * onArticleContentLoaded.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.module.detail.ArticleDetailExtra;

 class ArticleContentCallback implements TaskLoader.TaskCallback<String,Article,String,Void,ArticleDetailExtra>{
    final  DetailDataLoader that;
    ArticleContentCallback(DetailDataLoader that){
        this.that = that;
    }
    @Override
    public ArticleDetailExtra doInBackground(String queue_included, Article item, String detail) {
        return that.fetchArticleDetail(item, detail);
    }

    @Override
    public void onLoaded(String queue_included, Article item, String detail, Void not_included, ArticleDetailExtra related_data) {
        DetailDataLoader.DetailDataListener l = that.listener.get();
        // Skipped when the weakly held listener has been collected.
        if (l != null) {
            l.onArticleContentLoaded(item, related_data);
        }
    }
}
