/*
 * Long-press handler that pauses or restarts a row's download through the OfflineManager
 * singleton, depending on the task state. It reads items from its own adapter field, not from the
 * adapter passed to onItemLongClick.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineManager;
import com.zenretor.android.R;

class ItemLongClickListener implements OnItemLongClickListener<RecyclerView.ViewHolder> {
    final OfflineAdapter adapter;

    ItemLongClickListener(OfflineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        if (this.adapter.items != null && this.adapter.items.size() > 0) {
            OfflineVideoInfo info = this.adapter.items.get(position);
            // States 1 and 3 pause, and states 2, 7 and 6 restart when the network is up; any
            // other state falls through, and the press is not consumed.
            switch (info.state) {
                case 1:
                case 3:
                    OfflineManager.getInstance().pauseTask(info.videoId);
                    return true;
                case 2:
                case 7:
                case 6:
                    // With no network the press is still consumed, but only a toast is shown.
                    if (!LoginHelper.isNetworkAvailable()) {
                        ToastUtils.showToast(this.adapter.context, R.string.offline_no_network);
                        return true;
                    }
                    OfflineManager.getInstance().startTask(info);
                    return true;
            }
        }
        return false;
    }
}
