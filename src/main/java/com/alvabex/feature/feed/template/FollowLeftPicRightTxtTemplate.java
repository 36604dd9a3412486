/*
 * Supplies the feed item type that shows a picture on the left and text on the right, turning a
 * CellRef into a LeftPicViewHolder. createViewHolder and bindViewHolder hand off to createHolder
 * and bindItem, which cast to the concrete holder and data types. createHolder first tries a
 * prebuilt view from the context's ViewCache and inflates the layout only when none is available.
 * bindItem binds the cell, sends a hashtag show event at most once per article, and then passes
 * show reporting to the presenter, whose feedHost, feedOptions and screenWidth it reads.
 */
package com.alvabex.feature.feed.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.LeftPicViewHolder;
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

public class FollowLeftPicRightTxtTemplate extends BaseFeedAdapter {
    /**
     * Read once from the shared counter when the class loads, so this class gets a RecyclerView
     * view type distinct from the other templates; the fixed number from getViewType is a separate
     * value.
     */
    protected static int followLeftPicViewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getViewTypeObject() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // The casts assume the adapter sends only this template's holders and CellRef items here;
        // any other type throws ClassCastException.
        bindItem((LeftPicViewHolder) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public LeftPicViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        Context context = parent.getContext();
        View view = null;
        if (context instanceof ViewCacheProvider) {
            ViewCache viewCache = ((ViewCacheProvider) context).getViewCache();
            if (viewCache != null) {
                view = viewCache.getCachedView("feed");
            }
        }
        // A cached view may carry layout params from another parent, so they are reset to full
        // width and wrapped height before use.
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view == null) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            view = layoutInflater.inflate(R.layout.feed_follow_left_pic_right_txt_layout, parent, false);
        }
        // The holder is built with the template's own context field, not the parent context read
        // above.
        LeftPicViewHolder viewHolder = new LeftPicViewHolder(this.context, view);
        viewHolder.bindView(view);
        return viewHolder;
    }

    public void bindItem(LeftPicViewHolder viewHolder, CellRef itemData, int position) {
        // The item counts as reused only when the holder already shows this same CellRef and
        // FeedCellUtils reports the view as reused; the flag is written onto the item before
        // binding.
        boolean isViewReused = viewHolder.cellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        try {
            itemData.isReusedItemView = isViewReused;
            viewHolder.setCallbacks(presenter.feedHost, presenter.feedOptions, presenter.screenWidth);
            viewHolder.bind(itemData, position);
        } catch (Exception e) {
            // Bind failures are logged and not rethrown, so the hashtag event and show reporting
            // below still run.
            Logger.throwException(e);
        }
        Article article = itemData.article;
        boolean isShowEnabled = presenter.feedHost.isVisibleToUser();
        if (isViewReused && !isShowEnabled && Logger.debug()) {
            Logger.d("FollowVideoTemplate", "skip show event for item view: " + position);
        }
        // Bit 1 of sendEvent records that the hashtag show event was already sent for this
        // article, and setting it before sending stops later binds from repeating it. Items in the
        // subv_hashtag category never send it.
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
        // Ad items only: true when the holder timestamp is at least 1000 ms old; for example, a
        // timestamp 400 ms in the past gives false.
        boolean hasShow = itemData.adId > 0L && System.currentTimeMillis() - viewHolder.timestamp >= 1000L;
        presenter.reportItemShow(isViewReused, isShowEnabled, itemData, article, viewHolder, hasShow);
    }

    public int getViewType() {
        return 14;
    }

    @Override
    public int getItemViewType() {
        return followLeftPicViewType;
    }
}
