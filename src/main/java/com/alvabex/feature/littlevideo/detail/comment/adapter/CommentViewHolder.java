/*
 * Binds one comment row and handles every action on it. The avatar and name open the author's
 * profile, a tap starts a reply, a long press opens an options dialog, and the digg area toggles
 * the like. Small listener classes keep this holder and call its package-level methods, reading
 * and writing its comment, videoAuthorId and deleteConfirmed fields. Results leave as
 * CommentPayload objects through the select listener, with kind 0 from onReply, 1 from onReport, 2
 * from delete confirm, 3 from adding a digg and 4 from cancelling one; MessageBus receives
 * IndexedLabel events. Each action reads the comment stored by bind, so bind must run first.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.CommentSelectListener;
import com.alvabex.feature.littlevideo.detail.DetailEventTracker;
import com.alvabex.feature.littlevideo.detail.IndexedLabel;
import com.alvabex.feature.littlevideo.detail.VHeadView;
import com.alvabex.feature.littlevideo.detail.comment.CommentCache;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.comment.payload.CommentPayload;
import com.alvabex.feature.littlevideo.detail.comment.time.RelativeTimeFormatter;
import com.alvabex.feature.littlevideo.detail.comment.widget.DiggAnimationView;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.alvabex.feature.littlevideo.detail.view.ImageLoader;
import com.alvabex.feature.littlevideo.detail.view.TransitionAnimator;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    VHeadView avatarView;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView diggCountView;
    DiggAnimationView diggAnimView;
    ImageView diggIcon;
    View diggLayout;

    /**
     * Set by bind and read by every listener; it can be null when bind was given null.
     */
    ItemComment comment;
    int avatarSize;
    /**
     * Is -1 when the adapter had no author; a long press compares it with the current user id.
     */
    long videoAuthorId;
    private CommentSelectListener selectListener;
    private Context context;
    /**
     * Reused across binds and cleared before each use, so no new builder is made per row.
     */
    private StringBuilder contentBuilder = new StringBuilder();
    /**
     * The confirm button sets this to true; the dismiss listener logs a cancel only while it is
     * false and then resets it.
     */
    boolean deleteConfirmed;
    /**
     * Adapter position from the last bind, sent with a reply payload under the key position.
     */
    private int position;

    CommentViewHolder(View itemView, CommentSelectListener listener, long videoAuthorId) {
        super(itemView);
        context = itemView.getContext();
        avatarView = (VHeadView) itemView.findViewById(R.id.user_avatar);
        nameView = (TextView) itemView.findViewById(R.id.user_name);
        contentView = (TextView) itemView.findViewById(R.id.comment_content);
        timeView = (TextView) itemView.findViewById(R.id.comment_time);
        diggCountView = (TextView) itemView.findViewById(R.id.digg_count);
        diggAnimView = (DiggAnimationView) itemView.findViewById(R.id.digg_anim);
        diggIcon = (ImageView) itemView.findViewById(R.id.iv_digg_cout);
        diggLayout = itemView.findViewById(R.id.digg_layout);
        // The head size in pixels, used as both width and height when the avatar is loaded.
        avatarSize = (int) context.getResources().getDimension(R.dimen.feed_user_head_size);
        this.videoAuthorId = videoAuthorId;

        // Each listener keeps this holder and calls back into it, so the listeners hold no state
        // of their own.
        avatarView.setOnClickListener(new AvatarClickListener(this));
        nameView.setOnClickListener(new NameClickListener(this));
        diggLayout.setOnClickListener(new DiggClickListener(this));
        itemView.setOnClickListener(new ItemClickListener(this));
        itemView.setOnLongClickListener(new ItemLongClickListener(this));

        selectListener = listener;
    }

    public void bind(final ItemComment data, int postion) {
        comment = data;
        this.position = postion;
        // A null comment is stored, but the views keep whatever the previous bind showed.
        if (data == null) {
            return;
        }
        User user = data.getUser();
        if (user == null || user.getId() <= 0) {
            // No valid author on the comment: show the current user instead
            user = UserManager.inst().getCurUser();
            // The substitute user is written back into the comment, so later profile, reply and
            // report actions use the current user.
            data.setUser(user);
        }
        if (user != null) {
            ImageLoader.loadUrl(avatarView, user.getAvatarUrl(), avatarSize, avatarSize);
            // The avatar is drawn half transparent when the app's default night mode is on.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                avatarView.setAlpha(0.5f);
            }
            nameView.setText(user.getNickName());
        }

        // The shared builder is cleared first, otherwise the previous row's text would remain.
        contentBuilder.setLength(0);
        ItemComment reply = data.getParentComment();
        // A reply whose parent has a user shows the parent's nickname before the text, e.g.
        // nickname abc and text hi give @abc: hi; an empty nickname still leaves the @ and the
        // colon.
        if (reply != null) {
            if (reply.getUser() != null) {
                String name = reply.getUser().getNickName();
                contentBuilder.append("@").append(TextUtils.isEmpty(name) ? "" : name).append(": ").
                        append(data.getText());
            } else {
                contentBuilder.append(TextUtils.isEmpty(data.getText()) ? "" : data.getText());
            }
        } else {
            contentBuilder.append(TextUtils.isEmpty(comment.getText()) ? "" : comment.getText());
        }
        Context appContext = BaseApplication.getInst().getApplicationContext();

        contentView.setText(contentBuilder);
        // The create time is treated as seconds and multiplied by 1000 to get milliseconds before
        // relative formatting.
        timeView.setText(appContext.getString(R.string.little_video_replay_text,
                RelativeTimeFormatter.getInstance(appContext).formatTime(data.getCreateTime() * 1000L)));

        // The index drives the digg display: one text color for 0 and another for any other value,
        // while the icon is selected only for exactly 1.
        diggCountView.setText(formatCount(data.getDiggCount(), appContext.getString(R.string.zan)));
        diggCountView.setTextColor(appContext.getResources().getColor(comment.getIndex() == 0 ? R.color.s7 : R.color.my_zi4_color));
        if (comment.getIndex() == 1) {
            diggIcon.setSelected(true);
        } else {
            diggIcon.setSelected(false);
        }
    }

    final void onReply() {
        // The label is posted before the user check, so a reply attempt is reported even when the
        // comment has no user.
        MessageBus.post(new IndexedLabel(8, String.valueOf(comment.getCommentId())));
        if (comment.getUser() != null) {
            // The kind 0 payload pairs the comment id with its author and carries the bound
            // position in its extras.
            CommentPayload payload = new CommentPayload(0,
                    new Pair<>((Serializable)comment.getCommentId(), comment.getUser()));
            Bundle extras = new Bundle();
            extras.putInt("position", this.position);
            payload.setExtras(extras);

            sendPayload(payload);
            EventTracker.onEvent
                    (itemView.getContext(),
                            "comments_list_popup", "reply");
        }
    }


    /**
     * Only shows the confirmation dialog; the delete payload is sent by the confirm listener, and
     * this open event, the confirm event and the cancel event share one params object.
     */
    final void onDelete() {
        if (comment.getUser() != null) {
            JSONObject params = new JSONObject();
            // If the put fails, params simply lack vid and the dialog still opens.
            try {
                params.put("vid", comment.getGroupId());
            } catch (JSONException e) {
                // do nothing
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(itemView.getContext());
            builder.setMessage(R.string.delete_comment_hint);
            builder.setPositiveButton(R.string.button_ok, new DeleteConfirmClickListener(this, params));
            builder.setNegativeButton(R.string.button_cancel, new DismissClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();

            EventTracker.onEvent(itemView.getContext(),"comments_list_popup",
                    "delete",
                    comment.getCommentId(), comment.getGroupId(), params);
            // The dismiss listener logs a cancel unless confirm has already set deleteConfirmed.
            dialog.setOnDismissListener(new DeleteDismissListener(this, params));
        }
    }

    final void onReport() {
        if (comment.getUser() != null) {
            // The kind 1 payload pairs the author's user id with the comment id.
            sendPayload(new CommentPayload(1,
                    new Pair<>((Serializable)comment.getUser().getId(), (Serializable)comment.getCommentId())
            ));
            EventTracker.onEvent(itemView.getContext(),"comments_list_popup",
                    "report");
        }
    }

    void showCommentOptions(boolean mineComment, boolean anchorMine) {
        // The video author viewing someone else's comment gets comment_author_op, one's own
        // comment gets comment_self_op, and any other comment gets comment_other_op; e.g. mine
        // true and anchor true give comment_self_op.
        boolean anchorDiggOnly = anchorMine && !mineComment;
        int arrayId = anchorDiggOnly ? R.array.comment_author_op : mineComment ? R.array.comment_self_op : R.array.comment_other_op;
        String[] items = itemView.getResources().getStringArray(arrayId);
        AlertDialogBuilder builder = new AlertDialogBuilder(itemView.getContext());
        // The same two flags go to the click listener along with this holder.
        builder.setItems(items, new CommentDialogClickListener(this, anchorDiggOnly, mineComment));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void openProfile(View v) {
        // The avatar's id selects the label comment_click_avatar with type 6; the only other
        // caller, the name view, gets the nick-name label with type 7.
        String id = (v.getId() == R.id.user_avatar ?
                "comment_click_avatar" :
                "comment_click_nick_name");
        int type = (v.getId() == R.id.user_avatar ?
                6 : 7);
        MessageBus.post(new IndexedLabel(type, id));
        // Logging and opening the profile need a bound comment with a user, but the label above is
        // posted either way.
        if (comment != null && comment.getUser() != null && context != null) {
            AppLogger2.logEvent("enter_pgc",
                    EventParamsBuilder.build(
                            "enter_from",
                            CategoryUtils.getEnterFrom(DetailEventTracker.category),
                            "category_name",
                            DetailEventTracker.category,
                            "to_user_id",
                            String.valueOf(comment.getUser().getId()),
                            "group_id",
                            String.valueOf(comment.getGroupId()),
                            "from_page",
                            "detail_short_video_comment"
                    ));
            // Extra page info is stored under a fixed key before the profile activity starts.
            AttachmentCache.put("enter_pgc_extra_info",
                    EventParamsBuilder.build(
                            "from_page",
                            "detail_short_video_comment",
                            "group_id",
                            String.valueOf(comment.getGroupId())
                    ));
            UgcActivity.start(context, comment.getUser().getId(), "comment");
        }
    }

    void toggleDigg() {
        if (comment != null && comment.getUser() != null) {
            // Any nonzero index counts as dugg and cancels; only index 0 adds a digg.
            if (comment.getIndex() != 0) {
                MessageBus.post(new IndexedLabel(10, String.valueOf(comment.getCommentId())));
                cancelDigg();
            } else {
                MessageBus.post(new IndexedLabel(5, String.valueOf(comment.getCommentId())));
                // Count and state change locally at once, and the id goes into CommentCache; e.g.
                // count 999 becomes 1000 and shows 1K.
                comment.setDiggCount(comment.getDiggCount() + 1);
                comment.setIndex(1);
                CommentCache.getInstance().addComment(comment);
                Context appContext = BaseApplication.getInst().getApplicationContext();
                diggCountView.setText(formatCount(comment.getDiggCount(), appContext.getString(R.string.zan)));
                diggIcon.setSelected(true);
                diggCountView.setTextColor(context.getResources().getColor(R.color.digg));
                sendPayload(new CommentPayload(3, comment));
                diggAnimView.showAt(diggLayout, -15F, -40F);
                TransitionAnimator.playBounceAnimation(diggIcon, false);
            }
        }
    }

    private void cancelDigg() {
        // The count drops by one; any result of 0 or less shows the default text through
        // formatCount.
        comment.setDiggCount(comment.getDiggCount() - 1);
        comment.setIndex(0);
        // The id is recorded on cancel too, so the set holds comments toggled in either direction.
        CommentCache.getInstance().addComment(comment);
        Context appContext = BaseApplication.getInst().getApplicationContext();
        diggCountView.setText(formatCount(comment.getDiggCount(), appContext.getString(R.string.zan)));
        diggIcon.setSelected(false);
        diggCountView.setTextColor(context.getResources().getColor(R.color.ssxinheihui10));
        sendPayload(new CommentPayload(4, comment));
    }

    /**
     * No payload is sent when the adapter was built without a select listener.
     */
    void sendPayload(CommentPayload payload) {
        if (selectListener != null) {
            selectListener.onCommentSelected(payload);
        }
    }

    /**
     * Counts of 0 or less show defaultCount, 1 to 999 show the number, and larger counts show
     * whole thousands rounded down with K, e.g. 1999 gives 1K and 25000 gives 25K.
     */
    private String formatCount(int count, String defaultCount) {
        String text = defaultCount;
        if (count > 0) {
            if (count < 1000) {
                text = String.valueOf(count);
            } else {
                text = String.valueOf(count / 1000 + "K");
            }
        }
        return text;
    }
}
