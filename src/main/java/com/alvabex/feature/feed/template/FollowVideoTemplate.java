/*
 * Supplies the followed-video feed item type, building a FeedVideoViewHolder with rounded images
 * and binding a CellRef into it. createViewHolder and bindViewHolder forward to createHolder and
 * bindItem, which cast to the concrete types. createHolder reuses a view from the context's
 * ViewCache when one exists and inflates the follow video layout otherwise. bindItem gives the
 * holder the presenter's feed host, options, screen width and viewport height, binds the cell,
 * sends a one-time hashtag show event per article, and reports the show through the presenter.
 */
package com.alvabex.feature.feed.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.FeedVideoViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.utils.preload.ViewCache;
import com.ss.android.article.base.utils.preload.ViewCacheProvider;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowVideoTemplate extends BaseFeedAdapter {
    /**
     * Taken from the shared counter at class load, giving this template its own RecyclerView view
     * type, apart from the fixed getViewType number.
     */
    protected static int followVideoViewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getViewTypeObject() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // Both casts throw ClassCastException if the adapter routes a different holder or data
        // type to this template.
        bindItem((FeedVideoViewHolder) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public FeedVideoViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        Context context = parent.getContext();
        View view = null;
        if (context instanceof ViewCacheProvider) {
            ViewCache viewCache = ((ViewCacheProvider) context).getViewCache();
            if (viewCache != null) {
                view = viewCache.getCachedView("feed");
            }
        }
        // Views from the cache get fresh full-width, wrap-height params, because params from their
        // earlier parent do not fit here.
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view == null) {
            // Inflated without attaching, so that RecyclerView adds it to the parent.
            view = layoutInflater.inflate(R.layout.feed_video_follow_layout, parent, false);
        }
        FeedVideoViewHolder viewHolder = new FeedVideoViewHolder(this.context, view);
        // Rounded images are set before initViews runs on the view.
        viewHolder.setRoundedImage(true);
        viewHolder.initViews(view);
        return viewHolder;
    }

    public void bindItem(FeedVideoViewHolder viewHolder, CellRef itemData, int position) {
        // Reuse needs both the same CellRef already on the holder and FeedCellUtils confirming the
        // item view is reused; the item stores the result before it is bound.
        boolean isViewReused = viewHolder.mCellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        try {
            itemData.isReusedItemView = isViewReused;
            viewHolder.setFeedHost(presenter.feedHost, presenter.feedOptions, presenter.screenWidth, presenter.viewportHeight);
            viewHolder.bindCellRef(itemData, position, true);
        } catch (Exception e) {
            // Exceptions from binding are logged so that the hashtag and show reporting below
            // still happen.
            Logger.throwException(e);
        }
        Article article = itemData.article;
        boolean isShowEnabled = presenter.feedHost.isVisibleToUser();
        if (isViewReused && !isShowEnabled && Logger.debug()) {
            Logger.d("FollowVideoTemplate", "skip show event for item view: " + position);
        }
        // sendEvent bit 1 marks the article's hashtag show as already sent; it is set before
        // sending so that rebinding the same article does not send again, and subv_hashtag items
        // never send.
        if (article.hashTag != null && article.hashTag.canShow() && !"subv_hashtag".equals(itemData.category) &&
                (article.hashTag.sendEvent & 1) == 0) {
            article.hashTag.sendEvent |= 1;
            JSONObject extra = new JSONObject();
            try {
                extra.put("position", "list");
                HashTag.addHashTagInfo(article, extra);
            } catch (JSONException e) {
                // Ignores.
            }
            EventTracker.onEvent(context, "hashtag", "show_" + itemData.category, article.mGroupId, article.hashTag.id, extra);
        }
        // Set only for ads (adId > 0) whose mLastShowTime is at least 1000 ms ago; for example,
        // 1500 ms ago gives true and 200 ms ago gives false.
        boolean hasShow = itemData.adId > 0L && System.currentTimeMillis() - viewHolder.mLastShowTime >= 1000L;
        presenter.reportItemShow(isViewReused, isShowEnabled, itemData, article, viewHolder, hasShow);
    }

    public int getViewType() {
        return 13;
    }

    @Override
    public int getItemViewType() {
        return followVideoViewType;
    }
}
