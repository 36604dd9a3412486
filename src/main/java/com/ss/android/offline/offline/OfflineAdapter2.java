/*
 * Adapter for the offline video list. It binds each OfflineVideoInfo to a row showing its local
 * cover, duration, title, watched state and size, and it can play an item from its local file. The
 * items list is held by reference, so the owner's changes appear after a notify call. editMode
 * decides whether each row shows its delete button, and ItemDeleteClickListener forwards delete
 * taps through the public listener. Playing an unwatched item marks it watched in the row and
 * saves it through DownloadWorker.
 */
package com.ss.android.offline.offline;

import com.ss.android.module.video.api.params.PlayParams;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.api.VideoPageHost;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.offline.cache.DownloadWorker;
import com.ss.android.offline.cache.OfflineManager;
import com.zenretor.android.R;

import java.util.List;

import org.json.JSONObject;

public class OfflineAdapter2 extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Used for strings and colours, and in playItem as the VideoPageHost that owns the player.
     */
    private Context context;
    /**
     * Held by reference, not copied; setItems swaps it and rebinds.
     */
    private List<OfflineVideoInfo> items;
    /**
     * Rebuilt from the parent's context in onCreateViewHolder if it is null.
     */
    private LayoutInflater inflater;
    /**
     * Receives delete-button taps along with the row position.
     */
    public ItemClickListener listener;
    /**
     * Read at bind time, so changing it needs a rebind before delete buttons show or hide.
     */
    public boolean editMode = false;

    public OfflineAdapter2(Context context, List<OfflineVideoInfo> items, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    /**
     * Plays the item at position from local storage and marks it watched. viewHolder must be an
     * ItemViewHolder, because its state text is updated in place.
     */
    void playItem(int position, RecyclerView.ViewHolder viewHolder) {
        // Playback only happens when the context is a VideoPageHost.
        if(context instanceof VideoPageHost) {
            IXGVideoController videoController = ((VideoPageHost) context).getVideoController();
            // An out-of-range position, a missing list, a null item or article JSON that yields no
            // Article each end the call without playing.
            if(position < 0 || items == null || position >= items.size()) {
                return;
            }
            OfflineVideoInfo item = items.get(position);
            if(item == null) {
                return;
            }
            Article article = Article.extraFromJson(EventParamsBuilder.parse(item.article));
            if (article == null) {
                return;
            }
            article.mBanDanmaku = 1;

            JSONObject others = EventParamsBuilder.parse(item.other);
            // Treated as not camera-saved when the item has no extra JSON.
            boolean isSaveCamera;
            if (others != null) {
                isSaveCamera = others.optBoolean("is_save_camera");
            } else {
                isSaveCamera = false;
            }
            // Camera saves live in the camera directory with an .mp4 suffix, and other downloads
            // sit in the download path under the bare video id; for example, id abc gives
            // cameraDir + abc.mp4 or downloadPath + abc.
            String videoPath = isSaveCamera ? OfflineManager.getCameraSaveDir() + item.videoId + ".mp4" : ((OfflineManager.getInstance()).downloadPath + item.videoId);
            videoController.play(new PlayParams().setVideoId(item.videoId).setLocalPath(videoPath).setTitle(item.title)
                    .setWidth(item.width).setHeight(item.height).setExtra(item.other)
                    .setArticle(article));
            // Only the first play of an unwatched item changes the row text and colour, directly
            // without a rebind, and persists the new flag.
            if(item.isWatch == 0) {
                //状态更新成已观看
                item.isWatch = 1;
                ((ItemViewHolder) viewHolder).stateView.setText(context.getString(R.string.offline_has_watch));
                ((ItemViewHolder) viewHolder).stateView.setTextColor(context.getResources().getColor(R.color.material_black_38));
                //更新记录
                DownloadWorker.saveOrUpdate(item);
            }
        }
    }

    /**
     * Each new holder gets its own delete-button listener, and the adapter-wide item click
     * listener is set again every time a holder is created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.offline_fragment_item, parent, false));

        holder.deleteView.setOnClickListener(new ItemDeleteClickListener(this));

        this.setOnItemClickListener(new ItemClickListener1(this));
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        final OfflineVideoInfo item = items.get(position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        //显示删除按钮
        if(editMode) {
            // Visibility changes only when it differs from the wanted state, so a recycled row
            // that showed the button hides it outside edit mode. The cover is then loaded from a
            // local file named by video id in the manager's cover directory.
            if(holder.deleteView.getVisibility() == View.GONE) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
        } else if (!editMode && holder.deleteView.getVisibility() == View.VISIBLE) {
            holder.deleteView.setVisibility(View.GONE);
        }

        //显示封面图（本地）
        holder.coverView.setImageURI(Uri.parse("file://" + (OfflineManager.getInstance()).coverDir + item.videoId));
        //显示时长
        String time = TimeFormatUtils.formatMillisAsClock(item.time * 1000L);
        // item.time is in seconds; for example, 125 becomes 125000 ms before it is formatted as a
        // clock string.
        holder.durationView.setText(time, true);
        //显示标题
        holder.titleView.setText(item.title);
        //显示文件信息
        holder.stateView.setText(item.isWatch == 0?context.getString(R.string.offline_no_watch):context.getString(R.string.offline_has_watch));
        // Unwatched items show the not-watched text in one colour and watched items show the
        // watched text in another.
        holder.stateView.setTextColor(item.isWatch == 0?context.getResources().getColor(R.color.material_blue2)
                : context.getResources().getColor(R.color.material_black_38));
        // A size of 0 shows a placeholder string. Otherwise bytes become megabytes with one
        // decimal, so 5,242,880 shows as 5.0M.
        if(item.size == 0) {
            holder.sizeView.setText(context.getString(R.string.offline_no_size));
        } else {
            float size = (float) item.size / (1024 * 1024);
            holder.sizeView.setText(String.format("%.1fM", size));
        }
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setItems(List<OfflineVideoInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's subviews and applies fixed styling once per created row instead of on every
     * bind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView coverView;
        DrawableButton durationView;
        TextView titleView, stateView, sizeView, deleteView;
        View itemView;

        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            coverView = (AsyncImageView) itemView.findViewById(R.id.video_cover);
            durationView = (DrawableButton) itemView.findViewById(R.id.video_time);
            titleView = (TextView) itemView.findViewById(R.id.video_title);
            stateView = (TextView) itemView.findViewById(R.id.video_state);
            sizeView = (TextView) itemView.findViewById(R.id.video_size);
            deleteView = (TextView) itemView.findViewById(R.id.delete);
            sizeView.setPadding(DimenUtils.dpToPx(5.0F), 0, 0, 0);
            // Places the size text just to the right of the state text, with the 5dp left padding
            // as the gap.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.video_state);
            sizeView.setLayoutParams(layoutParams);

            // The title gets 15sp text, 8px extra line spacing and the 87% black colour.
            titleView.setTextSize(15);
            titleView.setLineSpacing(8, 1);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.material_black_87));
        }

    }
}
