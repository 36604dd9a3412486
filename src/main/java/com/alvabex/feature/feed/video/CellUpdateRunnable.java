/*
 * Rebinds a video cell to a cell reference when run, then schedules auto-play. It gets the
 * holder's recycler view from its feed item, registers the holder's action item with the list
 * adapter, and rebinds the cell. It then restores the danmaku placeholder if it was showing, hides
 * the icons, and finally posts an AutoPlayRunnable on the root view 100 ms later.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.action.item.ActionItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.danmaku.DanmakuModule;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;

@SuppressWarnings("WrongConstant")
class CellUpdateRunnable implements Runnable {

    final VideoCellHolder holder;
    final CellRef cellRef;

    CellUpdateRunnable(VideoCellHolder pHolder, CellRef cell) {
        holder = pHolder;
        cellRef = cell;
    }

    @Override
    public void run() {
        // Without a feed item there is no list to work against, so the whole update is skipped.
        if (holder.feedItem == null) {
            return;
        }
        holder.bound = false;
        // Visibility is read before bindCell runs, because the rebind can change the placeholder.
        // The placeholder is made visible again afterwards only if it was visible before and
        // danmaku is allowed for the article.
        boolean isVisible = UIUtils.isVisible(holder.danmuPlaceholder);
        ExtendRecyclerView extRecyclerView = ObjectUtils.castTo(holder.feedItem.getRecyclerView(),
                ExtendRecyclerView.class);
        // Nothing after this point runs unless the feed item's recycler view is an
        // ExtendRecyclerView, and that includes the rebind.
        if (extRecyclerView != null) {
            FeedListAdapter adapter = ObjectUtils.castTo(extRecyclerView.getOriginAdapter(),
                    FeedListAdapter.class);
            ActionItem actionItem = holder.getActionItem();
            if (adapter != null && actionItem != null) {
                adapter.addActionItem(actionItem);
            }
            holder.bindCell(cellRef, holder.adapterPosition, false);
            if (isVisible && ModuleContainer.get(DanmakuModule.class).isDanmakuAllowed(holder.mArticle)) {
                UIUtils.setVisibility(holder.danmuPlaceholder, View.VISIBLE);
            }
            holder.setIconVisibility(View.GONE, -1);
            if (holder.rootView != null) {
                // Playback starts 100 ms after the rebind through AutoPlayRunnable. Without a root
                // view, no auto-play is scheduled.
                holder.rootView.postDelayed(new AutoPlayRunnable(this), 100);
            }
        }
    }
}
