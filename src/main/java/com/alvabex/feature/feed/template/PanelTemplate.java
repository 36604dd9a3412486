/*
 * Supplies the panel (widget) feed item type and ties the holder's onShow and onHide to binding
 * and recycling. bindItem refreshes a holder that has no cell yet, calls onShow, binds the panel,
 * starts a PanelThread when the panel's template or data needs refreshing, and sends a widget show
 * event. recycleHolder runs the base recycling first and then onHide.
 */
package com.alvabex.feature.feed.template;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.presenter.PanelThread;
import com.alvabex.feature.feed.video.PanelViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.Panel;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.zenretor.android.R;

public class PanelTemplate extends BaseFeedAdapter {
    /**
     * Read once from the shared counter, giving panels their own RecyclerView view type.
     */
    protected static int panelViewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getViewTypeObject() {
        return getViewType();
    }

    @Override
    public void recycleHolder(RecyclerView.ViewHolder viewHolder) {
        // Casts to PanelViewHolder so that the overload below, which also calls onHide, is the one
        // that runs.
        recycleHolder((PanelViewHolder) viewHolder);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        bindItem((PanelViewHolder) viewHolder, (CellRef) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return createHolder(inflater, parent, position);
    }

    public PanelViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int holderViewType) {
        View view = layoutInflater.inflate(R.layout.list_panel_item, parent, false);
        // Uses the inflater's context, unlike the other templates, which use the template context.
        PanelViewHolder viewHolder = new PanelViewHolder(layoutInflater.getContext(), view);
        viewHolder.initPanelView(view);
        return viewHolder;
    }

    public void bindItem(PanelViewHolder viewHolder, CellRef itemData, int position) {
        try {
            // refreshPanel runs only while the holder's cellRef is still null.
            if (viewHolder.cellRef == null) {
                viewHolder.refreshPanel(itemData);
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        // onShow is outside any try block, so an exception from it stops the rest of bindItem.
        viewHolder.onShow();
        try {
            viewHolder.bindPanel(itemData, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        Panel panel = itemData.panel;
        // A new PanelThread starts on every bind where the template flag is set or
        // needRefreshData() returns true, and it receives the presenter's itemCache.
        if (panel != null && (panel.needRefreshTemplate || panel.needRefreshData())) {
            new PanelThread(context, itemData, presenter.itemCache, panel.needRefreshTemplate).start();
        }
        boolean isShowEnabled = presenter.feedHost.isVisibleToUser();
        // Computed after bindPanel, so it compares against the cellRef the holder has once binding
        // is done.
        boolean isViewReused = viewHolder.cellRef == itemData && FeedCellUtils.isViewReused(viewHolder.itemView);
        if ((isShowEnabled || !isViewReused) && itemData.panel != null) {
            // Sent when the host is visible or the view is not reused; an empty categoryName gives
            // the label show, and categoryName news would give show_news.
            EventTracker.onEvent(context, "widget", TextUtils.isEmpty(presenter.categoryName) ? "show" : "show_" + presenter.categoryName, itemData.panel.id, 0L);
        } else if (Logger.debug()) {
            Logger.d("PanelTemplate", "skip show event for panel view: " + position);
        }
    }

    public void recycleHolder(PanelViewHolder viewHolder) {
        // The base recycling runs before onHide, matching the onShow call in bindItem.
        super.recycleHolder(viewHolder);
        viewHolder.onHide();
    }

    public int getViewType() {
        // Fixed type number for panels, separate from getItemViewType.
        return 3;
    }

    @Override
    public int getItemViewType() {
        return panelViewType;
    }
}
