/*
 * Implements the FeedModule service that the module container obtains through createProvider,
 * which wraps a FeedServiceFactory that builds instances of this class. It creates FeedListAdapter
 * for feed lists and treats FeedCellController as the feed's cell view holder, from which it pulls
 * the bound article. getFeedFragmentClass returns CategoryActivity, onReleaseResources starts a
 * FontManager download, and isFeedRefreshing reports FontManager availability.
 */
package com.alvabex.feature.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bytedance.module.container.provider.ServiceProvider;
import com.bytedance.module.container.provider.ServiceProviderWrapper;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.alvabex.feature.feed.category.activity.CategoryActivity;
import com.alvabex.feature.feed.font.FontManager;
import com.alvabex.feature.feed.video.FeedCellController;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.module.feed.FeedAdapter;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.feed.FeedView;

public class FeedModuleServiceImpl implements FeedModule {
  public static ServiceProvider<FeedModule> createProvider() {
    // Each call wraps a new factory; ServiceProviderWrapper decides when the factory's
    // createService runs.
    return new ServiceProviderWrapper<>(new FeedServiceFactory());
  }

  @Override
  public FeedAdapter createFeedAdapter(Context context, FeedView feedView,
      ResumableContext resumableContext, int listType, ActionDispatcher actionDispatcher,
      String category,RecyclerView recyclerView) {
    return new FeedListAdapter(context, feedView, resumableContext, listType, actionDispatcher,
        category,recyclerView);
  }

  @Override
  public boolean isFeedEnabled() {
    // Constant true, so callers always treat the feed as enabled.
    return true;
  }

  @Override
  public boolean isCellViewHolder(RecyclerView.ViewHolder holder) {
    return holder instanceof FeedCellController;
  }

  @Override
  public Article getArticle(RecyclerView.ViewHolder holder) {
    if (holder instanceof FeedCellController) {
      // Gives null for holders of any other type and for a FeedCellController with no cellRef.
      return ((FeedCellController) holder).cellRef == null ? null : ((FeedCellController) holder).cellRef.article;
    }
    return null;
  }

  @Override
  public Class getFeedFragmentClass() {
    return CategoryActivity.class;
  }

  @Override
  public void onReleaseResources() {
    // Calling this for cleanup starts a download on the shared FontManager.
    FontManager.getInstance().startDownload();
  }

  @Override
  public boolean isFeedRefreshing() {
    // The result comes from FontManager availability, not from any list or refresh state.
    return FontManager.getInstance().isAvailable();
  }

}
