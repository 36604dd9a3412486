/*
 * Feed list delegate for action-ad cells: it inflates the ad item layout into an AdViewHolder and
 * binds a CellRef to it. Binding gives the holder the presenter's feed host and ad width and fills
 * the views. When the view is freshly bound or the feed is visible, it logs an embeded_ad show
 * event (not during full-screen video) and sends the ad's track URL. Last, it binds the holder's
 * impression ActionItem with the ad id and log extra.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.AdViewHolder;
import com.ss.android.action.impression.ActionItem;
import com.ss.android.action.impression.ActionItemFactory;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

public class ActionAdTemplate extends BaseFeedAdapter {
    /**
     * Each template class takes its own id from the shared counter when the class is initialized.
     * The ids are unique across templates, but their values depend on that order.
     */
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        // The data type is the fixed cell type 5 from getViewType, while getViewTypeId returns the
        // id taken from the counter.
        return getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((AdViewHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public AdViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.feed_item_ad, parent, false);
        AdViewHolder holder = new AdViewHolder(context, itemView);
        holder.initRoot(itemView);
        return holder;
    }

    public void bindHolder(AdViewHolder holder, CellRef cellRef, int position) {
        // A bind counts as reused only when the holder already shows this same CellRef and
        // FeedCellUtils reports the view as reused.
        boolean isReused = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);

        try {
            if (null != presenter) {
                holder.setFeedCallback(presenter.feedHost, presenter.adWidth);
            }
            holder.bindData(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        // Here presenter and its feedHost must be non-null. A reused view shows its event again
        // only while the feed is visible to the user.
        if ((presenter.feedHost.isVisibleToUser() || !isReused) && cellRef.actionAd != null) {
            try {
                JSONObject adExtra = new JSONObject();
                adExtra.put("log_extra", TextUtils.isEmpty(cellRef.actionAd.mLogExtra) ? "" : cellRef.actionAd.mLogExtra);
                AdLogHelper.appendCommonParams(adExtra);
                // The show event is skipped while a video controller is full screen or entering
                // full screen, and it is always sent when there is no video host or controller.
                // The track URL below is sent in either case.
                if (presenter.videoHost == null || presenter.videoHost.getController() == null ||
                        (!presenter.videoHost.getController().isFullScreen()
                                && !presenter.videoHost.getController().isEnteringFullScreen())) {
                    EventTracker.onEvent(context, "embeded_ad", "show", cellRef.actionAd.mId, 0, adExtra);
                }
            }
            catch (Exception e) {
            }
            DownloadUtils.sendTrackUrl(cellRef.actionAd.mTrackUrl, context);
        } else {
            if (Logger.debug()) {
                Logger.d("ActionAdTemplate", "skip show event for ad view: " + position);
            }
        }

        // extJson stays empty when there is no actionAd. Otherwise it holds the ad's id as text.
        String extJson = "";
        if (cellRef.actionAd != null) {
            extJson = String.valueOf(cellRef.actionAd.mId);
        }

        ActionItem actionItem = ActionItemFactory.from(holder);
        if (null != actionItem) {
            actionItem.bind(2, String.valueOf(cellRef.adId), extJson, cellRef.logExtra);
        }
    }

    public int getViewType() {
        return 5;
    }

    @Override
    public int getViewTypeId() {
        return viewType;
    }
}
