/*
 * Per-row listener that OfflineAdapter attaches through OfflineManager for one video, redrawing
 * that row's holder as the download reports pause, progress, waiting and error. Every UI method
 * leaves the row unchanged when the adapter has no context. Pause and error paint the state text
 * red. Progress and waiting hide the pause shadow and restore the normal progress drawable when
 * the shadow is showing. Removal drops the task from the adapter's list and redraws the whole
 * list.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineListener;
import com.zenretor.android.R;

class DownloadCallback implements OfflineListener {

    final OfflineVideoInfo task;
    final OfflineAdapter adapter;
    final OfflineAdapter.ItemViewHolder holder;

    DownloadCallback(OfflineAdapter adapter1, OfflineVideoInfo task, OfflineAdapter.ItemViewHolder holder) {
        adapter = adapter1;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onPaused() {
        if (adapter.context != null) {
            holder.state.setText(adapter.context.getString(R.string.offline_state_stop));
            holder.state.setTextColor(adapter.context.getResources().getColor(R
                    .color.material_red));
            holder.progress.setProgressDrawable(adapter.context.getResources().getDrawable(R
                    .drawable.upload_progress_pause));
            holder.shadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int progress, int speed) {
        if (adapter.context != null) {
            // Swaps back only when coming from the paused look, so repeated progress ticks do not
            // reload the drawable each time.
            if (holder.shadow.getVisibility() == View.VISIBLE) {
                holder.shadow.setVisibility(View.GONE);
                holder.progress.setProgressDrawable(adapter.context.getResources().getDrawable(R
                        .drawable.upload_progress));
            }
            // When both values are -1, the row shows the downloading label and the no-size text
            // instead of figures.
            if (progress == -1 && speed == -1) {
                holder.state.setText(adapter.context.getString(adapter.user.isDownloadMode() ? R
                        .string.download_state_downloading : R.string.offline_state_downloading));
                holder.size.setText(adapter.context.getString(R.string.offline_no_size));
                holder.state.setTextColor(adapter.context.getResources().getColor(R
                        .color.material_black_38));
            } else {
                float write = FileSizeUtil.toMegabytes(task.size);
                // progress is a percentage of the total; with progress 40 and a total of 10.0 this
                // reads 4.0M/10.0M.
                holder.size.setText(String.format("%.1fM/%.1fM", progress * write / 100, FileSizeUtil.toMegabytes(task.size)));
                holder.state.setTextColor(adapter.context.getResources().getColor(R
                        .color.material_black_38));
                // The int cast truncates the speed to whole kilobytes per second.
                holder.state.setText(String.format("%dK/S", (int) FileSizeUtil.toKilobytes(speed)));
                holder.progress.setProgress(progress);
            }
        }
    }

    @Override
    public void onWaiting() {
        if (adapter.context != null) {
            if (holder.shadow.getVisibility() == View.VISIBLE) {
                holder.shadow.setVisibility(View.GONE);
                holder.progress.setProgressDrawable(adapter.context.getResources().getDrawable(R
                        .drawable.upload_progress));
            }
            holder.state.setTextColor(adapter.context.getResources().getColor(R
                    .color.material_black_38));
            holder.state.setText(adapter.context.getString(adapter.user.isDownloadMode() ? R
                    .string.download_state_wait: R.string.offline_state_wait));
        }
    }

    @Override
    public void onError(int error) {
        if (adapter.context != null) {
            holder.state.setText(adapter.context.getString(R.string.offline_state_error));
            holder.state.setTextColor(adapter.context.getResources().getColor(R
                    .color.material_red));
        }
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onRemoved() {
        // Removes this task via equals, then redraws every row, because positions after it shift.
        adapter.items.remove(task);
        adapter.notifyDataSetChanged();
    }
}
