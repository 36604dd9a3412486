/*
 * Runnable that delivers an already cached detail through DetailDataLoader.notifyDetailLoaded when
 * posted to the loader's handler.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;

 class  ArticleCallbackTask implements Runnable{
    final DetailDataLoader that;
    final Article article;
    final SpipeItem item;
    final ArticleDetailExtra detail;
    /**
     * Arguments are stored in order as the Article, the SpipeItem and the cached
     * ArticleDetailExtra, matching notifyDetailLoaded's parameters.
     */
    ArticleCallbackTask(DetailDataLoader that, Article item, SpipeItem detail, ArticleDetailExtra extra){
        this.that = that;
        this.article = item;
        this.item = detail;
        this.detail = extra;
    }


    @Override
    public void run() {
        that.notifyDetailLoaded(article, item, detail);
    }
}
