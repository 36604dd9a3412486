/*
 * Supplies the main video feed item type, building a VideoCellHolder and binding a CellRef into
 * it. createHolder reuses a view from the context's ViewCache when the parent is non-null and a
 * cache exists, and inflates otherwise. bindItem null-checks the presenter, binds the cell, sends
 * a one-time hashtag show event per article, reports the show, and on the first bind of this class
 * attaches a one-shot pre-draw listener that later dispatches the pre-draw event.
 */
package com.alvabex.feature.feed.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.VideoCellHolder;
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

public class VideoTemplate extends BaseFeedAdapter {
    /**
     * Read once from the shared counter, giving this template its own RecyclerView view type.
     */
    protected static int videoViewType = viewTypeCounter.incrementAndGet();

    /**
     * Shared across all instances, so only the first bindItem call in the process can attach the
     * pre-draw listener.
     */
    private static boolean sAttachDrawListener = true;

    @Override
    public Object getViewTypeObject() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        bindItem((VideoCellHolder) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public VideoCellHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        View view = null;
        // With a null parent, the cache is skipped and the layout is inflated with no parent.
        if (parent != null) {
            Context context = parent.getContext();
            if (context instanceof ViewCacheProvider) {
                ViewCache viewCache = ((ViewCacheProvider) context).getViewCache();
                if (viewCache != null) {
                    view = viewCache.getCachedView("feed");
                }
            }
            if (view != null) {
                // The cached view's layout params are replaced with full width and wrapped height.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (view == null) {
            view = layoutInflater.inflate(R.layout.feed_video_layout, parent, false);
        }

        // Built with the template's context field; the local context above is scoped to the parent
        // block.
        VideoCellHolder viewHolder = new VideoCellHolder(context, view);
        // Big-image mode follows the FeedCellUtils style flag.
        viewHolder.setBigImageMode(FeedCellUtils.isStyleEnabled());
        viewHolder.bindViews(view);
        return viewHolder;
    }

    public void bindItem(VideoCellHolder viewHolder, CellRef itemData, int position) {
        // Reuse is decided before binding, by comparing the holder's current CellRef with this
        // item and asking FeedCellUtils about the view.
        boolean isViewReused = viewHolder.cellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        try {
            itemData.isReusedItemView = isViewReused;
            if (presenter != null) {
                viewHolder.attachListeners(presenter.feedHost, presenter.feedOptions, presenter.screenWidth, presenter.viewportHeight);
            }
            viewHolder.bindCell(itemData, position, true);
        } catch (Exception e) {
            // Bind failures are logged and do not stop the hashtag event or show reporting.
            Logger.throwException(e);
        }
        Article article = itemData.article;
        // False without a presenter, in which case the show report below is skipped as well.
        boolean isShowEnabled = presenter != null && presenter.feedHost.isVisibleToUser();
        if (isViewReused && !isShowEnabled && Logger.debug()) {
            Logger.d("VideoTemplate", "skip show event for item view: " + position);
        }
        // sendEvent bit 1 marks the article's hashtag show as already sent and is set before
        // sending, so the event goes out at most once per article; subv_hashtag items are
        // excluded.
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
        // Needs an ad id above 0, isActionVisible() true, and startTime at least 1000 ms ago; for
        // example, a startTime 1200 ms ago with the action visible gives true.
        boolean hasShow = itemData.adId > 0L && viewHolder.isActionVisible() && System.currentTimeMillis() - viewHolder.startTime >= 1000L;
        if (presenter != null) {
            presenter.reportItemShow(isViewReused, isShowEnabled, itemData, article, viewHolder, hasShow);
        }
        if (sAttachDrawListener) {
            // Cleared even when rootView is null, in which case no listener is ever attached for
            // this class.
            sAttachDrawListener = false;
            View rootView = viewHolder.rootView;
            if (rootView != null) {
                rootView.getViewTreeObserver().addOnPreDrawListener(new VideoPreDrawListener(this, rootView));
            }
        }
    }

    public int getViewType() {
        // Fixed type number for video cells, separate from getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType() {
        return videoViewType;
    }
}
