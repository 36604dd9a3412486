/*
 * Backs a RecyclerView feed of CellRef items: setCells copies the cells into an adapter-owned
 * list, onCreateViewHolder builds holders through HuoshanViewFactory, and each bind hands one cell
 * to its holder. Every bound holder's ActionItem is filled with the video's ids and added to a
 * lazily obtained ActionHandler, and the adapter registers itself as that handler's container only
 * between onResume and onPause. Cells of type 69 log an ad show event and send their track URLs
 * when bound. While a LittleVideoDetailActivity is on top of the stack, those cells are queued in
 * mPendingAdCells instead; reportPendingAds later flushes the queue, and releaseDetachedHolder
 * drops an entry when its view leaves the window.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.ss.android.action.tracking.ActionHandler;
import com.ss.android.action.tracking.ActionItem;
import com.ss.android.action.tracking.ActionItemContainer;
import com.ss.android.action.tracking.ActionItemFactory;
import com.ss.android.action.tracking.ActionManager;
import com.ss.android.action.tracking.UgcActionHandler;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HuoshanFeedAdapter extends RecyclerView.Adapter implements ActionItemContainer, LifecycleCallbacks {
    private static final String TAG = HuoshanFeedAdapter.class.getSimpleName();
    /**
     * Held weakly, so mContextRef.get() can return null once the context is gone; that null is
     * passed as-is to the factory, the logger and the track-URL sender.
     */
    private WeakReference<Context> mContextRef;
    private LayoutInflater mInflater;
    /**
     * Obtained lazily by getDataSource and set back to null by release; attach, detach, register
     * and unregister all call ensureDataSource first, so the handler is recreated on demand after
     * a release.
     */
    protected ActionHandler mDataSource;
    private RecyclerView mRecyclerView;
    /**
     * Set to false by register and attachItem, and back to true by unregister; while it is true,
     * unregister does nothing, so unregisterContainer is only called after something was
     * registered.
     */
    protected boolean mTrackingEnabled = true;
    private List<CellRef> mCells;
    private BaseHuoshanFragment mListener;
    /**
     * Written only by onResume and onPause; it is the whole answer of isTrackingActive and decides
     * whether bindHolder attaches items. It starts true, so holders bound before the first
     * onResume are still attached.
     */
    protected boolean mResumed = true;
    private View mCurrentRootView;
    /**
     * Entries are added in reportAdShow, removed one at a time in releaseDetachedHolder, and
     * cleared all at once in reportPendingAds.
     */
    private List<CellRef> mPendingAdCells; // 小视频详情页从列表到详情时上报缓存列表

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, which returns a HuoshanViewHolder, so this cast
        // holds for holders this adapter made.
        HuoshanViewHolder huoshanViewHolder = (HuoshanViewHolder) holder;
        bindHolder(huoshanViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        HuoshanViewHolder huoshanViewHolder = (HuoshanViewHolder) holder;
        releaseDetachedHolder(huoshanViewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        HuoshanViewHolder huoshanViewHolder = (HuoshanViewHolder) holder;
        unbindHolder(huoshanViewHolder);
    }


    /**
     * mCells stays null until setCells is called, so getItemCount reports 0 and bindHolder returns
     * early until then.
     */
    public HuoshanFeedAdapter(Context context, BaseHuoshanFragment listener) {
        mContextRef = new WeakReference(context);
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mPendingAdCells = new ArrayList<>();
    }

    public HuoshanViewHolder createHolder(ViewGroup parent, int type) {
        // The type passed here is the value chosen in getItemViewType, so the factory picks the
        // holder class from the cell type.
        return HuoshanViewFactory.create(mContextRef.get(), parent, type, mListener);// 工厂方法
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void bindHolder(HuoshanViewHolder holder, int position) {
        // With a null or empty list, or no holder, nothing is bound and the view keeps whatever it
        // showed before.
        if (mCells == null || mCells.size() <= 0 || holder == null) {
            return;
        }
        CellRef cell = mCells.get(position);
        ActionItem actionItem = ActionItemFactory.from(holder);
        if (actionItem != null && cell != null && cell.ugcVideoEntity != null) {
            // The item is filled with the entity id and group id as decimal strings plus its item
            // id. When the cell or its entity is null, the item keeps its earlier values.
            actionItem.init(57, String.valueOf(cell.ugcVideoEntity.id), String.valueOf(cell.ugcVideoEntity.mGroupId), "", "item_id", cell.ugcVideoEntity.mItemId, "aggr_type", 0, null, null, "");
        }
        // Items are added to the handler only while resumed; unbindHolder removes them again when
        // the view is recycled.
        if (actionItem != null && isTrackingActive()) {
            attachItem(actionItem);
        }

        mCurrentRootView = holder.getRootView();
        holder.bindCell(mCells.get(position), position);
        if (holder instanceof HuoshanAdHolder) {
            HuoshanAdHolder adHolder = (HuoshanAdHolder) holder;
            // Runs after bindCell, so the reuse check inside reportAdShow sees the holder's state
            // after this bind.
            reportAdShow(cell, adHolder);
        }
        if (holder.itemView != null) {
            // Set after reportAdShow, so the reuse check there reads the tag as it was left by the
            // earlier bind of this view.
            holder.itemView.setTag(R.id.item_reuse_tag, Boolean.FALSE);
        }
    }

    /**
     * Decides between queueing, dropping and logging a show for one ad cell. Null input returns
     * silently, and a queued cell is not logged here.
     */
    private void reportAdShow(CellRef cell, HuoshanAdHolder holder) {
        if (cell == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        // A cell bound again while the detail screen is on top is added again, so the queue can
        // hold the same cell more than once.
        if (ActivityStack.getTopActivity() instanceof LittleVideoDetailActivity) {
            mPendingAdCells.add(cell);
            return;
        }

        // Counted as reused only when this holder already carried the very same CellRef instance
        // and the helper also reports the view as reused.
        boolean isViewReused = holder.mCellRef == cell && FeedCellUtils.isViewReused(holder.itemView);
        cell.isReusedItemView = isViewReused;

        // Throttle per holder: with lastEventTime at 5000 ms and the clock at 5600 ms, the gap of
        // 600 is under 1000, so no event is sent.
        boolean adShow = holder.shouldAllowClick() && System.currentTimeMillis() - holder.lastEventTime >= 1000;

        if (cell.cellType == 69 && !cell.isReusedItemView && adShow) {
            long id = 0;
            JSONObject json = new JSONObject();
            // The id and log_extra are filled only when log_extra is non-empty; otherwise the
            // event still goes out, with id 0 and an empty JSON object.
            if (cell.ugcVideoEntity != null &&
                    cell.ugcVideoEntity.raw_data != null &&
                    cell.ugcVideoEntity.raw_data.ugc_ad_data != null &&
                    !StringUtils.isEmpty(cell.ugcVideoEntity.raw_data.ugc_ad_data.log_extra)) {

                try {
                    id = cell.ugcVideoEntity.raw_data.ugc_ad_data.id;
                    json.put("log_extra", cell.ugcVideoEntity.raw_data.ugc_ad_data.log_extra);
                } catch (Exception e) {
                    // NO OP.
                }
            }
            AppLogger.onEvent(mContextRef.get(), "embeded_ad", "show", id, 0, json);
            // Stamps this holder so that the 1000 ms throttle above counts from this event.
            holder.lastEventTime = System.currentTimeMillis();

            if (cell.ugcVideoEntity != null &&
                    cell.ugcVideoEntity.raw_data != null &&
                    cell.ugcVideoEntity.raw_data.ugc_ad_data != null) {
                // Track URLs are sent whenever ad data and its list exist, even if log_extra was
                // empty and the event carried id 0.
                if (cell.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list != null) {
                    DownloadUtils.sendTrackUrls(cell.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list, mContextRef.get());
                }
            }
        }
    }

    public void unbindHolder(HuoshanViewHolder holder) {
        // Removes the item from the handler before clearing it, so the handler never keeps a
        // cleared item from a recycled view.
        super.onViewRecycled(holder);
        ActionItem actionItem = ActionItemFactory.from(holder);
        if (actionItem != null) {
            detachItem(actionItem);
            actionItem.clear();
        }
    }

    @Override
    public int getItemCount() {
        return mCells == null ? 0 : mCells.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: cell type 49 gives view type 3, 69 gives 4, 0 gives 1, and any other type, or a
        // null or empty list, gives 0.
        int type = 0;
        if (mCells != null && mCells.size() > 0) {
            CellRef cell = mCells.get(position);
            if (cell.cellType == 49) {
                type = 3;
            } else if (cell.cellType == 69) {
                type = 4;
            } else if (cell.cellType == 0) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * The cells are copied, so later edits to the caller's list don't reach the adapter; a null
     * argument makes addAll throw NullPointerException. No registration happens here, only in
     * onResume.
     */
    public void setCells(List<CellRef> cells) {
        if (mCells == null) {
            mCells = new ArrayList<>();
        }
        mCells.clear();
        mCells.addAll(cells);
        notifyDataSetChanged();
    }

    public Object getCell(int pos) {
        // An out-of-range or negative position returns null instead of throwing.
        if (mCells != null && pos >= 0 && pos < mCells.size()) {
            return mCells.get(pos);
        }
        return null;
    }

    /**
     * Type 49 cells are matched on group_id in detail_schema, and type 0 cells on video_id in
     * mOpenUrl. The first match wins. A cell with no URL, or whose URL has no id, is skipped and
     * the search goes on.
     */
    public Object findCellByGroupId(long groupId) {
        if (mCells == null || mCells.size() <= 0) {
            return null;
        }
        CellRef targetCell = null;
        // Ids are compared as decimal strings, so a query value of "0123" does not match groupId
        // 123. Cells of any other type never match.
        String targetGroupId = String.valueOf(groupId);
        Iterator iterator = mCells.iterator();
        String queryGroupId;
        while (iterator.hasNext()) {
            CellRef cell = (CellRef) iterator.next();
            if (cell != null) {
                if (cell.cellType == 49) {
                    if (cell.ugcVideoEntity == null ||
                            cell.ugcVideoEntity.raw_data == null ||
                            cell.ugcVideoEntity.raw_data.detail_schema == null) {
                        continue;
                    }
                    Uri uri = Uri.parse(cell.ugcVideoEntity.raw_data.detail_schema);
                    queryGroupId = uri.getQueryParameter("group_id");
                    // a cell without an id is skipped
                    if (StringUtils.isEmpty(queryGroupId)) {
                        continue;
                    }
                    if (queryGroupId.equals(targetGroupId)) {
                        targetCell = cell;
                        break;
                    }
                } else if (cell.cellType == 0) {
                    if (cell.article == null || cell.article.mOpenUrl == null) {
                        continue;
                    }
                    Uri uri = Uri.parse(cell.article.mOpenUrl);
                    queryGroupId = uri.getQueryParameter("video_id");
                    if (StringUtils.isEmpty(queryGroupId)) {
                        continue;
                    }
                    if (queryGroupId.equals(targetGroupId)) {
                        targetCell = cell;
                        break;
                    }
                }
            }
        }
        return targetCell;
    }

    @Override
    public boolean isItemTrackable(int i, ActionItem actionItem) {
        // The index and item are ignored; the result is simply mResumed.
        return mResumed ? isTrackingActive() : false;
    }

    @Override
    public boolean isTrackingActive() {
        return mResumed;
    }

    @Override
    public List<ActionItem> getVisibleItems() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        List<ActionItem> actionItems = new ArrayList<>();
        int childrenCount = recyclerView.getChildCount();
        ActionItem actionItem;
        View child;
        for (int i = 0; i < childrenCount; i++) {
            child = recyclerView.getChildAt(i);
            actionItem = ActionItemFactory.from(RecyclerViewHelper.getChildViewHolder(recyclerView, child));
            if (actionItem != null) {
                actionItems.add(actionItem);
            }
        }
        return actionItems;
    }

    public ActionHandler getDataSource() {
        // On first use it builds an extra JSON of {"refer":12} and asks ActionManager for a
        // handler; the result is cached until release.
        if (mDataSource == null) {
            JsonParamsBuilder jsonParamsBuilder = new JsonParamsBuilder();
            jsonParamsBuilder.put("refer", 12);
            String strExtra = jsonParamsBuilder.build().toString();
            mDataSource = ActionManager.getInstance().obtainHandler(57, "hotsoon_video", strExtra);
        }
        return mDataSource;
    }

    private void ensureDataSource() {
        if (mDataSource == null) {
            mDataSource = getDataSource();
        }
    }

    protected void attachItem(ActionItem actionItem) {
        ensureDataSource();
        if (mDataSource == null || actionItem == null) {
            return;
        }
        mDataSource.addItem(actionItem);
        // Clearing the flag here lets a later unregister call unregisterContainer even if register
        // never ran.
        mTrackingEnabled = false;
    }

    protected void detachItem(ActionItem actionItem) {
        ensureDataSource();
        if (mDataSource == null || actionItem == null) {
            return;
        }
        mDataSource.removeItem(actionItem);
    }

    public void register() {
        ensureDataSource();
        if (mDataSource == null) {
            return;
        }
        mDataSource.registerContainer(this);
        mTrackingEnabled = false;
    }

    /**
     * Calling this twice, for example on repeated onPause, unregisters only once, because the
     * first call sets the flag back to true.
     */
    public void unregister() {
        if (mTrackingEnabled) {
            return;
        }
        ensureDataSource();
        if (mDataSource == null) {
            return;
        }
        mDataSource.unregisterContainer(this);
        mTrackingEnabled = true;
    }

    /**
     * Does nothing if no handler exists. The handler goes back to ActionManager only when it is a
     * UgcActionHandler with a non-empty uuid, but the field is cleared in every case.
     */
    public void release() {
        if (mDataSource == null) {
            return;
        }
        unregister();
        String uuid = null;
        if (mDataSource instanceof UgcActionHandler) {
            UgcActionHandler ugcActionHandler = (UgcActionHandler) mDataSource;
            uuid = ugcActionHandler.uuid;
        }
        if (!StringUtils.isEmpty(uuid)) {
            ActionManager.getInstance().releaseHandler(mDataSource, uuid);
        }
        mDataSource = null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        mResumed = true;
        // Registration needs cells to be present; cells set after onResume are not registered
        // until the next onResume.
        if (mCells != null && !mCells.isEmpty()) {
            register();
        }
    }

    @Override
    public void onPause() {
        // Unregisters before clearing mResumed, so binds after this point attach no items.
        unregister();
        mResumed = false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Drops the first queued entry that is the same instance as the holder's cell, so an ad whose
     * view left the window before reportPendingAds runs is not reported. A cell queued twice loses
     * only one entry per detach.
     */
    public void releaseDetachedHolder(HuoshanViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder == null || holder.mCellRef == null) {
            return;
        }
        if (holder.mCellRef.cellType == 69 && mPendingAdCells.size() > 0) {
            Iterator<CellRef> iterator = mPendingAdCells.iterator();
            CellRef cell = null;
            while (iterator.hasNext()) {
                cell = iterator.next();
                if (cell != null && cell == holder.mCellRef) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Sends the same event and track URLs as reportAdShow for every queued cell of type 69, but
     * without the reuse and 1000 ms checks and without updating any holder's lastEventTime.
     */
    void reportPendingAds() {
        if (mPendingAdCells == null || mPendingAdCells.size() == 0) {
            return;
        }

        for (CellRef cell : mPendingAdCells) {
            if (cell == null || cell.cellType != 69) {
                continue;
            }

            long id = 0;
            JSONObject json = new JSONObject();
            if (cell.ugcVideoEntity != null &&
                    cell.ugcVideoEntity.raw_data != null &&
                    cell.ugcVideoEntity.raw_data.ugc_ad_data != null &&
                    !StringUtils.isEmpty(cell.ugcVideoEntity.raw_data.ugc_ad_data.log_extra)) {
                try {
                    id = cell.ugcVideoEntity.raw_data.ugc_ad_data.id;
                    json.put("log_extra", cell.ugcVideoEntity.raw_data.ugc_ad_data.log_extra);
                } catch (Exception e) {
                }
            }

            AppLogger.onEvent(mContextRef.get(), "embeded_ad", "show", id, 0, json);
            if (cell.ugcVideoEntity != null &&
                    cell.ugcVideoEntity.raw_data != null &&
                    cell.ugcVideoEntity.raw_data.ugc_ad_data != null &&
                    cell.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list != null) {
                DownloadUtils.sendTrackUrls(cell.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list, mContextRef.get());
            }
        }
        // The queue is emptied after the loop, so entries that were skipped are discarded too.
        mPendingAdCells.clear();
    }

}
