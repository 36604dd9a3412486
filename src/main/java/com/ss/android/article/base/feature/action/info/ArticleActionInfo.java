/*
 * Carries an article and a time value as an ARTICLE action, optionally with offline video info
 * attached.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.offline.OfflineVideoInfo;

public class ArticleActionInfo extends ActionInfo {

    public Article article;
    public long time;
    public OfflineVideoInfo extra;

    /**
     * Leaves extra null; use the three-argument constructor to attach offline video info to the
     * article.
     */
    public ArticleActionInfo(Article article, long time){
        this.actionType = ActionType.ARTICLE;
        this.article = article;
        this.time = time;
    }

    public ArticleActionInfo(Article article, long time, OfflineVideoInfo extra){
        this.actionType = ActionType.ARTICLE;
        this.article = article;
        this.time = time;
        this.extra = extra;
    }
}
