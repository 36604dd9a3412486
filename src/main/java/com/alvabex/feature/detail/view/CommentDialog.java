/*
 * Bottom-anchored dialog for writing either a new comment on an article item (mode 1) or a reply
 * to an existing comment action (mode 2). It builds on EmoticonKeyboardDialog and hands it its
 * input field, buttons and emoji boards. showForItem or showForUpdate set the mode and target and
 * then show the dialog. The send button reaches onSendClick, which may wait for a login prompt and
 * then resumes in onLoginStateChanged. Posting starts a thread or task that is given mHandler, and
 * result messages come back through DialogHandler to dispatchMessage. Unsent text outlives a
 * dialog in two static draft slots, each keyed by a hash of the target id.
 */
package com.alvabex.feature.detail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.update.comment2.CommentActionTask;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.emoticon.EmojiRepository;
import com.alvabex.feature.emoticon.editor.EmojiBinder;
import com.alvabex.feature.emoticon.view.EmojiBoard;
import com.alvabex.feature.emoticon.view.EmojiCommonBoard;
import com.alvabex.feature.emoticon.view.EmojiEditText;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.post.PostMessageThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.ImeRelativeLayout;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.helper.DialogListener;
import com.ss.android.newmedia.helper.WeakDialogListener;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main panel for comment dialog.
 */
public class CommentDialog extends EmoticonKeyboardDialog implements LoginStateListener, ImeRelativeLayout.OnImeStatusChangedListener {

    /**
     * Notified after a successful post or update; any exception it throws is caught and dropped.
     */
    CommentListener mListener;
    protected EmojiEditText mEditText;
    /**
     * Only a default; the constructor replaces it with the configured article comment limit.
     */
    protected int mMaxLength = 400;
    /**
     * Starts true and is cleared only at the end of initViews, so the length filter is installed
     * only when initViews runs again.
     */
    protected boolean mFilterPending = true;
    protected Context mContext;
    /**
     * DialogHandler holds this dialog weakly, so a pending result message does not keep a
     * discarded dialog reachable; such messages are then dropped.
     */
    protected Handler mHandler = new DialogHandler(this);
    protected SpipeData mAccount;
    protected SpipeItem mItem;
    /**
     * Passed to the post thread as the forum id; nothing in this class changes it from 0.
     */
    protected long mReplyId = 0;
    long mLogExtra = 0;
    long mReplyCommentId = 0;
    /**
     * When set, restoreDraft puts the cursor at position 0 instead of at the end, then clears the
     * flag.
     */
    boolean mCursorAtStart = false;
    /**
     * This field and the next are passed to the post thread as read progress; both stay -1 until a
     * caller sets them.
     */
    public int mSourceType = -1;
    public long mSourceId = -1;
    /**
     * Text requested by showForItem before initViews has created the input field; initViews
     * applies it and then clears it.
     */
    String mPendingText = null;

    private ImeRelativeLayout mImeLayout;
    private ImageView mPublishButton;
    private EmojiCommonBoard mCommonBoard;
    private EmojiBoard mEmojiBoard;

    private Activity mActivity;

    AppData mConfig;

    /**
     * Toast text for an over-long comment, taken from config with a string-resource fallback.
     */
    private String mTooLongMessage;

    /**
     * Flushes pending input before the draft is saved.
     */
    public interface DraftCallback {
        void flushInput();
    }

    /**
     * Optional; initHeight calls it before reading the input, so late input is included in the
     * saved draft.
     */
    private DraftCallback mDraftCallback;

    /**
     * The field keeps this listener reachable for the dialog's lifetime; the constructor registers
     * it for show and dismiss, wrapped in WeakDialogListener.
     */
    private DialogListener mKeyboardListener = new DialogEventListener(this);
    /**
     * 0: none
     * 1: comment on {@link #mItem}.
     * 2: reply to {@link #mUpdateItem}.
     */
    private int mMode = 0;

    /**
     * Sent with the post and in the confirm event; onSendClick resets it to false before every
     * send.
     */
    private boolean mRecommendFans;

