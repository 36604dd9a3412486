/*
 * Shows one top-level comment row: name, author tag, time, digg count, content with an optional
 * quoted reference, reply count, a delete button for the signed-in author, and the loaded replies
 * below. bind fills the views from a CommentCell. Taps become integer event codes passed to the
 * EventListener given through bind(EventListener), and only after a data bind has set bindState to
 * 1. Reply views come from a small ViewPool: bind only appends them, and onFeedEvent removes them
 * and returns them to the pool. Digg taps are handled here directly rather than forwarded.
 */
package com.alvabex.feature.detail.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.data.CommentCell;
import com.alvabex.feature.detail.update.SpanClickMovement;
import com.alvabex.feature.detail.update.comment2.CommentViewHolder.UserMentionSpan;
import com.alvabex.feature.emoticon.view.EmojiTextView;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.ReferenceInfo;
import com.ss.android.action.info.ActionInfoProvider;
import com.ss.android.action.info.ActionItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.user.account.PerfectInfoTipsView;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.ViewPool;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.ExpandableTextView;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.ripple.LayeredRippleDrawable;
import com.ss.android.ripple.RippleDrawableHelper;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ActionInfoProvider, FeedEventListener {
    private Article article;
    CommentCell commentData;
    AppData dialogFactory;
    private SpipeData accountManager;
    private SourceIconLoader dateFormatter;
    private AsyncImageView avatarView;
    private ShiningView shiningView;
    public TextView userNameView;
    private View authorDivider;
    private View authorTag;
    public TextView descriptionView;
    DiggLayout diggLayout;
    public TextView commentCountView;
    public ExpandableTextView contentView;
    private TextView viewAllButton;
    private TextView deleteButton;
    private LinearLayout subCommentsContainer;
    private View avatarWrapper;
    public View itemView;
    /**
     * Reset to false on each bind; when true, tapping viewAllButton lifts the content line cap
     * instead of sending event 8.
     */
    private boolean expanded;
    /**
     * True only while the bound comment belongs to the signed-in user; it controls both the delete
     * button and the delete item in the long-press menu.
     */
    private boolean canDelete;
    public Context context;
    /**
     * Keyed 0 for name rows, 1 for reply text and 2 for the view-all entry; onFeedEvent fills it,
     * and addReply and bind take from it, building a new view when it returns null.
     */
    private ViewPool<View> viewPool;
    EventListener clickListener;
    /**
     * Set to 1 once bind receives a cell with a comment; the click paths and onFeedEvent check it,
     * so a holder never bound with data ignores taps.
     */
    int bindState;
    private DiggAnimationView2 diggAnimationView;
    private View.OnClickListener replyTextClickListener;
    private ActionItem actionInfo;
    /**
     * Tips view shown inside this row; CommentAdapter detaches it on recycle and may hand it back
     * through setAttachedView.
     */
    public PerfectInfoTipsView attachedView;

    /**
     * Caches the child views of one reply name row; it is stored as that row's tag, so a pooled
     * row skips the lookups.
     */
    private class SubCommentHolder {
        ShiningView shiningView;
        TextView nameView;
        View dividerView;
        View tagView;

        SubCommentHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.name);
            dividerView = itemView.findViewById(R.id.divider);
            tagView = itemView.findViewById(R.id.tag);
            shiningView = (ShiningView) itemView.findViewById(R.id.shining_view);
        }
    }

    /**
     * diggAnimationView must be assigned before initViews runs, because initViews passes it to the
     * digg layout.
     */
    CommentViewHolder(Context context, DiggAnimationView2 diggAnimationView2, View itemView) {
        super(itemView);
        this.replyTextClickListener = new ReplyTextClickListener(this);
        this.itemView = itemView;
        this.context = context;
        this.viewPool = new ViewPool<>(6);
        this.diggAnimationView = diggAnimationView2;
        this.dialogFactory = AppData.getInstance();
        this.dateFormatter = SourceIconLoader.getInstance(context);
        this.accountManager = SpipeData.getInstance();
        initViews();
    }

    /**
     * Looks up every child by id, so the inflated layout must contain all these ids. The holder
     * itself is the click and long-click listener, and onClick tells the sources apart by
     * identity.
     */
    private void initViews() {
        this.itemView.setTag(this);
        this.avatarView = (AsyncImageView) this.itemView.findViewById(R.id.ss_avatar);
        this.avatarWrapper = this.itemView.findViewById(R.id.ss_avatar_wrapper);
        this.shiningView = (ShiningView) itemView.findViewById(R.id.shining_view);
        this.userNameView = (TextView) this.itemView.findViewById(R.id.ss_user);
        this.authorDivider = this.itemView.findViewById(R.id.author_divider);
        this.authorTag = this.itemView.findViewById(R.id.author_tag);
        this.descriptionView = (TextView) this.itemView.findViewById(R.id.description);
        this.diggLayout = (DiggLayout) this.itemView.findViewById(R.id.digg_layout);
        this.commentCountView = (TextView) this.itemView.findViewById(R.id.comment_count);
        this.contentView = (ExpandableTextView) this.itemView.findViewById(R.id.content);
        this.viewAllButton = (TextView) this.itemView.findViewById(R.id.btn_view_all);
        this.deleteButton = (TextView) this.itemView.findViewById(R.id.delete);
        this.subCommentsContainer = (LinearLayout) this.itemView.findViewById(R.id.sub_comments);
        this.avatarView.setOnClickListener(this);
        this.diggLayout.setOnClickListener(this);
        this.commentCountView.setOnClickListener(this);
        this.contentView.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        this.userNameView.setOnClickListener(this);
        this.viewAllButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
        this.contentView.setOnLongClickListener(this);
        this.diggLayout.setDiggAnimationView(this.diggAnimationView);
        this.diggLayout.setTextSize(UIUtils.dip2Px(this.context, 13.0f));
        this.diggLayout.setDrawablePadding(UIUtils.dip2Px(this.context, 8.0f));
        this.diggLayout.setTextColors(R.color.material_red, R.color.material_black_38);
        this.diggLayout.setDrawables(ColorUtils.getDrawable(R.drawable.material_ic_thumb_up_red), ColorUtils.getDrawable(R.drawable.material_ic_thumb_up_black_26), false);
        ClickTracker.setClickTracking(this.itemView, false);
        setupAppendText();
    }

    /**
     * A null cell or a cell without a comment leaves the views and bindState untouched. Otherwise
     * the per-comment flags are reset first, because the holder may have shown another comment.
     */
    void bind(Article article, CommentCell cellData) {
        if (cellData != null && cellData.comment != null) {
            this.bindState = 1;
            this.article = article;
            this.commentData = cellData;
            this.expanded = false;
            this.canDelete = false;
            CommentItem comment = this.commentData.comment;
            this.userNameView.setText(comment.mUserName);
            this.userNameView.setTextColor(ContextCompat.getColor(this.context, R.color.material_black_54));
            boolean isPgcAuthor = isPgcAuthor(comment);
            // The author tag shows only when the commenter's id equals the article's PGC user id.
            UIUtils.setVisibility(this.authorDivider, isPgcAuthor ? View.VISIBLE : View.GONE);
            UIUtils.setVisibility(this.authorTag, isPgcAuthor ? View.VISIBLE : View.GONE);
            // The description text is used when present; when it is empty the publish time,
            // multiplied by 1000, is formatted instead, and when both are empty the line is
            // hidden.
            String timeText = comment.mDescription;
            if (StringUtils.isEmpty(timeText)) {
                timeText = this.dateFormatter.formatDate(comment.mPushlishTime * 1000);
            }
            if (StringUtils.isEmpty(timeText)) {
                this.descriptionView.setVisibility(View.GONE);
            } else {
                this.descriptionView.setVisibility(View.VISIBLE);
                this.descriptionView.setText(timeText);
            }
            this.diggLayout.setText(ViewUtils.formatCount(comment.mDiggCount));
            this.diggLayout.setSelected(comment.mUserDigg);
            if (comment == null || !comment.mHasRef || comment.mReferenceInfo == null) {
                this.contentView.setRealText(comment.mContent);
            } else {
                // With a reference, the content reads "content //@name: text". For content "Nice",
                // name "bob" and text "hi", range 0–7 ("Nice //") is dark, 7–11 ("@bob") is
                // lighter and carries the mention span, and 11–15 (": hi") is dark again.
                ReferenceInfo ref = comment.mReferenceInfo;
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(comment.mContent);
                span.append(" //");
                // Text appended later at either edge does not inherit this style.
                span.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2Px(this.context, 16.0f), this.context.getResources().getColorStateList(R.color.material_black_87), null), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = span.length();
                span.append("@");
                span.append(ref.userName);
                span.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2Px(this.context, 16.0f), this.context.getResources().getColorStateList(R.color.material_black_54), null), start, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UserMentionSpan(ref, this.context), start, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = span.length();
                span.append(": ");
                span.append(ref.text);
                span.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2Px(this.context, 16.0f), this.context.getResources().getColorStateList(R.color.material_black_87), null), start, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.contentView.setRealText(span);
                this.contentView.setLineSpacing(UIUtils.dip2Px(this.context, 3.0f), 1.0f);
                // SpanClickMovement limited to UserMentionSpan lets the @name part receive taps.
                this.contentView.setMovementMethod(new SpanClickMovement<>(0, UserMentionSpan.class));
            }
            setReplyCount(comment.mCommentCount);
            this.viewAllButton.setVisibility(View.GONE);
            // Each bind caps the content at 8 lines and hides viewAllButton, whatever the previous
            // comment left.
            this.contentView.setMaxLines(8);
            if (this.accountManager.isLoggedIn() && this.accountManager.getUserId() == comment.mUserId) {
                this.canDelete = true;
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteButton.setVisibility(View.GONE);
            }
            // bind only appends to subCommentsContainer; onFeedEvent must have emptied it for the
            // previous comment, or the old reply views stay above the new ones.
            if (comment.mReplyList != null && comment.mReplyList.size() > 0) {
                List<CommentItem> replies = comment.mReplyList;
                int replyListsSize = replies.size();
                // replyListsSize goes one past the loaded count only when the server count is
                // larger. With 3 loaded replies and mCommentCount 10 it becomes 4, so a view-all
                // entry is added; with mCommentCount 3 it stays 3 and none is added.
                if (comment.mCommentCount > replyListsSize) {
                    replyListsSize++;
                }
                for (int i = 0; i < replies.size(); i++) {
                    addReply(replies.get(i));
                }
                // More replies exist than are shown: append a "view all" entry
                if (replyListsSize > replies.size()) {
                    LinearLayout.LayoutParams layoutParams;
                    // Reuses a pooled entry from key 2 or builds one; the Integer 2 tag is how
                    // onFeedEvent and setReplyCount recognise it.
                    TextView textView = (TextView) this.viewPool.get(2);
                    if (textView == null) {
                        textView = new TextView(this.context);
                        textView.setTag(Integer.valueOf(2));
                        textView.setTextSize(13.0f);
                        textView.setTextColor(this.context.getResources().getColor(R.color.material_blue2));
                    }
                    String template = this.contentView.getResources().getString(R.string.comment_view_all_replies);
                    Object[] objArr = new Object[1];
                    // The label is a fixed word when the count is zero or less, and otherwise the
                    // formatted count with a suffix; setReplyCount rebuilds it the same way.
                    objArr[0] = comment.mCommentCount <= 0 ? "回复" : ViewUtils.formatCount(comment.mCommentCount) + "条回复";
                    textView.setText(String.format(template, objArr));
                    textView.setOnClickListener(new ViewAllRepliesClickListener(this));
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = DimenUtils.dpToPx(8.0f);
                    layoutParams.bottomMargin = DimenUtils.dpToPx(4.0f);
                    this.subCommentsContainer.addView(textView, layoutParams);
                }
                // The container becomes visible only when at least one reply exists, and
                // onFeedEvent and setReplyCount both test that visibility.
                this.subCommentsContainer.setVisibility(View.VISIBLE);
            }
            this.avatarView.setUrl(comment.mAvatar);
            ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(comment.mUserAuthInfo != null ? comment.mUserAuthInfo.authType : ""));
            // checked asks for the tips view once: it is cleared after showing. The tip is tagged
            // with the comment id so CommentAdapter can match it after a recycle.
            if (cellData.checked) {
                this.attachedView = PerfectInfoTipsView.showTips(this.context, this.itemView, 1);
                if (this.attachedView != null) {
                    this.attachedView.setTag(Long.valueOf(cellData.commentId));
                }
                cellData.checked = false;
            }
        }
    }

    /**
     * Null just clears the field. Otherwise the view is first removed from any previous parent,
     * because Android refuses to add a view that already has one, and is then inserted as the
     * row's first child, so the row must be a ViewGroup.
     */
    public void setAttachedView(PerfectInfoTipsView view) {
        if (view == null) {
            this.attachedView = null;
            return;
        }
        UIUtils.removeFromParent(view);
        ((ViewGroup) this.itemView).addView(view, 0);
        this.attachedView = view;
    }

    /**
     * Adds two children per reply, a name row with a 16dp top margin and a text view with a 4dp
     * top margin, each reused from the pool when one is available. Each call also sets the row
     * background to the has-reply style.
     */
    private void addReply(CommentItem reply) {
        View subReplyView = viewPool.get(0);
        if (subReplyView == null) {
            subReplyView = LayoutInflater.from(context).inflate(R.layout.new_comment_sub_item_name, subCommentsContainer, false);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) UIUtils.dip2Px(context, 16.0f);
        subCommentsContainer.addView(subReplyView, layoutParams);
        // A pooled row already carries its SubCommentHolder; a freshly inflated row gets one here.
        SubCommentHolder holder = (SubCommentHolder) subReplyView.getTag();
        if (holder == null) {
            holder = new SubCommentHolder(subReplyView);
            subReplyView.setTag(holder);
        }
        holder.nameView.setText(reply.mUserName);
        ShiningViewUtils.applyUserTypeStyle(holder.shiningView, ShiningViewUtils.UserType.getInstFrom(reply.mUserAuthInfo != null ? reply.mUserAuthInfo.authType : ""));
        boolean isPgcAuthor = isPgcAuthor(reply);
        UIUtils.setVisibility(holder.dividerView, isPgcAuthor ? View.VISIBLE : View.GONE);
        UIUtils.setVisibility(holder.tagView, isPgcAuthor ? View.VISIBLE : View.GONE);
        EmojiTextView replyTextView = (EmojiTextView) viewPool.get(1);
        if (replyTextView == null) {
            replyTextView = new EmojiTextView(context);
            // Tag 1 sends this view back to pool key 1 in onFeedEvent. Styling is applied only to
            // new views, since pooled views keep theirs.
            replyTextView.setTag(Integer.valueOf(1));
            replyTextView.setTextSize(13.0f);
            replyTextView.setTextColor(context.getResources().getColor(R.color.material_black_87));
            replyTextView.setEllipsize(TextUtils.TruncateAt.END);
            replyTextView.setMaxLines(3);
            replyTextView.setLineSpacing(UIUtils.dip2Px(context, 5.0f), 1.0f);
            ViewUtils.ellipsizeToLines(replyTextView, 3);
        }
        replyTextView.setText(reply.mContent);
        replyTextView.setOnClickListener(this.replyTextClickListener);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) UIUtils.dip2Px(context, 4.0f);
        subCommentsContainer.addView(replyTextView, layoutParams);
        // Simple style uses a plain background. Otherwise a two-layer ripple background is built,
        // with its second layer inset 5dp at the bottom, and it is set only if the ripple layer
        // could be created.
        if (ActivityUtils.isSimpleStyle()) {
            UIUtils.setBackgroundResource(itemView, R.drawable.material_comment_has_reply_bg);
            return;
        }
        Drawable[] drawables = new Drawable[]{context.getResources().getDrawable(R.drawable.material_comment_has_reply_bg1), RippleDrawableHelper.createDrawable(context.getResources(), R.drawable.material_comment_has_reply_bg3)};
        if (drawables[1] != null) {
            LayeredRippleDrawable shapeDrawable = new LayeredRippleDrawable(drawables);
            shapeDrawable.setLayerInset(1, 0, 0, 0, (int) UIUtils.dip2Px(context, 5.0f));
            ClickTracker.setRippleBackground(itemView, shapeDrawable);
        }
    }

    /**
     * Builds the reply label from a space, the comment_dot string, a space, then either a fixed
     * word (count ≤ 0, which also removes the icon drawables) or the formatted count with a
     * suffix. The view-all entry, if present, gets the same count text.
     */
    @SuppressLint({"SetTextI18n"})
    public void setReplyCount(int count) {
        if (count <= 0) {
            this.commentCountView.setCompoundDrawables(null, null, null, null);
        }
        this.commentCountView.setText(" " + this.context.getString(R.string.comment_dot) + " " + (count <= 0 ? "回复" : ViewUtils.formatCount(count) + "条回复"));
        if (this.subCommentsContainer.getVisibility() == View.VISIBLE) {
            // Only a "view all" entry (pool key 2) is updated. When bind appended one, that
            // entry is the last child.
            View view = this.subCommentsContainer.getChildAt(this.subCommentsContainer.getChildCount() - 1);
            if (view != null && Integer.valueOf(2).equals(view.getTag())) {
                ((TextView) view).setText(String.format(this.contentView.getResources().getString(R.string.comment_view_all_replies), new Object[]{count <= 0 ? "回复" : ViewUtils.formatCount(count) + "条回复"}));
            }
        }
    }

    /**
     * Maps the tapped child to an event code: avatar 1, name 7, reply count 3, row 5, content 6,
     * collapsed view-all 8, delete 9. Nothing is sent without a listener or before a data bind.
     */
    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            if (view == this.avatarView) {
                if (this.bindState == 1) {
                    this.clickListener.onEvent(Integer.valueOf(1), view, this);
                }
            } else if (view == this.userNameView) {
                if (this.bindState == 1) {
                    this.clickListener.onEvent(Integer.valueOf(7), view, this);
                }
            } else if (view == this.viewAllButton) {
                if (this.bindState == 1) {
                    if (this.expanded) {
                        this.contentView.setMaxLines(Integer.MAX_VALUE);
                        this.contentView.requestLayout();
                        this.viewAllButton.setVisibility(View.GONE);
                    } else {
                        this.clickListener.onEvent(Integer.valueOf(8), view, this);
                    }
                }
            } else if (view == this.diggLayout) {
                if (this.bindState != 1) {
                    return;
                }
                long groupId = this.article != null ? this.article.mGroupId : 0L;
                long commentId = this.commentData.comment.mId;
                EventTracker.trackEvent(this.context, "comment", "digg_button", groupId, commentId);
                ActionSettings.getInstance().setCommentHintShown(this.context, true);
                // The digg is applied locally first: the flag and count change and the animation
                // plays even when signed out, and the server action runs only when signed in. A
                // repeat tap only shows a toast and records an already-digg event.
                if (this.commentData.comment.mUserDigg) {
                    UIUtils.showToast(this.context, R.string.ss_hint_digg);
                    EventTracker.trackEvent(this.context, "comment", "already_digg");
                    return;
                }
                this.commentData.comment.mUserDigg = true;
                CommentItem commentItem = this.commentData.comment;
                commentItem.mDiggCount++;
                if (LoginHelper.isLoggedIn()) {
                    new CommentActionThread(this.context, null, "digg", this.commentData.comment.mId, this.article).start();
                }
                this.diggLayout.setText(ViewUtils.formatCount(this.commentData.comment.mDiggCount));
                this.diggLayout.playDiggAnimation();
            } else if (view == this.commentCountView) {
                if (this.bindState == 1) {
                    EventTracker.trackEvent(this.context, "comment", "click_reply");
                    this.clickListener.onEvent(Integer.valueOf(3), view, this);
                }
            } else if (view == this.contentView) {
                if (this.bindState == 1) {
                    this.clickListener.onEvent(Integer.valueOf(6), view, this);
                }
            } else if (view == this.itemView) {
                if (this.bindState == 1) {
                    this.clickListener.onEvent(Integer.valueOf(5), view, this);
                }
            } else if (view == this.deleteButton && this.bindState == 1) {
                this.clickListener.onEvent(Integer.valueOf(9), view, this);
            }
        }
    }

    /**
     * Must be called before taps are expected; until then every click path drops them.
     */
    void bind(EventListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Runs once from initViews; the content view keeps this blue 15sp view-all text as its append
     * text across all binds.
     */
    private void setupAppendText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(this.contentView.getResources().getString(R.string.material_view_all));
        span.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2Px(this.context, 15.0f), ColorUtils.getColorStateList(this.context, R.color.material_blue2, false), null), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.contentView.setAppendText(span);
    }

    /**
     * Builds the menu fresh each time so the delete item follows the current canDelete. Its order
     * gives index 0 to copy and index 1 to delete, as CommentDialogClickListener expects.
     * Returning true consumes the press, so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        AlertDialogBuilder builder = this.dialogFactory.createAlertDialog(this.context);
        builder.setTitle(R.string.comment_dlg_op_title);
        List<String> opText = new ArrayList<>();
        opText.add(this.context.getString(R.string.comment_dlg_op_cppy));
        if (this.canDelete) {
            opText.add(this.context.getString(R.string.ss_action_delete));
        }
        builder.setItems((CharSequence[]) opText.toArray(new String[opText.size()]), new CommentDialogClickListener(this, view));
        builder.setCancelable(true);
        builder.show();
        return true;
    }

    /**
     * False when the article, its PGC user or the comment is missing; otherwise compares the two
     * user ids.
     */
    private boolean isPgcAuthor(CommentItem comment) {
        return (this.article == null || this.article.mPgcUser == null || comment == null || this.article.mPgcUser.id != comment.mUserId) ? false : true;
    }

    /**
     * Walks children from last to first, so each removal leaves the unvisited indices unchanged.
     * LinearLayouts go to key 0, text views go to the key in their Integer tag, and any other
     * child is removed without being pooled.
     */
    @Override
    public void onFeedEvent() {
        int i;
        View view;
        // Return sub-comment views to the pool, keyed by their view type tag
        if (this.bindState == 1 && this.subCommentsContainer.getVisibility() == View.VISIBLE) {
            for (i = this.subCommentsContainer.getChildCount() - 1; i >= 0; i--) {
                view = this.subCommentsContainer.getChildAt(i);
                if (view instanceof LinearLayout) {
                    this.viewPool.put(0, view);
                } else if (view instanceof TextView) {
                    Object tag = view.getTag();
                    if (tag != null && (tag instanceof Integer)) {
                        this.viewPool.put(((Integer) tag).intValue(), view);
                    }
                }
                this.subCommentsContainer.removeView(view);
            }
            this.subCommentsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one ActionItem lazily and returns that same instance on every later call.
     */
    @Override
    public ActionItem getActionInfo() {
        if (this.actionInfo == null) {
            this.actionInfo = new ActionItem();
        }
        return this.actionInfo;
    }

    /**
     * Posts the fade to the main handler, so it starts after the current bind returns rather than
     * during it.
     */
    public void highlight() {
        BaseApplication.getMainHandler().post(new HighlightAnimRunnable(this));
    }
}
