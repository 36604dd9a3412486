/*
 * Task callback behind loadDetail: fetches the detail for the SpipeItem from ArticleQueryThread in
 * the background and reports it through onLocalDetailLoaded with the load key.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;

class  FeedArticleDetailCallback implements TaskLoader.TaskCallback<String, Article, SpipeItem,Void,ArticleDetailExtra>{
    final  DetailDataLoader that;
    FeedArticleDetailCallback(DetailDataLoader that){
        this.that = that;
    }
    @Override
    public ArticleDetailExtra doInBackground(String queue_included, Article item, SpipeItem detail) {
        // The need_alias_set flag is true only when no Article was supplied with the load.
        return that.fetchArticleFromItem(detail, item == null);
    }

    @Override
    public void onLoaded(String queue_included, Article item, SpipeItem detail, Void not_included, ArticleDetailExtra related_data) {
        DetailDataLoader.DetailDataListener l = that.listener.get();
        // Dropped when the weakly held listener is gone.
        if (l != null) {
            l.onLocalDetailLoaded(queue_included,item,related_data);
        }
    }
}
