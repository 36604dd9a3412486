/*
 * Binds one comment row of a RecyclerView list: bindViews looks up the child views and shared
 * helpers once, then bind fills them from a CommentItem2 each time the row is reused. bindViews
 * must run before bind, since bind reads the activity, the helpers and every view field that
 * bindViews sets. bind attaches a new set of click listeners built from this holder and the
 * current item, and ends with applyStyle, whose sizes and colors replace several values that bind
 * sets earlier. A reply to another comment is shown as one styled text with a clickable mention of
 * the replied-to user.
 */
package com.alvabex.feature.detail.update.comment2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.ReferenceInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.alvabex.feature.detail.update.SpanClickMovement;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class CommentViewHolder extends RecyclerView.ViewHolder  {

    public View containerView; // 容器，主要是背景和padding
    public View mainContainer; // 内容区域
    public View avatarLayout;
    public View authorDivider;
    public View authorTag;
    public View marginStub;
    public ImageView indicatorView;
    public AsyncImageView avatarView;
    public ShiningView shiningView;
    public TextView nameView;
    public TextView timeView;
    public TextView commentView;
    public DiggLayout diggLayout;
    public RelativeLayout rightBorder;
    public TextView replyOrDeleteView;
    public TextView reportView;
    public Context context;
    public Activity activity;

    /**
     * Id passed in by the creator and compared with the comment author to show the author tag; the
     * reply/delete label uses the logged-in account id instead.
     */
    private long currentUserId;
    public AppData appData;
    private SpipeData accountService;
    private SourceIconLoader timeFormatter;
    /**
     * Created once per holder in bindViews and handed to diggLayout again on every bind.
     */
    private DiggAnimationView2 diggAnimationView;

    /**
     * Only stores its arguments; every view field stays null until bindViews is called.
     */
    public CommentViewHolder(View itemView, Context context, long currentUserId) {
        super(itemView);
        this.context = context;
        this.currentUserId = currentUserId;
    }

    public void bindViews(View itemView){
        containerView = itemView.findViewById(R.id.container);
        mainContainer = itemView.findViewById(R.id.main_container);
        indicatorView = itemView.findViewById(R.id.indicator);
        avatarView = itemView.findViewById(R.id.avatar);
        avatarLayout = itemView.findViewById(R.id.avatar_layout);
        shiningView = itemView.findViewById(R.id.shining_view);
        nameView = itemView.findViewById(R.id.name);
        authorDivider = itemView.findViewById(R.id.author_divider);
        authorTag = itemView.findViewById(R.id.author_tag);
        timeView = itemView.findViewById(R.id.time);
        commentView = itemView.findViewById(R.id.comment);
        marginStub = itemView.findViewById(R.id.margin_stub);
        diggLayout = itemView.findViewById(R.id.digg_layout);
        reportView= itemView.findViewById(R.id.report);
        replyOrDeleteView= itemView.findViewById(R.id.reply_or_delete);
        rightBorder = itemView.findViewById(R.id.right_border);

        appData = AppData.getInstance();
        accountService= SpipeData.getInstance();
        timeFormatter = new SourceIconLoader(context);
        // The cast requires the row's root view to be a ViewGroup, otherwise it throws
        // ClassCastException.
        diggAnimationView = DiggAnimationView2.create((ViewGroup) this.itemView);
        activity = ActivityUtils.getActivity(context);
    }

    /**
     * Resets every view for the given item so a recycled row shows nothing from its previous item;
     * activity must already be set by bindViews because its resources are read first.
     */
    @SuppressLint("SetTextI18n")
    public void bind(final int uiType, final CommentItem2 item) {

        // A null item gives a null user, and every user-dependent field below falls back to empty
        // text or hidden views.
        final com.ss.android.module.detail.UserProfile user = item != null ? item.user : null;
        final Resources resources = activity.getResources();

        marginStub.setVisibility(View.GONE);
        if(uiType == 1){
            indicatorView.setVisibility(View.GONE);
            indicatorView.setImageResource(ColorUtils.getResId(R.drawable.comment_video, false));
        }else{
            indicatorView.setVisibility(View.GONE);
        }

        // Missing user or auth info becomes an empty string rather than null before it reaches the
        // image view and the user-type style.
        String avatarUrl = user != null ? user.avatarUrl : "";
        String userAuthtype = user != null ? (user.authInfo!=null?user.authInfo.authType:"") : "";
        avatarView.setUrl(avatarUrl);
        ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(userAuthtype));
        // Listeners are rebuilt on each bind around this holder and the item, so a recycled row's
        // clicks refer to the item bound last.
        avatarLayout.setOnClickListener(new ReplyClickListener(this, item));

        if (user != null) {
            nameView.setText(user.name);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.material_black_54));
            nameView.setBackgroundResource(ColorUtils.getResId(R.drawable.bg_update_user_name, false));
            nameView.setOnClickListener(new DeleteClickListener(this, item));

            // The author tag and its divider appear only when the comment's user id equals the id
            // given to the constructor.
            boolean isMyself = currentUserId == user.mUserId;
            UIUtils.setViewVisibility(authorDivider, isMyself ? View.VISIBLE : View.GONE);
            UIUtils.setViewVisibility(authorTag, isMyself ? View.VISIBLE : View.GONE);
        } else {
            nameView.setText("");
            nameView.setOnClickListener(null);
            UIUtils.setViewVisibility(authorDivider, View.GONE);
            UIUtils.setViewVisibility(authorTag, View.GONE);
        }
        // applyStyle, called at the end of bind, replaces this background with a plain window
        // color.
        containerView.setBackgroundResource(ColorUtils.getResId(R.color.update_user_list_item_bg_color, false));

        // Text size, text colors and drawable padding set here are overridden by applyStyle; the
        // drawables and the animation view are kept.
        diggLayout.setDrawables(ColorUtils.getDrawableResId(R.drawable.material_ic_thumb_up_red), ColorUtils.getDrawableResId(R.drawable.material_ic_thumb_up_black_26), false);

        diggLayout.setTextColors(R.color.ssxinzi4, R.color.ssxinzi13);
        diggLayout.setDrawablePadding(0f);
        diggLayout.setTextSize(UIUtils.sp2px(context, 14));
        diggLayout.setDiggAnimationView(diggAnimationView);
        diggLayout.setAnimationEnabled(false);

        // For a reply the text is built as content, " //@", user name, ": ", quoted text; with
        // content "Nice", name "Amy" and text "ok" this gives "Nice //@Amy: ok" with spans over
        // 0-7, 7-11 and 11-15.
        if(item!=null && item.hasReplyToComment && item.replyToComment!=null){
            ReferenceInfo referenceInfo = item.replyToComment;
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(item.content).append(" //");
            ColorStateList commentTextColorList = context.getResources().getColorStateList(R.color.material_black_87);
            // Styles everything appended so far, the comment content and the " //" separator, at
            // 13sp in the darker color.
            style.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(context, 13), commentTextColorList, null), 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // uStart marks where "@name" begins, so both the lighter color span and the click span
            // cover exactly the mention.
            int uStart = style.length();
            style.append("@");
            style.append(referenceInfo.userName);
            ColorStateList nameTextColorList = context.getResources().getColorStateList(R.color.material_black_54);
            style.setSpan(new TextAppearanceSpan(null, 0, (int)UIUtils.sp2px(context,13), nameTextColorList, null), uStart, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The mention span carries the referenced user, so a tap on the name opens that user
            // rather than the comment's author.
            style.setSpan(new UserMentionSpan(referenceInfo, context), uStart, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int aStart = style.length();
            style.append(": ").append(referenceInfo.text);
            style.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(context, 13), commentTextColorList, null), aStart, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentView.setText(style);
            // Extra line spacing and a click-aware movement method are set only in the reply
            // branch; SpanClickMovement is given the mention span class it reacts to.
            commentView.setLineSpacing(UIUtils.dip2Px(context, 3),1.f);
            commentView.setMovementMethod(new SpanClickMovement<>(0, UserMentionSpan.class));
        } else {
            commentView.setText(item.content);
        }


        // The long-click listener is set on the comment text in both branches.
        commentView.setOnLongClickListener(new MoreLongClickListener(this, item));

        timeView.setTextColor(context.getResources().getColor(ColorUtils.getResId(R.color.ssxinzi13, false)));
        // createTime is multiplied by 1000 before formatting, so a value of 12 is passed on as
        // 12000.
        timeView.setText(timeFormatter.formatTime(item.createTime * 1000L));


        // The delete label needs a logged-in account whose id matches the comment's user; every
        // other case, including a missing user, shows reply.
        if (accountService.isLoggedIn() && user != null && accountService.getUserId() == user.mUserId){
            replyOrDeleteView.setText(R.string.comment_delete);
        }else {
            replyOrDeleteView.setText(R.string.comment_reply);
        }

        // The report label is padded with a space on each side.
        reportView.setText(" "+resources.getString(R.string.comment_report)+" ");
        reportView.setOnClickListener(new UserProfileClickListener(this, item));

        replyOrDeleteView.setTextColor(ColorUtils.getColor(context,R.color.ssxinzi13, false));
        // A single listener instance serves the container, the comment text and the reply/delete
        // label.
        ShareClickListener shareClickListener = new ShareClickListener(this, item);
        containerView.setOnClickListener(shareClickListener);
        commentView.setOnClickListener(shareClickListener);
        replyOrDeleteView.setOnClickListener(shareClickListener);

        // The digg count is formatted for display, and the selected state mirrors whether the
        // current user has already dugg the item.
        diggLayout.setText(ViewUtils.formatCount(item.diggCount));
        diggLayout.setSelected(item.userDigg);
        diggLayout.setOnClickListener(new ItemClickListener(this, item));

        // Runs last so its sizes, colors and background take effect over the values set above.
        applyStyle();
    }

    public void recycle(){

    }

    /**
     * Applies the fixed layout and text styling: a plain background with zero margins, a square
     * avatar of the small dimension, and fixed sizes and colors for the digg, comment, time and
     * reply texts.
     */
    @SuppressWarnings("deprecation")
    private void applyStyle() {
        final Resources res = context.getResources();

        containerView.setBackgroundColor(context.getResources().getColor(R.color.material_default_window_bg));
        UIUtils.updateLayoutMargin(containerView, 0, 0, 0, 0);

        final int avatarSize = res.getDimensionPixelSize(R.dimen.material_comment_avatar_small_size);
        UIUtils.updateLayout(avatarLayout, avatarSize, avatarSize);
        UIUtils.updateLayout(avatarView, avatarSize, avatarSize);
        // Horizontal margins are converted from 16dp, while the vertical -3 values are raw pixels
        // passed through unconverted.
        UIUtils.updateLayoutMargin(avatarLayout, (int) UIUtils.dip2Px(context, 16), -3, (int) UIUtils.dip2Px(context, 16), -3);

        // The digg text size comes from a dimension resource in pixels, replacing the 14sp set
        // during bind.
        diggLayout.setTextSize(res.getDimensionPixelSize(R.dimen.material_regular13));
        diggLayout.setTextColors(R.color.material_red,R.color.material_black_38);
        diggLayout.setDrawablePadding(UIUtils.dip2Px(context,8));

        // TextView.setTextSize(float) uses sp, so the view matches the 13sp given to the reply
        // spans.
        commentView.setTextSize(13);
        commentView.setTextColor(res.getColor(R.color.material_black_87));

        timeView.setTextSize(11);
        timeView.setTextColor(res.getColor(R.color.material_black_38));

        replyOrDeleteView.setTextSize(11);
        replyOrDeleteView.setTextColor(res.getColor(R.color.material_black_38));
    }

    /**
     * 被回复的评论（ReferenceInfo）中用户名的点击响应
     */
    public static class UserMentionSpan extends ClickableSpan{
        /**
         * The context is held weakly so the span does not keep it alive; once it has been
         * collected a click does nothing.
         */
        private WeakReference<Context> contextRef;
        private ReferenceInfo referenceInfo;

        public UserMentionSpan(ReferenceInfo ref, Context context){
            referenceInfo = ref;
            contextRef = new WeakReference<Context>(context);
        }
        /**
         * Opens the referenced user's page only when the reference and a live context are both
         * present.
         */
        @Override
        public void onClick(View widget) {
            if(referenceInfo!=null && contextRef!=null && contextRef.get()!=null) {
                AppData.getInstance().startUgcActivity(contextRef.get(), referenceInfo.userId, referenceInfo.userName, referenceInfo.profileImageUrl, "comment", true);
            }
        }

        /**
         * Left empty so ClickableSpan's default link color and underline are not applied, keeping
         * the TextAppearanceSpan colors.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // nothing.
        }
    }

    /**
     * Set only through setListener; bind neither reads nor replaces it.
     */
    CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a host can supply for actions on a comment row; most receive the bound
     * CommentItem2, and onLongClick returns a boolean.
     */
    public interface CommentActionListener {
        void onAvatarClick(CommentItem2 item);

        void onNameClick(CommentItem2 item);

        void onDiggClick(CommentViewHolder viewHolder, CommentItem2 item);

        void onReportClick(long commentId, long gdExtJson);

        void onContentClick(View view, CommentItem2 item);

        boolean onLongClick(CommentItem2 item);
    }
}
