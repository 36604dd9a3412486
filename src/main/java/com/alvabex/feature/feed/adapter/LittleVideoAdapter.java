/*
 * RecyclerView adapter that shows a list of CellRef items as UgcVideoViewHolder cards, with an
 * optional trailing footer item when hasFooter is set. setData replaces the list only when the
 * feed id changes, and appendData adds to that same list. Binding a holder adds its ActionItem to
 * a lazily created ActionHandler, and recycling it removes and releases that item. The adapter is
 * also an ActionItemContainer: it reports items for the children of a weakly held RecyclerView,
 * and reports activity from the autoPlay flag. registerSelf adds the adapter as a container and
 * unregisterSelf removes it.
 */
package com.alvabex.feature.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.feed.video.CellSelectListener;
import com.alvabex.feature.feed.video.UgcVideoViewHolder;
import com.ss.android.action.impression.ActionHandler;
import com.ss.android.action.impression.ActionItem;
import com.ss.android.action.impression.ActionItemContainer;
import com.ss.android.action.impression.ActionItemFactory;
import com.ss.android.action.impression.ActionManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LittleVideoAdapter extends RecyclerView.Adapter implements ActionItemContainer {
    /**
     * These dp sizes are converted once, when the class loads. headerHeight is the size given to
     * the last position, sideMargin is the default padding for the first item and gapSize is the
     * default for the other items.
     */
    private static final int headerHeight = DimenUtils.dip2Px(48.0f);
    private static final int sideMargin = DimenUtils.dip2Px(16.0f);
    private static final int gapSize = DimenUtils.dip2Px(4.0f);
    /**
     * setData stores the caller's list and does not copy it, so appendData also grows the caller's
     * list.
     */
    private List<CellRef> cells;
    private CellSelectListener feedListener;
    private ActionHandler actionHelper;
    /**
     * setData does nothing when its feedId equals this value, so a repeated call for the same feed
     * keeps the current data.
     */
    private long feedId = 0xFFFFFFFF;
    private WeakReference<RecyclerView> recyclerRef;
    /**
     * These two values are passed to setSize for each bound item, and only setData changes them.
     */
    private int highlightPos = -1;
    private int position = -1;
    /**
     * createHolder reads these only when it creates a holder, so changing them later affects only
     * holders created after the change.
     */
    public int firstMargin = sideMargin;
    public int topMargin = gapSize;
    /**
     * This adds one item after the cells. getItemCount, getItemViewType, createHolder and
     * bindHolder all read it, so it should be set before data is shown.
     */
    public boolean hasFooter = false;
    private boolean autoPlay = true;
    /**
     * attachItem and registerSelf set this to false, and unregisterSelf sets it to true.
     * unregisterSelf removes the container only while the flag is false.
     */
    private boolean attached = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder always returns a UgcVideoViewHolder.
        bindHolder((UgcVideoViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycleHolder((UgcVideoViewHolder) viewHolder);
    }

    public void setFeedListener(CellSelectListener feedListener) {
        this.feedListener = feedListener;
    }

    public void setData(long feedId, List<CellRef> list, int highlightPos, int position) {
        // A null list or an unchanged feedId leaves the list, highlightPos and position as they
        // were.
        if (this.feedId != feedId && list != null) {
            this.feedId = feedId;
            this.cells = list;
            this.highlightPos = highlightPos;
            this.position = position;
            notifyDataSetChanged();
        }
    }

    public void clearListener() {
        this.feedListener = null;
    }

    public void appendData(List<CellRef> list) {
        if (this.cells != null) {
            // Inserting at the old size puts the new items before the footer. For example, with 10
            // cells and a footer at 10, appending 5 inserts positions 10 to 14 and the footer
            // moves to 15.
            int size = this.cells.size();
            this.cells.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public List<CellRef> getCells() {
        return this.cells;
    }

    /**
     * Only positions whose entity has mUserDislike set are rebound. Other items are not notified.
     */
    public void refreshDislikedItems() {
        if (this.cells != null) {
            for (int i = 0; i < this.cells.size(); i++) {
                CellRef cellRef = this.cells.get(i);
                if (cellRef != null && cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.mUserDislike) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public UgcVideoViewHolder createHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        UgcVideoViewHolder viewHolder = new UgcVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_little_video_layout, viewGroup, false));
        viewHolder.bindViews(viewGroup.getContext());
        // Type 1 (the first item) gets firstMargin as the first padding argument and type 0 gets
        // topMargin. Type 2 (the footer) hides its content and returns before comment visibility
        // is set.
        switch (i) {
            case 0:
                viewHolder.setPadding(topMargin, 0, 0, 0);
                break;
            case 1:
                viewHolder.setPadding(firstMargin, 0, 0, 0);
                break;
            case 2:
                viewHolder.hideContent();
                return viewHolder;
            default:
                break;
        }

        // With a footer, comments are hidden on every item; otherwise they are shown.
        if (hasFooter) {
            viewHolder.setCommentVisibility(View.GONE);
        } else {
            viewHolder.setCommentVisibility(View.VISIBLE);
        }

        return viewHolder;
    }

    public void bindHolder(UgcVideoViewHolder ugcVideoViewHolder, int i) {
        // The last position is sized with headerHeight. With a footer that position has no cell,
        // so returning here keeps cells.get from reading index cells.size(). For example, 10 cells
        // with a footer give a count of 11, and i = 10 returns here.
        if (i == getItemCount() - 1) {
            ugcVideoViewHolder.setSize(headerHeight, position);
            if (hasFooter) {
                return;
            }
        }
        ugcVideoViewHolder.setSize(highlightPos, position);

        if (this.cells != null) {
            ugcVideoViewHolder.bindData(this.cells.get(i));
        }

        ugcVideoViewHolder.setCellClickListener(feedListener);
        ugcVideoViewHolder.logItemShow();
        // The handler gets an item for each bound holder, and recycleHolder detaches and releases
        // the item the factory gives for that holder.
        ActionItem mDiggAction = ActionItemFactory.from(ugcVideoViewHolder);
        if (mDiggAction != null) {
            attachItem(mDiggAction);
        }

    }

    public void recycleHolder(UgcVideoViewHolder ugcVideoViewHolder) {
        super.onViewRecycled(ugcVideoViewHolder);
        ugcVideoViewHolder.onFeedEvent();
        ActionItem mDiggAction = ActionItemFactory.from(ugcVideoViewHolder);
        if (mDiggAction != null) {
            detachItem(mDiggAction);
            mDiggAction.release();
        }
    }

    // 1: first item, 2: footer, 0: any other item
    @Override
    public int getItemViewType(int i) {
        int viewType = 0;
        if (i == 0) {
            viewType = 1;
        } else if (i == getItemCount() - 1 && hasFooter) {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // For example, 10 cells give 10 items, or 11 items when hasFooter is set. A null list
        // gives 0 items whatever the footer setting.
        if (this.cells == null) {
            return 0;
        }
        if (hasFooter) {
            return this.cells.size() + 1;
        }
        return this.cells.size();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // A weak reference lets the RecyclerView be collected even while this adapter is alive.
        // Passing null clears the reference.
        WeakReference weakReference = null;
        if (recyclerView != null) {
            weakReference = new WeakReference(recyclerView);
        }
        this.recyclerRef = weakReference;
    }

    public RecyclerView getRecyclerView() {
        if (this.recyclerRef != null) {
            return this.recyclerRef.get();
        }
        return null;
    }

    // region ActionItemContainer
    @Override
    public boolean isItemActive(int position, ActionItem videoViewHolder) {
        // Both methods ignore their arguments and only report autoPlay.
        return autoPlay;
    }

    @Override
    public boolean isActive() {
        return autoPlay;
    }

    @Override
    public List<ActionItem> getVisibleItems() {
        RecyclerView recyclerView = getRecyclerView();
        // The result is null when no RecyclerView was set or when it has been collected.
        if (recyclerView == null) {
            return null;
        }
        List arrayList = new ArrayList();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i = i + 1) {
            // Only attached children are scanned, and children for which the factory returns null
            // are skipped.
            ActionItem item = ActionItemFactory.from(RecyclerViewHelper.getChildViewHolder(recyclerView, recyclerView.getChildAt(i)));
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
    // endregion

    // region ActionHandler
    public ActionHandler getActionHelper() {
        // The handler is created on first use and then cached. If createHandler returns null, the
        // next call tries again.
        if (actionHelper == null) {
            JsonParamsBuilder jsonParamsBuilder = new JsonParamsBuilder();
            jsonParamsBuilder.put("refer", 12);
            actionHelper = ActionManager.getInstance().createHandler(57, "hotsoon_video", jsonParamsBuilder.build().toString());
        }

        return actionHelper;
    }

    private void ensureActionHelper() {
        if (actionHelper == null) {
            actionHelper = getActionHelper();
        }
    }

    public void attachItem(ActionItem videoViewHolder) {
        ensureActionHelper();
        // Both the handler and the item may be null, in which case nothing is added and the flag
        // stays as it was.
        if (actionHelper != null && videoViewHolder != null) {
            actionHelper.addItem(videoViewHolder);
            this.attached = false;
        }
    }

    public void detachItem(ActionItem videoViewHolder) {
        ensureActionHelper();
        if (actionHelper != null && videoViewHolder != null) {
            actionHelper.removeItem(videoViewHolder);
        }
    }

    public void registerSelf() {
        ensureActionHelper();
        if (actionHelper != null) {
            actionHelper.addContainer(this);
            this.attached = false;
        }
    }

    public void unregisterSelf() {
        // A repeat call, or a call with no earlier attachItem or registerSelf, does nothing.
        if (!this.attached) {
            ensureActionHelper();
            if (actionHelper != null) {
                actionHelper.removeContainer(this);
                this.attached = true;
            }
        }

    }
    // endregion
}
