/*
 * Feed list delegate for app-download ad cells: it binds a CellRef to an AppAdHolder inflated from
 * the shared ad item layout. When the holder gets a different cell, its downloadModel is cleared
 * before the data is bound. If the feed is visible or the view is freshly bound, and the cell has
 * appAdv18, it builds log extras, sends a track URL only for ads with no mTaobaoAdPromoter, and
 * logs an embeded_ad show event unless video is full screen. The impression ActionItem is then
 * bound with an id chosen from the ad.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.video.AppAdHolder;
import com.ss.android.action.impression.ActionItem;
import com.ss.android.action.impression.ActionItemFactory;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

public class AppDownloadTemplate extends BaseFeedAdapter {
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        return getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((AppAdHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public AppAdHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.feed_item_ad, parent, false);
        AppAdHolder holder = new AppAdHolder(context, itemView);
        holder.initRoot(itemView);
        return holder;
    }

    public void bindHolder(AppAdHolder holder, CellRef cellRef, int position) {
        // A null cell binds nothing and leaves the holder's previous content in place.
        if (cellRef == null) {
            return;
        }
        boolean isReused = (holder.cellRef == cellRef) && FeedCellUtils.isViewReused(holder.itemView);
        if (!isReused) {
            // downloadModel is cleared only when the holder gets a different cell, so a rebind of
            // the same cell keeps its download state.
            holder.downloadModel = null;
        }

        try {
            if (null != presenter) {
                holder.setFeedCallback(presenter.feedHost, presenter.adWidth);
            }
            holder.bindData(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        if ((presenter.feedHost.isVisibleToUser() || !isReused) && cellRef.appAdv18 != null) {
            JSONObject adExtra = new JSONObject();
            try {
                adExtra.put("log_extra", TextUtils.isEmpty(cellRef.appAdv18.mLogExtra) ? "" : cellRef.appAdv18.mLogExtra);
                AdLogHelper.appendCommonParams(adExtra);
            }
            catch (Exception e) {
                // If building the extras fails, the event is sent with null extras, unless the
                // promoter branch below creates a new object.
                adExtra = null;
            }

            // Ads with a non-empty promoter get a promoter field added and send no track URL. All
            // other ads send their track URL here.
            if (!StringUtils.isEmpty(cellRef.appAdv18.mTaobaoAdPromoter)) {
                if (adExtra == null) {
                    adExtra = new JSONObject();
                }

                try {
                    adExtra.put("promoter", cellRef.appAdv18.mTaobaoAdId);
                } catch (Exception e) {
                }
            } else if (cellRef != null && cellRef.appAdv18 != null) {
                DownloadUtils.sendTrackUrl(cellRef.appAdv18.mTrackUrl, context);
            }

            // Since && binds tighter than ||, the event is sent when there is no video host, no
            // controller, or the controller is neither full screen nor entering full screen.
            if (presenter.videoHost == null || presenter.videoHost.getController() == null || !presenter.videoHost.getController().isFullScreen() && !presenter.videoHost.getController().isEnteringFullScreen()) {
                EventTracker.onEvent(context, "embeded_ad", "show", cellRef.appAdv18.mId, 0, adExtra);
            }
        } else {
            if (Logger.debug()) {
                Logger.d("AppDownloadTemplate", "skip show event for ad view: " + position);
            }
        }

        // The ActionItem extra uses mTaobaoAdId first, then a positive mId. For example, an empty
        // mTaobaoAdId with mId 0 leaves it empty.
        String extJson = "";
        if (null != cellRef.appAdv18) {
            if (!StringUtils.isEmpty(cellRef.appAdv18.mTaobaoAdId)) {
                extJson = cellRef.appAdv18.mTaobaoAdId;
            } else if (cellRef.appAdv18.mId > 0) {
                extJson = String.valueOf(cellRef.appAdv18.mId);
            }
        }

        ActionItem actionItem = ActionItemFactory.from(holder);
        if (null != actionItem) {
            actionItem.bind(2, String.valueOf(cellRef.adId), extJson, cellRef.logExtra);
        }
    }

    public int getViewType() {
        return 6;
    }

    @Override
    public int getViewTypeId() {
        return viewType;
    }
}
