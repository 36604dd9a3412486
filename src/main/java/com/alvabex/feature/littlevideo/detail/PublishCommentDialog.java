/*
 * Dialog at the bottom of the screen that edits and posts a comment or reply on a video. The text
 * and reply target are copied into static DetailGlobals fields as a draft on every edit and on
 * dismiss. show restores that draft only when it matches this videoId and reply target.
 * publishComment posts through CommentPoster or ReplyPoster. Their success callbacks clear the
 * draft, notify over MessageBus and dismiss, while failures only clear the fullscreen flag set
 * when publishing starts.
 */
package com.alvabex.feature.littlevideo.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentPostCallback;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentPoster;
import com.alvabex.feature.littlevideo.detail.comment.task.ReplyCallback;
import com.alvabex.feature.littlevideo.detail.comment.task.ReplyPoster;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.ui.ImeRelativeLayout;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import org.json.JSONObject;

public class PublishCommentDialog extends BaseDialog implements CommentPostCallback,
        ReplyCallback, ImeRelativeLayout.OnImeStatusChangedListener {

    /**
     * A static field shared by all instances. It picks the label sent with the plain-comment
     * event.
     */
    public static boolean fromVideoPlay;

    /**
     * Must be an Activity, because onStop casts it.
     */
    Context context;
    EditText commentEdit;
    String source;
    InputMethodManager inputMethodManager;

    private ImeRelativeLayout imeLayout;
    private TextView publishButton;
    private boolean keepDraft;
    private CommentPoster publishPresenter;
    private ReplyPoster replyPresenter;
    private String requestId;
    private int draftVersion;
    private Pair<Long, User> replyTarget;
    private long videoId;
    /**
     * -1 means there is no reply target. Together with an empty replyHint, this value makes
     * publishComment post a plain comment.
     */
    private long replyCommentId;
    private long replyUserId;
    private String replyHint;
    private Resources resources;
    private long groupId;

    /**
     * itemId becomes videoId and id becomes groupId. The activity also serves as the owner and
     * context.
     */
    public PublishCommentDialog(Activity context, long itemId, long id) {
        super(context);
        this.keepDraft = true;
        this.draftVersion = 0;
        this.replyCommentId = -1;
        this.replyUserId = -1;
        this.replyHint = "";
        this.groupId = id;
        this.context = context;
        this.resources = this.context.getResources();
        this.videoId = itemId;
        setOwnerActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publish_comment_dialog_layout);
        Window window = getWindow();
        // With no window, no presenters, draft lookup or views are set up.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.transparent);
            // The window gets full width, wrap height, bottom gravity, an always-visible
            // keyboard and no dim.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            window.setDimAmount(0.0f);
            this.replyPresenter = new ReplyPoster(this, this.videoId);
            this.publishPresenter = new CommentPoster(this);
            this.publishPresenter.setGroupId(this.groupId);
            // The reply poster is built with videoId and gets groupId as its comment id. Later,
            // setVideoId updates its group id.
            this.replyPresenter.setCommentId(this.groupId);
            initDraft();
            initViews();
        }
    }

    private void initDraft() {
        // The request id is sent as request_id in the event extras, and resetReplyState clears it.
        this.requestId = CommentCache.getInstance().getRequestId(this.groupId, this.videoId);
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.imeLayout = (ImeRelativeLayout) findViewById(R.id.ime_layout);
        this.imeLayout.setImeStatusChangedListener(this);
        this.publishButton = (TextView) findViewById(R.id.publish_comment);
        this.publishButton.setEnabled(false);
        this.publishButton.setOnClickListener(new PublishClickListener(this));
        this.commentEdit = (EditText) findViewById(R.id.edit_comment);
        this.commentEdit.addTextChangedListener(new CommentTextWatcher(this));
    }

    public void publishComment() {
        // Runs only when the user is logged in and the fullscreen flag is off. Setting the flag
        // next blocks a second publish until success (via resetDraft) or an error callback clears
        // it.
        if (SpipeData.getInstance().isLoggedIn() && !DetailGlobals.isFullscreen()) {
            DetailGlobals.setAutoPlay(false);
            DetailGlobals.setFullscreen(true);
            // The posted text comes from detailSource, which PublishClickListener sets, not from
            // commentEdit.
            String content = DetailGlobals.detailSource;
            // When the saved draft holds a reply user id other than -1, the reply comment id, hint
            // and user id are taken from the draft that saveDraft wrote.
            if (DetailGlobals.getItemId() != -1) {
                this.replyCommentId = DetailGlobals.getGroupId();
                this.replyHint = DetailGlobals.getEnterFrom();
                this.replyUserId = DetailGlobals.getItemId();
            }
            String from = this.source;
            JSONObject ext = new JSONObject();
            try {
                ext.put("source", from);
                ext.put("vid", this.videoId);
                ext.put("request_id", this.requestId);
            } catch (Exception e) {
                // If building the JSON fails, the event is sent with null extras instead of a
                // partial object.
                ext = null;
            }
            // Example: replyCommentId 42 with hint "@name: " posts a reply, while -1 or an empty
            // hint posts a plain comment.
            if (this.replyCommentId <= 0 || TextUtils.isEmpty(this.replyHint)) {
                this.publishPresenter.postComment(this.videoId, content);
                EventTracker.onEvent(this.context, "reply_video", fromVideoPlay ? "video_play" : "comments_list_video", this.videoId, 0, ext);
                return;
            }
            this.replyPresenter.postReply(content, this.replyCommentId, this.replyHint);
            EventTracker.onEvent(this.context, "reply_video", "others", this.videoId, this.replyUserId, ext);
        }
    }

    void setPublishEnabled(boolean maybeEnable) {
        this.publishButton.setEnabled(maybeEnable);
    }

    @Override
    public void onStop() {
        // Only a finishing activity changes keepDraft here. Otherwise stopping leaves the state as
        // it was.
        if (((Activity) this.context).isFinishing()) {
            this.keepDraft = false;
        }
    }

    public void resetDraft() {
        this.keepDraft = false;
        DetailGlobals.setFullscreen(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        MessageBus.register(this);
        super.show();
        // The saved draft is restored only if it belongs to this video and reply target. Otherwise
        // both the box and the shared draft are cleared.
        if (isDraftForVideo()) {
            restoreDraft();
        } else {
            clearInput();
        }
        // A non-blank reply hint replaces the default hint that clearInput sets.
        if (!TextUtils.isEmpty(StringUtils.trimString(this.replyHint)) && this.commentEdit != null) {
            this.commentEdit.setHint(this.replyHint);
        }
    }

    public boolean isDraftForVideo() {
        // A draft matches when its stored video id (getDuration) equals this videoId, which is not
        // -1. With no reply target, the draft text must also be non-empty. With a reply target,
        // the stored reply comment id and user id must equal this dialog's.
        return this.videoId != -1 && this.videoId == DetailGlobals.getDuration() && (this.replyCommentId == -1 ? !StringUtils.isEmpty(DetailGlobals.getCategory()) : this.replyCommentId == DetailGlobals.getGroupId() && this.replyUserId == DetailGlobals.getItemId());
    }

    @Override
    public void dismiss() {
        // Empty text clears the shared draft. Otherwise the text is saved so that reopening the
        // dialog restores it.
        if (this.commentEdit == null || TextUtils.isEmpty(this.commentEdit.getText().toString())) {
            clearInput();
        } else {
            saveDraft();
        }
        if (this.inputMethodManager != null && this.publishButton != null) {
            // Uses the publish button's window token to hide the keyboard. The calls are skipped
            // if onCreate never set the views up.
            this.inputMethodManager.hideSoftInputFromWindow(this.publishButton.getWindowToken(), 0);
        }
        // Matches the register call in show.
        MessageBus.unregister(this);
        super.dismiss();
    }

    @Override
    public void onPostSuccess(ItemComment comment) {
        DetailGlobals.detailSource = "";
        DetailGlobals.setAutoPlay(true);
        // A null comment skips the label event, but ActionResult 51 is still posted, carrying
        // null.
        if (comment != null) {
            MessageBus.post(new IndexedLabel(9, String.valueOf(comment.getCommentId())));
        }
        // clearInput and resetReplyState run before dismiss, so dismiss finds empty text and
        // clears again instead of saving a draft.
        clearInput();
        resetReplyState();
        ToastUtils.showToast(this.context, R.string.push_comment_success);
        MessageBus.post(new ActionResult(51, comment));
        resetDraft();
        dismiss();
    }

    @Override
    public void onPostError(Exception e) {
        // Only the fullscreen flag is cleared, so the text and draft stay and the user can press
        // publish again.
        DetailGlobals.setFullscreen(false);
    }

    @Override
    public void onSuccess(ItemComment comment) {
        DetailGlobals.detailSource = "";
        DetailGlobals.setAutoPlay(true);
        // Unlike onPostSuccess, this label event carries no comment id.
        MessageBus.post(new IndexedLabel(9, null));
        clearInput();
        resetReplyState();
        ToastUtils.showToast(this.context, R.string.push_comment_success);
        MessageBus.post(new ActionResult(51, comment));
        resetDraft();
        dismiss();
    }

    @Override
    public void onError(Exception e) {
        DetailGlobals.setFullscreen(false);
    }

    private void clearInput() {
        // Calls DetailGlobals.reset, just as saveDraft does for empty text, so the shared draft is
        // dropped along with the box text.
        DetailGlobals.reset();
        if (this.commentEdit != null) {
            this.commentEdit.setText("");
            this.commentEdit.setHint(R.string.good_comment_will_show);
        }
    }

    /**
     * Called on each edit by CommentTextWatcher and from dismiss. It needs commentEdit, which
     * initViews sets. The stored values are the ones isDraftForVideo and restoreDraft compare
     * against.
     */
    final void saveDraft() {
        String comment = this.commentEdit.getText().toString();
        if (StringUtils.isEmpty(comment)) {
            DetailGlobals.reset();
            return;
        }
        DetailGlobals.setCategory(comment);
        DetailGlobals.setGroupId(this.replyCommentId);
        DetailGlobals.setItemId(this.replyUserId);
        DetailGlobals.setEnterFrom(this.replyHint);
        DetailGlobals.setDuration(this.videoId);
    }

    private void restoreDraft() {
        // A draft saved for another video is thrown away instead of shown.
        if (DetailGlobals.getDuration() != this.videoId) {
            clearInput();
            return;
        }
        String content = DetailGlobals.getCategory();
        if (!TextUtils.isEmpty(content) && this.commentEdit != null) {
            this.commentEdit.setText(content);
            // Puts the cursor after the restored text.
            this.commentEdit.setSelection(content.length());
        }
    }

    @Override
    public void onImeHidden() {
        // Hiding the keyboard closes the dialog, and dismiss saves any non-empty text as a draft.
        dismiss();
    }

    public void resetReplyState() {
        this.replyCommentId = -1;
        this.replyUserId = -1;
        this.replyHint = "";
        this.requestId = "";
        // Unlike clearStaleReply, this also resets groupId to -1.
        this.groupId = -1;
    }

    public void setReplyTarget(Pair<Long, User> target) {
        this.replyTarget = target;
        if (target != null) {
            this.replyCommentId = target.first.longValue();
            User replyUser = target.second;
            // target.first is the reply comment id, and target.second must not be null. If the
            // user's id equals the draft's stored user id (getItemId), replyUserId and replyHint
            // keep their earlier values.
            if (DetailGlobals.getItemId() != replyUser.getId()) {
                this.replyUserId = replyUser.getId();
                this.replyHint = "@" + replyUser.getNickName() + ": ";
            }
        }
    }

    public void clearStaleReply() {
        // Clears the reply state when the saved draft has no reply comment id or no text.
        if (DetailGlobals.getGroupId() == -1 || StringUtils.isEmpty(DetailGlobals.getCategory())) {
            DetailGlobals.resetIds();
            this.replyCommentId = -1;
            this.replyUserId = -1;
            this.replyHint = "";
            this.requestId = "";
        }
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
        // replyPresenter is null until onCreate, so before that only videoId changes.
        if (this.replyPresenter != null) {
            this.replyPresenter.setGroupId(videoId);
        }
    }
}