    private ImageView mEmojiButton;
    private ImageView mImeButton;

    private CommentAction mUpdateItem;
    /**
     * Static, so each slot is shared by every dialog in the process and holds one draft at a time,
     * stored as md5Hex(id) + "---" + text; saving for a new target overwrites the previous draft.
     */
    private static String sGroupDraft = null;
    private static String sUpdateDraft = null;

    /**
     * Pulls the length limit and the too-long message from AppData; an empty configured message
     * falls back to R.string.detail_comment_too_long.
     */
    public CommentDialog(Activity activity) {
        super(activity, R.style.ss_comment_panel);
        mActivity = activity;
        this.mContext = activity;
        setOwnerActivity(activity);
        WeakDialogListener listener = new WeakDialogListener(mKeyboardListener);
        this.setOnShowListener(listener);
        this.setOnDismissListener(listener);
        mConfig = AppData.getInstance();
        mMaxLength = mConfig.getArticleCommentMaxTextLength();
        mTooLongMessage = mConfig.getArticleCommentTooLongTips();
        if (StringUtils.isEmpty(mTooLongMessage))
            mTooLongMessage = activity.getString(R.string.detail_comment_too_long);
    }

    /**
     * Saves the current input as the draft for the active target and resets the mode to 0, so a
     * second call does nothing until a show method sets a mode again. For group id 42 in mode 1,
     * the slot becomes md5Hex("42") + "---" followed by the text; with a null target nothing is
     * saved, but the mode is still reset.
     */
    protected void initHeight() {
        if (mMode == 0)
            return;

        if (mDraftCallback != null)
            mDraftCallback.flushInput();

        String txt = (mEditText != null)? mEditText.getText().toString() : null;
        if (txt == null)
            txt = "";

        switch (mMode) {
            case 1:
                if (mItem != null) {
                    setGroupDraft(DigestUtils.md5Hex(String.valueOf(mItem.mGroupId)) + "---" + txt);
                }

                break;
            case 2:
                if (mUpdateItem != null) {
                    setUpdateDraft(DigestUtils.md5Hex(String.valueOf(mUpdateItem.commentId)) + "---" + txt);
                }
                break;
        }
        mMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mAccount = SpipeData.getInstance();
        // sendUpdate unregisters this listener after starting an update.
        mAccount.addLoginListener(this);
    }

    @Override
    public EditText getInputField() {
        return mEditText;
    }

    @Override
    public View getBackdropView() {
        return mImeLayout;
    }

    @Override
    public View getEmoticonBoardView() {
        return mEmojiBoard;
    }

    /**
     * The ime button is handed to the superclass as the toggle button and the emoji button as the
     * keyboard button; EmoticonClickListener compares clicks against these getters.
     */
    @Override
    public View getToggleButton() {
        return mImeButton;
    }

