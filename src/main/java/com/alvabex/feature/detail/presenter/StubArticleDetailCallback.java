/*
 * Task callback behind loadLocalDetail's non-cached path; its fetch returns null for every input
 * and onLoaded forwards the result to notifyDetailLoaded.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;

class StubArticleDetailCallback implements TaskLoader.TaskCallback<String, Article, SpipeItem,Void,ArticleDetailExtra>{
    final DetailDataLoader that;
    StubArticleDetailCallback(DetailDataLoader that){
        this.that = that;

    }

    @Override
    public ArticleDetailExtra doInBackground(String queue_included, Article item, SpipeItem detail) {
        // The flag is true only when no Article was supplied.
        return that.fetchLocalArticleFromItem(detail, item == null);
    }

    @Override
    public void onLoaded(String queue_included, Article item, SpipeItem detail, Void not_included, ArticleDetailExtra related_data) {
       // No listener check here; notifyDetailLoaded performs it.
       that.notifyDetailLoaded(item, detail, related_data);
    }
}
