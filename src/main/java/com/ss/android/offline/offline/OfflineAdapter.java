/*
 * Binds the list of OfflineVideoInfo tasks to rows that show the cover, title, state label, size
 * and progress. Each bind reads the downloaded byte count from disk to set the progress. It also
 * attaches a fresh DownloadCallback through OfflineManager, so later download events redraw that
 * holder. Long presses go to ItemLongClickListener, delete-button clicks go through
 * ItemClickHandler to the listener field, and deleteMode decides whether delete buttons show.
 * getItemCount also pushes whether the list is empty to the host OffliningActivity's edit button
 * and empty view.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineManager;
import com.zenretor.android.R;

import java.util.List;

public class OfflineAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {


    /**
     * Shared with DownloadCallback, which removes tasks from it in onRemoved, and with
     * ItemLongClickListener, which reads it by position.
     */
    List<OfflineVideoInfo> items;
    public ItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Must be an OffliningActivity, because getItemCount casts it without a check.
     */
    Context context;
    AppSettingsService user;

    public OfflineAdapter(Context context, List<OfflineVideoInfo> items, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.items = items;
        user = ModuleContainer.getService(AppSettingsService.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when no inflater has been set.
        if (inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        ItemViewHolder holder = new ItemViewHolder(this.inflater.inflate(R.layout.offline_fragment_item, parent, false));
        // Runs on every holder creation, each time replacing the adapter's long-click listener
        // with an equivalent new one.
        setLongClickListener();
        holder.deleteButton.setOnClickListener(new ItemClickHandler(this));
        return holder;
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, and each call re-syncs the host. An empty list disables
        // editing, forces edit mode off and refreshes the empty view; a non-empty list enables
        // editing without changing the mode.
        if (items.size() <= 0) {
            ((OffliningActivity) context).updateEditState(false, true);
            ((OffliningActivity) context).refreshList();
        } else {
            ((OffliningActivity) context).updateEditState(true, false);
        }
        return items.size();
    }

    private void setLongClickListener() {
        this.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    private void resetActiveState(ItemViewHolder view) {
        // Restores the looks captured when the holder was built, so a recycled holder last shown
        // as paused or failed does not keep the red text, the shadow or the pause drawable.
        view.state.setTextColor(view.defaultStateColors);
        view.shadow.setVisibility(view.defaultShadowVisibility);
        view.progress.setProgressDrawable(view.defaultProgressDrawable);
    }

    /**
     * While true, every bound row shows its delete button; rows already on screen change only when
     * they are bound again.
     */
    public boolean deleteMode = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final OfflineVideoInfo info = items.get(position);
        ItemViewHolder view = (ItemViewHolder) holder;
        // The cover file is named by the video id inside OfflineManager's imageDir.
        view.cover.setImageURI(Uri.parse("file://" + OfflineManager.getInstance().imageDir + info.videoId));
        view.title.setText(info.title);
        if (deleteMode) {
            if (view.deleteButton.getVisibility() == View.GONE) {
                view.deleteButton.setVisibility(View.VISIBLE);
            }
        } else if (!deleteMode && view.deleteButton.getVisibility() == View.VISIBLE) {
            view.deleteButton.setVisibility(View.GONE);
        }
        // Bytes on disk for this video so far; used below to derive the progress percentage.
        long downloaded = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().videoDir + info.videoId);
        switch (info.state) {
            case 1:
                //显示下载中
                view.state.setText(context.getString(user.isDownloadMode() ? R.string
                        .download_state_downloading : R.string.offline_state_downloading));
                resetActiveState(view);
                break;

            case 3:
                //显示等待中
                view.state.setText(context.getString(user.isDownloadMode() ? R.string
                        .download_state_wait : R.string.offline_state_wait));
                resetActiveState(view);
                break;
            case 6:
                //显示缓存失败
                view.state.setText(context.getString(R.string.offline_state_error));
                view.state.setTextColor(context.getResources().getColor(R.color.material_red));
                break;

            // States 2 and 7 share the paused look: red label, shadow and pause drawable.
            case 2:
            case 7:
                //显示已暂停
                view.state.setText(context.getString(R.string.offline_state_stop));
                view.shadow.setVisibility(View.VISIBLE);
                view.state.setTextColor(context.getResources().getColor(R.color.material_red));
                view.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable
                        .upload_progress_pause));
                break;
            default:
                break;
        }
        if (info.size == 0) {
            view.size.setText(context.getString(R.string.offline_no_size));
            view.progress.setProgress(0);
        } else {
            // Converts bytes to megabytes: a size of 5242880 gives 5.0 and the label 5.0M.
            float write = info.size / (1024f * 1024f);
            view.size.setText(String.format("%.1fM", write));
            if (info.size != 0) {
                // Percentage downloaded, computed in long before the cast: 2621440 bytes
                // downloaded out of 5242880 gives 50.
                view.progress.setProgress((int) (downloaded * 100 / info.size));
            } else {
                view.progress.setProgress(0);
            }
        }
        // Each bind gives OfflineManager a new callback for this video id, pointing at the holder
        // that now shows it.
        OfflineManager.getInstance().attachCallback(info.videoId, new DownloadCallback(this, info,
                view));
    }

    /**
     * Finds the row's views once and records the state label colors, the shadow visibility and the
     * progress drawable before any state styling, so resetActiveState can restore them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView cover;

        DrawableButton timeButton;

        TextView title;

        TextView state;

        TextView size;

        ProgressBar progress;

        ImageView shadow;
        TextView deleteButton;

        ColorStateList defaultStateColors;

        int defaultShadowVisibility;

        Drawable defaultProgressDrawable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = (AsyncImageView) itemView.findViewById(R.id.video_cover);
            timeButton = (DrawableButton) itemView.findViewById(R.id.video_time);
            title = (TextView) itemView.findViewById(R.id.video_title);
            state = (TextView) itemView.findViewById(R.id.video_state);
            size = (TextView) itemView.findViewById(R.id.video_size);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            shadow = (ImageView) itemView.findViewById(R.id.pic_shadow);
            defaultStateColors = state.getTextColors();
            defaultShadowVisibility = shadow.getVisibility();
            defaultProgressDrawable = progress.getProgressDrawable();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) size
                    .getLayoutParams();
            // Pins the size label to the right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            size.setLayoutParams(params);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            // Title styling is fixed here in code: 15sp text with 8 extra pixels of line spacing
            // and an unchanged multiplier.
            title.setTextSize(15);
            title.setLineSpacing(8, 1);
            title.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .material_black_87));
            progress.setVisibility(View.VISIBLE);
            // In this list the progress bar is always shown and the time button is always hidden.
            timeButton.setVisibility(View.GONE);
        }
    }
}