    /**
     * Hides the emoticon button when the item does not allow emoticons.
     */
    public void setDisableEmoticon(boolean disable) {
        if (mEmojiButton != null) {
            mEmojiButton.setVisibility(disable ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getKeyboardButton() {
        return mEmojiButton;
    }

    @Override
    public View getContainerView() {
        return mCommonBoard;
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_comment_dialog;
    }

    /**
     * Every findViewById result is used without a null check, so the layout from getLayoutId must
     * contain all these ids. updateSendButton at the end needs mPublishButton assigned first.
     */
    @Override
    protected void initViews() {
        Window w = getWindow();
        if (w != null) {
            // Keeps the keyboard shown and anchors the transparent, undimmed window to the bottom
            // of the screen.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            w.setBackgroundDrawableResource(R.color.transparent);
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0);
        }

        mEmojiButton = (ImageView) findViewById(R.id.article_detail_emoji_btn);
        mImeButton = (ImageView) findViewById(R.id.article_detail_ime_btn);

        mEditText = (EmojiEditText) findViewById(R.id.ss_share_text);
        if (!mFilterPending) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }

        mEditText.addTextChangedListener(new CommentTextWatcher(this));

        // Any exception from the settings lookup leaves the layout's default hint in place.
        try {
            String hint = ActionSettings.getInstance().getRepostInputHint();
            if (!StringUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
        } catch (Exception e) {
        }

        // Applies text stashed by showForItem while the view did not exist yet.
        this.setCommentText(mPendingText);
        mPendingText = null;

        // In reply mode the hint names the user being replied to, or is blanked when there is no
        // name; either way it replaces the settings hint.
        if (mUpdateItem != null) {
            if (!TextUtils.isEmpty(mUpdateItem.userName)) {
                mEditText.setHint(String.format(getContext().getResources()
                        .getString(R.string.fmt_update_comment_reply_hint), mUpdateItem.userName));
            } else {
                mEditText.setHint("");
            }
        }

        mFilterPending = false;

        mImeLayout = (ImeRelativeLayout) findViewById(R.id.ime_layout);
        mImeLayout.setImeStatusChangedListener(this);

        mPublishButton = (ImageView) findViewById(R.id.material_publish_btn);
        mPublishButton.setOnClickListener(new ReloadClickListener(this));
        mEditText.addTextChangedListener(new AnimatorEndListener(this));

        mCommonBoard = (EmojiCommonBoard) findViewById(R.id.board_emoji_common);
        mEmojiBoard = (EmojiBoard) findViewById(R.id.board_emoji);

        // Links the input field with both emoji boards.
        EmojiBinder.create(getContext())
                .setEditText(mEditText)
                .setBoard(mEmojiBoard)
                .setCommonBoard(mCommonBoard);

        // Sets the send button's initial enabled state from whatever text was just applied.
        updateSendButton();
    }

    /**
     * In reply mode, re-applies the hint and replaces the text with the saved reply draft, or null
     * when none matches. In every mode it then focuses the input and puts the cursor at the end,
     * or at 0 when mCursorAtStart is set.
     */
    protected void restoreDraft() {
        if (mEditText != null && mUpdateItem != null) {
            if (!TextUtils.isEmpty(mUpdateItem.userName)) {
                mEditText.setHint(String.format(getContext().getString(R.string.fmt_update_comment_reply_hint), mUpdateItem.userName));
            } else {
                String hint = ActionSettings.getInstance().getRepostInputHint();
                if (!StringUtils.isEmpty(hint)) {
                    mEditText.setHint(hint);
                }
            }
            // With both arguments null, mode 1 yields null and mode 2 yields the matching reply
            // draft or null.
            String txt = resolveDraft(null, null);
            mEditText.setText(txt);
        }

        if (mEditText != null) {
            mEditText.requestFocus();

            int start = StringUtils.isEmpty(mEditText.getText().toString()) ? 0 : mEditText.getText().length();
            mEditText.setSelection(mCursorAtStart ? 0 : start);
        }

        mCursorAtStart = false;
    }


    /**
     * Enabled only when the trimmed text is non-empty, so input made only of spaces keeps the
     * button disabled.
     */
    void updateSendButton() {
        boolean enabled = mEditText.getText().toString().trim().length() > 0;
        mPublishButton.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged only for new comments, with group id 0 when no item is set.
        if (isCommentMode()) {
            long groupId = mItem != null ? mItem.mGroupId : 0;
            EventTracker.onEvent(mContext, "comment", "write_cancel", groupId, 0);
        }
    }

    private boolean isCommentMode() {
        return mMode == 1;
    }

    /**
     * Shows comment editor for {@code item.}
     */
    public void showForItem(SpipeItem item, long reply_comment_id, String txt, long logExtra) {
        mLogExtra = logExtra;
        this.mReplyCommentId = reply_comment_id;
        this.mItem = item;
        mMode = 1;

        mPendingText = null;
        // Before initViews the input field does not exist, so the text waits in mPendingText.
        if (mEditText != null)
            this.setCommentText(resolveDraft(txt, item));
        else
            mPendingText = resolveDraft(txt, item);

        this.show();
    }

    /**
     * Shows comment update editor for {@code CommentAction}
     */
    public void showForUpdate(CommentAction commentAction, SpipeItem item) {
        // A null action is ignored and the dialog is not shown.
        if (commentAction != null) {
            mItem = item;
            mMode = 2;
            setUpdateItem(commentAction);
            this.show();
        }
    }

    /**
     * Returns the text after the saved prefix when the slot for the current mode starts with
     * md5Hex(id) + "---", otherwise txt unchanged. Mode 2 without an update item returns null, and
     * mode 0 returns txt. Example: with H the hash of the item's group id, a slot holding
     * "H---hello" returns "hello".
     */
    private String resolveDraft(String txt, SpipeItem item) {
        switch (mMode) {
            case 1:
                if (item != null) {
                    long groupId = item.mGroupId;

                    String entire = getGroupDraft();

                    String prefix = DigestUtils.md5Hex(String.valueOf(groupId));
                    if (!StringUtils.isEmpty(entire)) {
                        if (entire.startsWith(prefix + "---"))
                            txt = entire.substring((prefix + "---").length());
                    }
                }
                break;
            case 2:
                if (mUpdateItem != null) {
                    String entire = getUpdateDraft();

                    String prefix = DigestUtils.md5Hex(String.valueOf(mUpdateItem.commentId));
                    if (!StringUtils.isEmpty(entire)) {
                        if (entire.startsWith(prefix + "---"))
                            txt = entire.substring((prefix + "---").length());
                    }
                } else {
                    txt = null;
                }
                break;
        }
        return txt;
    }

    @SuppressWarnings("SameParameterValue")
    public void setMode2(int mode) {
        this.mMode = mode;
    }

    public void setHint(String hint) {
        if (mEditText != null)
            mEditText.setHint(hint);
    }

    public void setListener(CommentListener listener) {
        this.mListener = listener;
    }

    /**
     * Null becomes empty, and longer text is cut to the limit: with mMaxLength 400, a
     * 450-character text keeps its first 400 characters. Requires mEditText to exist.
     */
    private void setCommentText(String txt) {
        if (txt == null)
            txt = "";

        if (txt.length() > mMaxLength) {
            txt = txt.substring(0, mMaxLength);
        }
        mEditText.setText(txt);
    }

    /**
     * Clears the input, refreshes the common emoji board, dismisses and shows a toast before the
     * listener is notified. msg.obj is passed on only if it is a CommentItem, and arg1 value 108
     * also refreshes the session and checks expired platforms.
     */
    protected void onPostSuccess(Message msg) {
        setCancelable(true);

        mEditText.setText("");
        if (mCommonBoard != null)
            mCommonBoard.refresh();

        if (isShowing())
            this.dismiss();

        UIUtils.displayToast(mContext, 0, R.string.ss_post_ok);

        if (msg.obj != null) {
            CommentItem item = null;
            if (msg.obj instanceof CommentItem) {
                item = (CommentItem) msg.obj;
            }
            // try to refresh session if needed.
            if (msg.arg1 == 108 && mAccount != null) {
                mAccount.refreshSession(mContext);
                if (item != null && mAccount != null)
                    mAccount.checkExpiredPlatforms(item.mExpirePlatform, mContext);
            }
            try {
                if (mListener != null && item != null) {
                    mListener.onCommentSubmitted(item);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * arg 105 clears the session and 108 refreshes it; every failure restores cancelability, shows
     * a toast and dismisses.
     */
    protected void onPostFailure(int arg) {
        if (arg == 105) {
            if (mAccount != null)
                mAccount.clearSession();
        } else if (arg == 108) {
            if (mAccount != null)
                mAccount.refreshSession(mContext);
        }
        setCancelable(true);
        UIUtils.displayToast(mContext, 0, R.string.ss_post_fail);
        this.dismiss();
    }

    /**
     * The length limit is checked against the trimmed text, and over-long input dismisses without
     * sending. When logged out, mPendingSend is set and the login dialog shown;
     * onLoginStateChanged finishes the send after login.
     */
    public void onSendClick() {
        if (mEditText.getText().toString().trim().length() > mMaxLength) {
            UIUtils.displayToast(mContext, 0, mTooLongMessage);
            dismiss();
            return;
        }

        setRecommendFans(false);
        if (!mAccount.isLoggedIn()) {
            mPendingSend = true;
            mAccount.showLoginDialog(mActivity, AccountLoginDialog.Source.COMMENT, AccountLoginDialog.Position.DETAIL);
        } else {
            sendComment();
        }
    }

    public void setRecommendFans(boolean recommendFans) {
        mRecommendFans = recommendFans;
    }

    @Override
    public void onLoginStateChanged(boolean visibility, int height) {
        if (isViewValid() && visibility && mPendingSend) {
            sendComment();
        }
    }

    /**
     * Any mode other than 1 goes to sendUpdate. Empty text dismisses, and no network only shows a
     * toast, keeping the dialog and its text open. Only after these checks is the dialog made
     * non-cancelable, the post thread started, the confirm event logged and the draft cleared.
     */
    private void sendComment() {
        if (!isCommentMode()) {
            sendUpdate();
            return;
        }
        if (mItem == null) {
            this.dismiss();
            return;
        }

        // Cleared here so a later login event does not send a second time.
        mPendingSend = false;

        String txt = mEditText.getText().toString();
        // The emptiness test uses the untrimmed text, unlike updateSendButton.
        if (TextUtils.isEmpty(txt)) {
            mEditText.setText("");
            UIUtils.displayToast(mContext, 0, R.string.ss_error_empty_content);
            dismiss();
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            UIUtils.displayToast(mContext, 0, R.string.ss_comment_error_no_network);
            return;
        }

        // Stays non-cancelable until dispatchMessage handles the result.
        setCancelable(false);

        EmojiRepository.getInstance().reportEmojiStats(txt, mItem.mGroupId, mItem.mItemId);

        PostMessageThread thread = new PostMessageThread(mContext, mHandler, null, txt,
                mItem, mReplyCommentId, "share", true, 0, mLogExtra);
        thread.setForumId(mReplyId);
        thread.setReadProgress(mSourceType, mSourceId);
        thread.setReportFlag(mRecommendFans);
        thread.start();

        JSONObject obj = new JSONObject();
        try {
            obj.put("recommend_to_fans", mRecommendFans ? 1 : 0);
            obj.put("media_id", mAccount.getPgcMediaId());
            obj.put("uid", mAccount.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.onEvent(mContext, "xiangping", "write_confirm", mItem.mGroupId, mItem.mItemId, obj);
        // The draft is cleared as soon as the post starts, before its result is known.
        clearDraftAfterSend();
    }

    /**
     * Checks the network first, then that an update target and input field exist, then the trimmed
     * text for emptiness and length. Every failing check except the network one dismisses the
     * dialog. The trimmed text becomes the action's content before the task starts.
     */
    private void sendUpdate() {

        if (!LoginHelper.isNetworkAvailable()) {
            UIUtils.displayToast(mContext, 0, R.string.ss_comment_error_no_network);
            return;
        }

        if (mUpdateItem == null || mEditText == null) {
            dismiss();
            return;
        }

        String txt = mEditText.getText().toString();
        txt = (txt != null) ? txt.trim() : txt;

        if (txt == null || txt.length() == 0) {
            mEditText.setText("");
            UIUtils.displayToast(mContext, 0, R.string.ss_error_empty_content);
            dismiss();
            return;
        }

        if (txt.length() > mMaxLength) {
            UIUtils.displayToast(mContext, 0, R.string.detail_comment_too_long);
            dismiss();
            return;
        }

        setCancelable(false);

        // Group and item ids fall back to 0 when no item is set.
        EmojiRepository.getInstance().reportEmojiStats(txt, mItem != null ? mItem.mGroupId : 0, mItem != null ? mItem.mItemId : 0);

        mUpdateItem.content = txt;
        mUpdateItem.shareType = 0;

        EventTracker.onEvent(mContext, "xiangping", "update_write_confirm");

        if (mUpdateItem.shareType == 1) {
            mUpdateItem.shareText = txt + mUpdateItem.shareText;
        }
        CommentActionTask task = new CommentActionTask(mContext, mHandler, mUpdateItem);
        task.start();

        clearDraftAfterSend();

        // Stops login callbacks once an update has started.
        mAccount.removeLoginListener(this);
    }

    /**
     * A null result or missing field only restores cancelability and leaves the dialog open.
     */
    private void onUpdateSuccess(CommentAction result) {
        setCancelable(true);

        if (result == null || mEditText == null) {
            return;
        }

        if (mCommonBoard != null)
            mCommonBoard.refresh();

        mEditText.setText("");
        updateSendButton();

        if (isShowing())
            this.dismiss();

        UIUtils.displayToast(mContext, 0, R.string.ss_post_ok);


        try {
            if (mListener != null) {
                mListener.onUpdateSubmitted(result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a null result, nothing changes beyond cancelability.
     */
    private void onUpdateFailure(CommentAction result) {
        setCancelable(true);
        if (result != null) {
            UIUtils.displayToast(mContext, 0, R.string.ss_post_fail);
            updateSendButton();
            this.dismiss();
        }
    }

    /**
     * Clears only the slot for the current mode; mode 0 clears nothing.
     */
    private void clearDraftAfterSend() {
        switch (mMode) {
            case 1:
                setGroupDraft(null);
                break;
            case 2:
                setUpdateDraft(null);
                break;
        }
    }

    /**
     * Ignored once the view is invalid. Cancelability is restored for every message, even unknown
     * codes. 1009 and 1010 go to the comment post handlers with arg1 as the status; 1005 and 1006
     * go to the update handlers with the CommentAction from obj.
     */
    void dispatchMessage(Message msg) {
        if (!isViewValid())
            return;

        CommentAction result = null;
        if (msg.obj instanceof CommentAction) {
            result = (CommentAction) msg.obj;
        }
        this.setCancelable(true);
        switch (msg.what) {
            case 1009:
                onPostSuccess(msg);
                break;
            case 1010:
                onPostFailure(msg.arg1);
                break;
            case 1005:
                onUpdateSuccess(result);
                break;
            case 1006:
                onUpdateFailure(result);
                break;
        }
    }

    @Override
    public void onImeHidden() {
        if (isShowing())
            this.dismiss();
    }

    @Override
    public void updateViewVisibility(int mode) {
        super.updateViewVisibility(mode);
        if (mEditText != null && isViewValid()) {
            int padding = hideAll ? mEditText.getPaddingLeft() : getContext().getResources().getDimensionPixelSize(R.dimen.comment_dialog_edit_text_right_padding);
            DimenUtils.updatePadding(mEditText, -3, -3, padding, -3);
        }
    }

    /**
     * Holds the dialog weakly; once the dialog has been collected, messages are discarded.
     */
    static class DialogHandler extends Handler {
        WeakReference<CommentDialog> dialogRef;

        public DialogHandler(CommentDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentDialog dialog = dialogRef.get();
            if (dialog != null)
                dialog.dispatchMessage(msg);
        }
    }

    /**
     * Callbacks for the two submit paths: new comment results and updated comment actions.
     */
    public interface CommentListener {
        void onCommentSubmitted(CommentItem item);

        void onUpdateSubmitted(CommentAction updateCommentModel);
    }

    private static void setGroupDraft(String row) {
        sGroupDraft = row;
    }

    private static String getGroupDraft() {
        return sGroupDraft;
    }

    private static void setUpdateDraft(String row) {
        sUpdateDraft = row;
    }

    private static String getUpdateDraft() {
        return sUpdateDraft;
    }

    /**
     * Set when sending waits for login; cleared in sendComment once it gets past the item check.
     */
    private boolean mPendingSend;

    public void setDraftCallback(DraftCallback draftCallback) {
        this.mDraftCallback = draftCallback;
    }

    /**
     * Must be set before initViews or restoreDraft for the reply hint and draft to be applied.
     */
    public void setUpdateItem(CommentAction mUpdateItem) {
        this.mUpdateItem = mUpdateItem;
    }
}
