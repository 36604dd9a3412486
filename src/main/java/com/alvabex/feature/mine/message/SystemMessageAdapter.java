/*
 * Item adapter that renders NotificationMessage rows, registered in MultiTypeAdapter under data
 * type 2 with a view type drawn from a shared counter. Creation, binding, recycling and clicks are
 * each forwarded to a typed method on SystemMessageViewHolder. Binding shows the formatted time,
 * content and an optional thumbnail, and highlights rows that are flagged and not yet cached. A
 * click may open an activity, sets cached, and posts an item update so the row redraws without the
 * highlight.
 */
package com.alvabex.feature.mine.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.mine.NotificationMessage;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

class SystemMessageAdapter extends ItemAdapter {
    /**
     * Taken once from viewTypeCounter when the class loads, so every instance returns the same
     * view type, distinct from other adapters drawing from that counter.
     */
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        // The 2 here is the value MultiTypeAdapter receives from getDataType.
        return getMessageType();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clearing the URL drops the old thumbnail before the holder is reused.
        clearThumbnail((SystemMessageViewHolder) viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj, int i) {
        bindItem((SystemMessageViewHolder) viewHolder, (NotificationMessage) obj, i);
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int i) {
        return onMessageClick(adapter, (SystemMessageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return createViewHolder(layoutInflater, viewGroup, i);
    }

    public SystemMessageViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new SystemMessageViewHolder(layoutInflater.inflate(R.layout.system_message_item, viewGroup, false));
    }

    public void bindItem(SystemMessageViewHolder systemMessageViewHolder, NotificationMessage message, int i) {
        // createTime is treated as seconds and scaled to milliseconds; for example, 1000 becomes
        // 1,000,000 ms before formatting.
        systemMessageViewHolder.timeView.setText(SourceIconLoader.getInstance(systemMessageViewHolder.context).formatTime(message.createTime * 1000L));
        // The thumbnail view shows only when the message has a group, and then loads the group's
        // thumbUrl.
        if (message.group != null) {
            UIUtils.setViewVisibility(systemMessageViewHolder.thumbnailView, View.VISIBLE);
            ImageBinder.bindImage(systemMessageViewHolder.thumbnailView, new ImageInfo(message.group.thumbUrl, null));
        } else {
            UIUtils.setViewVisibility(systemMessageViewHolder.thumbnailView, View.GONE);
        }
        String content = message.content;
        systemMessageViewHolder.contentView.setText(content);
        // The highlight background applies only when flagged is set and cached is not; a click
        // sets cached, so the next bind takes the first branch.
        if (!message.flagged || message.cached) {
            ClickTracker.setHighlighted(systemMessageViewHolder.itemView, false);
        } else {
            UIUtils.setViewBackgroundResource(systemMessageViewHolder.itemView, R.drawable.bg_message_new);
        }
    }

    public void clearThumbnail(SystemMessageViewHolder systemMessageViewHolder) {
        systemMessageViewHolder.thumbnailView.setUrl(null);
    }

    public boolean onMessageClick(RecyclerView.Adapter<SystemMessageViewHolder> adapter, SystemMessageViewHolder systemMessageViewHolder, int position) {
        // Looks the message up through parentAdapter rather than the adapter argument; a null
        // result skips all handling.
        NotificationMessage message = (NotificationMessage) parentAdapter.getItem(position);
        if (message != null) {
            // Only type 10 starts an activity (MineVideoActivity); other types just get the cached
            // flag and the event.
            switch (message.type) {
                case 10:
                    systemMessageViewHolder.context.startActivity(new Intent(systemMessageViewHolder.context, MineVideoActivity.class));
                    break;
            }

            message.cached = true;
            // Posted to the item view's queue, so the ItemChangeRunnable for this position runs
            // after the current click handling returns.
            systemMessageViewHolder.itemView.post(new ItemChangeRunnable(this, position));
            EventTracker.onEvent(systemMessageViewHolder.context, "notification", "click");
        }

        // The return value comes from ItemAdapter, whether or not a message was found.
        return super.onItemClick(adapter, systemMessageViewHolder, position);
    }

    public Integer getMessageType() {
        return 2;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView timeView;
        TextView contentView;
        AsyncImageView thumbnailView;

        public SystemMessageViewHolder(View view) {
            super(view);
            context = view.getContext();
            timeView = (TextView) view.findViewById(R.id.comment_time);
            contentView = (TextView) view.findViewById(R.id.comment_content);
            thumbnailView = (AsyncImageView) view.findViewById(R.id.comment_thumbnail);
        }

    }
}
