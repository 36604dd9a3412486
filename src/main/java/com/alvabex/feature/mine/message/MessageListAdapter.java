package com.alvabex.feature.mine.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.ui.EmojiAppendableEllipsisTextView;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.preload.ViewCache;
import com.ss.android.article.base.utils.preload.ViewCacheProvider;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.FlagUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.mine.NotificationMessage;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

class MessageListAdapter extends ItemAdapter {

    protected static int viewTypeId = ItemAdapter.viewTypeCounter.incrementAndGet();

    @Override
    public Object getItemKey() {
        return getDefaultKey();
    }

    @Override
    public void recycleHolder(RecyclerView.ViewHolder holder) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        resetViewHolder(viewHolder);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        NotificationMessage message = (NotificationMessage) item;

        bindMessage(viewHolder, message, position);
    }

    @Override
    public boolean handleItemClick(RecyclerView.Adapter adapter,
            RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        return onMessageClick(adapter, viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createMessageViewHolder(inflater, parent, viewType);
    }

    public Integer getDefaultKey() {
        return 1;
    }

    @Override
    public int getViewType() {
        return viewTypeId;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        Context context;

        AsyncImageView avatarView;
        ShiningView shiningView;
        View avatarWrapper;
        TextView actionDescView;
        TextView timeView;
        EmojiAppendableEllipsisTextView contentView;
        AsyncImageView thumbnailView;

        public MessageViewHolder(View view) {
            super(view);
            context = view.getContext();
            avatarView = (AsyncImageView) view.findViewById(R.id.comment_avatar);
            shiningView = (ShiningView) view.findViewById(R.id.shining_view);
            avatarWrapper = view.findViewById(R.id.comment_avatar_wrapper);

            actionDescView = (TextView) view.findViewById(R.id.comment_action_desc);
            timeView = (TextView) view.findViewById(R.id.comment_time);
            contentView = (EmojiAppendableEllipsisTextView) view.findViewById(R.id.comment_content);
            thumbnailView = (AsyncImageView) view.findViewById(R.id.comment_thumbnail);
            contentView.setMaxLines(2);
            contentView.setAppendText("");
        }

    }

    public MessageViewHolder createMessageViewHolder(LayoutInflater inflater,
                                                    ViewGroup parent, int viewType) {
        View view = null;
        if (parent != null) {
            Context context = parent.getContext();
            if (context instanceof ViewCacheProvider) {
                ViewCacheProvider viewCacheProvider = (ViewCacheProvider) context;
                ViewCache viewCache = viewCacheProvider.getViewCache();
                if (viewCache != null) {
                    view = viewCache.getCachedView("message");
                }
            }
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
            }
        }
        if (view == null) {
            view = inflater.inflate(R.layout.view_message_comment_item, parent, false);
        }
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, NotificationMessage message, int position) {
        StringBuilder groupTitle = new StringBuilder();

        if (message.group != null && !StringUtils.isEmpty(message.group.title)) {
            groupTitle.append(message.group.title);
            if (groupTitle.length() > 10) {
                groupTitle.delete(10, groupTitle.length());
                groupTitle.append('\u2026');
            }
        }

        StyledTextBuilder builder = new StyledTextBuilder();

        StringBuilder userList = new StringBuilder();
        final int MAX_USERS = 3;
        final int userCount = Math.min(MAX_USERS, message.users.size());
        for (int i=0; i<userCount; i++) {
            userList.append(message.users.get(i).name);
            if (i < userCount - 1) {
                userList.append("、");
            }
        }
        if (message.count > 3) {
            String userCountText = holder.context.getString(R.string.message_people_count, message.count);
            userList.append(userCountText);
        }
        builder.appendSpan(userList, new ForegroundColorSpan(
                holder.context.getResources().getColor(R.color.material_black_87)));

        switch (message.type) {
            case 1:
                builder.append(holder.context.getString(R.string.message_comment_video_desc, groupTitle));
                break;
            case 8:
                builder.append(holder.context.getString(R.string.message_replay_desc));
                break;
            case 5:
            case 9:
                builder.append(holder.context.getString(R.string.message_comment_praise_desc));
                break;
            case 11:
                builder.append(holder.context.getString(R.string.message_danmaku_praise_desc));
                break;
            case 3:
                builder.append(holder.context.getString(R.string.message_digg_desc, groupTitle));
                UIUtils.setViewVisibility(holder.contentView, View.GONE);
                break;
            case 1103:
                builder.append(holder.context.getString(R.string.message_video_digg, groupTitle));
                UIUtils.setViewVisibility(holder.contentView, View.GONE);
                break;
            case 2:
                builder.append(holder.context.getString(R.string.message_follow_desc));
                UIUtils.setViewVisibility(holder.contentView, View.GONE);
                break;
            case 6:
                builder.append(holder.context.getString(R.string.message_share_video_desc, groupTitle));
                UIUtils.setViewVisibility(holder.contentView, View.GONE);
                break;
        }
        holder.actionDescView.setText(builder);

        holder.timeView.setText(SourceIconLoader.getInstance(holder.context).formatTime(message.createTime * 1000L));

        if (!message.users.isEmpty()) {
            ImageBinder.bindImage(holder.avatarView, new ImageInfo(message.users.get(0).avatarUrl, null));
            ShiningViewUtils.UserType userType = ShiningViewUtils.UserType.getInstFrom(
                    message.users.get(0).authInfo != null ? message.users.get(0).authInfo.authType : "");
            ShiningViewUtils.applyUserTypeStyle(holder.shiningView, userType);
        } else {
            ShiningViewUtils.applyUserTypeStyle(holder.shiningView, ShiningViewUtils.UserType.getInstFrom(""));
        }


        if (message.group != null) {
            UIUtils.setViewVisibility(holder.thumbnailView, View.VISIBLE);
            ImageBinder.bindImage(holder.thumbnailView, new ImageInfo(message.group.thumbUrl, null));
        } else {
            UIUtils.setViewVisibility(holder.thumbnailView, View.GONE);
        }

        if (message.type == 1 ||
                message.type == 8 ||
                message.type == 5 ||
                message.type == 9 ||
                message.type == 11) {
            if (!TextUtils.isEmpty(message.content)) {
                UIUtils.setViewVisibility(holder.contentView, View.VISIBLE);
                holder.contentView.setRealText(message.content);
            } else {
                UIUtils.setViewVisibility(holder.contentView, View.GONE);
            }
        }

        if (message.flagged && !message.cached) {
            UIUtils.setBackground(holder.itemView, R.drawable.bg_message_new);
        } else {
            ClickTracker.resetBackground(holder.itemView, false);
        }

        // report the show event only once per message
        if (!FlagUtils.hasFlag(message.pageIndex, 1)) {
            message.pageIndex |= 1;
            if (message.type == 11) {
                EventTracker.onEventWithExtras(holder.context, "message", "show", 0, 0,
                        EventParamsBuilder.build("message_type", "danmaku",
                                "user_is_auth", ""+ActivityUtils.toFlag(SpipeData.getInstance().isLoggedIn()),
                                "position", "message_tab"));
            }
        }
    }

    public void resetViewHolder(MessageViewHolder holder) {
        holder.avatarView.setUrl(null);
        holder.thumbnailView.setUrl(null);
    }

    public boolean onMessageClick(RecyclerView.Adapter<MessageViewHolder> adapter,
                               MessageViewHolder holder, int position) {
        NotificationMessage message = (NotificationMessage) parentAdapter.getItem(position);
        if (message != null) {
            switch (message.type) {
                case 1:
                case 8:
                case 5:
                case 9:
                case 11:
                    if (message.group != null && (message.group.groupId > 0 || message.group.itemId > 0)) {
                        boolean isDanmaku = message.type == 11;
                        Intent intent = ModuleContainer.getModule(DetailRouter.class).createDetailIntentById(holder.context, message.group.groupId,
                                message.group.itemId, message.group.aggrType, "click_sys_message", !isDanmaku);
                        if (!isDanmaku) {
                            if (message.commentId > 0) {
                                intent.putExtra("dongtai_id", message.commentId);
                            }
                            if (message.replyId > 0) {
                                intent.putExtra("dongtai_comment_id", message.replyId);
                            }
                        }
                        holder.context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(holder.context, R.string.info_article_deleted);
                    }
                    break;
                case 3:
                case 1103:
                case 6:
                    if (message.group == null) {
                        ToastUtils.showToast(holder.context, R.string.info_article_deleted);
                    } else {
                        ModuleContainer.getModule(DetailRouter.class).openDetail(holder.context,
                                message.group.groupId, message.group.itemId, message.group.aggrType,
                                "click_sys_message", false);
                    }
                    break;
                case 2:
                    // jump to follow list
                    MyConcernDetailActivity.start(holder.context,
                            2,
                            SpipeData.getInstance().getUserId(),
                            1);
                    break;
            }
            message.cached = true;
            holder.itemView.post(new NotifyItemChangedRunnable(this, position));

            if (message.type != 11) {
                EventTracker.onEvent(holder.context, "message", "click");
            }
        }
        return super.handleItemClick(adapter, holder, position);
    }

}
