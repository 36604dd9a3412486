/*
 * Entry interface of the module registered under the name "feed". It creates feed adapters bound
 * to a FeedView, list type, category and RecyclerView. It also inspects view holders for cells and
 * articles, reports whether the feed is enabled or refreshing, and releases resources.
 */
package com.ss.android.module.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bytedance.module.container.annotation.ModuleInfo;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.ResumableContext;

@ModuleInfo(name = "feed")
public interface FeedModule {
    FeedAdapter createFeedAdapter(Context context, FeedView feedView, ResumableContext resumableContext, int listType, ActionDispatcher actionDispatcher, String categoryName, RecyclerView recyclerView);

    Article getArticle(RecyclerView.ViewHolder viewHolder);

    Class getFeedFragmentClass();

    boolean isCellViewHolder(RecyclerView.ViewHolder viewHolder);

    boolean isFeedEnabled();

    boolean isFeedRefreshing();

    void onReleaseResources();

    /** Same as isFeedEnabled. */
    default boolean isEnabled() {
        return isFeedEnabled();
    }
}
