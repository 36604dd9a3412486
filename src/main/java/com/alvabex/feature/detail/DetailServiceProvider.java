/*
 * Implements the detail router for other modules: opening detail screens, building intents,
 * loading an article for a SpipeItem, marking a group deleted and creating a video host. Launch
 * and intent-by-id calls delegate to NewDetailActivity, article loading to ArticleQueryThread, and
 * deletion to UpdateItemManager.
 */
package com.alvabex.feature.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.module.container.service.DefaultModuleService;
import com.bytedance.module.container.service.ModuleService;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.datawork.ArticleQueryThread;

public class DetailServiceProvider implements DetailRouter {

    /**
     * Each call returns a new service wrapper around a new DetailServiceProvider2.
     */
    public static ModuleService<DetailRouter> createService() {
        return new DefaultModuleService<>(new DetailServiceProvider2());
    }

    @Override
    public void openDetail(Context context, long groupId, long itemId, int aggrType, String tag, boolean isTop) {
        NewDetailActivity.startDetail(context, groupId, itemId, aggrType, tag, isTop);
    }

    @Override
    public Intent createDetailIntentById(Context context, long groupId, long itemId, int aggrType, String enterFrom,
                                         boolean forumTop) {
        return NewDetailActivity.buildIntent(context, groupId, itemId, aggrType, enterFrom, forumTop);
    }

    @Override
    public Intent createIntent(Context context, Bundle extBundle) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        // A null bundle yields an intent with only the target component set; otherwise every extra
        // in the bundle is copied in.
        if (extBundle != null) {
            intent.putExtras(extBundle);
        }
        return intent;
    }

    @Override
    public Intent createDetailIntent(Context context, Bundle args) {
        // Same result as createIntent; args is used as the extras bundle.
        return createIntent(context, args);
    }

    @Override
    public Article toArticle(SpipeItem spipeItem) {
        Article result = null;
        // Any throwable from the fetch, errors included, is logged and swallowed, so callers get
        // null both for a failed fetch and for an empty result.
        try {
            ArticleDetailExtra extra = ArticleQueryThread.fetchArticleDetail(spipeItem, true, null);
            if (extra != null) {
                result = extra.article;
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
        return result;
    }

    @Override
    public void cancelDetail(long groupId) {
        // Uses the application-wide manager instance, so no activity context is needed to mark the
        // group deleted.
        UpdateItemManager.getInstance(BaseApplication.getInstance()).markDeleted(groupId);
    }

    @Override
    public VideoHost getVideoHost(Activity activity) {
        // Each call creates a new VideoDetailPage bound to the given activity.
        return new VideoDetailPage(activity);
    }
}
