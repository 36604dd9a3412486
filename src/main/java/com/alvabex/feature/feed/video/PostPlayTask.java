/*
 * Runnable that rebinds a feed video card to the cell it was created with. It registers the
 * holder's action item with the feed adapter and rebinds the cell. It shows the danmaku
 * placeholder again if it was showing and danmaku is allowed. It then schedules AutoPlayNextTask
 * 100 ms later.
 */
package com.alvabex.feature.feed.video;

import android.view.View;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.ss.android.action.model.ActionItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.danmaku.DanmakuModule;

class PostPlayTask implements Runnable {
    final CellRef cellRef;
    final FeedVideoViewHolder holder;

    PostPlayTask(FeedVideoViewHolder viewHolder, CellRef ref) {
        holder = viewHolder;
        cellRef = ref;
    }

    @Override
    public void run() {
        if(holder.feedItem!=null) {
            holder.mIsBound = false;
            // Visibility is read before rebinding so that it can be restored afterwards.
            boolean wasVisible = UIUtils.isViewVisible(holder.mDanmuPlaceholder);
            // Without an ExtendRecyclerView the task stops after clearing mIsBound.
            ExtendRecyclerView recyclerView = ObjectUtils.castTo(holder.feedItem.getRecyclerView(),ExtendRecyclerView.class);
            if(recyclerView!=null) {
                FeedListAdapter adapter = ObjectUtils.castTo(recyclerView.getOriginAdapter(),FeedListAdapter.class);
                ActionItem actionItem = holder.getActionItem();
                // The action item is added only when both the feed adapter and the item exist.
                if(adapter!=null && actionItem!=null)
                    adapter.addActionItem(actionItem);
                holder.bindCellRef(cellRef, holder.mAdapterPosition, false);
                // The placeholder is shown again only if it was visible before and danmaku is
                // allowed for the rebound article.
                if(wasVisible && (ModuleContainer.getModule(DanmakuModule.class)).isDanmakuAllowed(holder.mArticle))
                    UIUtils.setViewVisibility(holder.mDanmuPlaceholder, View.VISIBLE);
                // The restore runs 100 ms later on the root view; with no root view it is skipped.
                if(holder.mRootView!=null)
                    holder.mRootView.postDelayed(new AutoPlayNextTask(this), 100L);
            }
        }
    }
}
