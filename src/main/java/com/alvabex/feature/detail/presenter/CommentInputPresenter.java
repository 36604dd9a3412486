/*
 * Drives a CommentDialog for writing comments and replies on the current item. The current item
 * and ad id come from an ItemProvider chosen at construction from the explicit argument, then the
 * context, then the activity. showCommentDialog must run before showCommentInput, showReplyInput
 * or restorePendingComment, which use the dialog without a null check. Pending fields hold text
 * and ids for a comment to redisplay through restorePendingComment, and handleMessage turns two
 * message codes into report toasts.
 */
package com.alvabex.feature.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.view.CommentDialog;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.zenretor.android.R;

public class CommentInputPresenter {

    private final Context context;
    private final Activity activity;
    protected String pendingText;
    protected long pendingAdId = 0;
    protected long pendingGroupId = 0;
    protected CommentDialog dialog;
    private AppData settings;
    private SpipeData accountManager;
    private String categoryName;
    private ItemType itemType;
    ActionDispatcher actionManager;
    private final ItemProvider itemProvider;


    public CommentInputPresenter(Activity activity, ItemType itemType, Handler handler,
                                 ActionDispatcher actionManager, String categoryName) {
        // The activity serves as both activity and context, so the provider is resolved from it.
        this(activity, activity, null, itemType, handler, actionManager,
                categoryName);
    }

    public CommentInputPresenter(Activity activity, Context context, ItemProvider itemProvider,
                                 ItemType itemType, Handler handler, ActionDispatcher actionManager,
                                 String categoryName) {
        this.activity = activity;
        this.context = context;
        this.itemType = itemType;
        this.actionManager = actionManager;
        this.settings = AppData.getInstance();
        this.accountManager = SpipeData.getInstance();
        this.categoryName = categoryName;
        // Falls back in order; with none implementing ItemProvider, lookups give a null item and 0
        // ad id.
        if (itemProvider != null) {
            this.itemProvider = itemProvider;
        } else if (context instanceof ItemProvider) {
            this.itemProvider = (ItemProvider) context;
        } else {
            this.itemProvider = activity instanceof ItemProvider ? (ItemProvider) activity : null;
        }
    }

    public interface ItemProvider {
        SpipeItem getCurrentItem();

        long getCurrentAdId();
    }

    public void showCommentDialog() {
        // Each call replaces any earlier dialog; the listener is attached only when the context
        // implements CommentDialog.CommentListener.
        dialog = new CommentDialog(activity);
        dialog.setMode2(1);
        if (dialog != null && context instanceof CommentDialog.CommentListener) {
            dialog.setListener((CommentDialog.CommentListener) context);
        }
    }

    public void showReplyInput(String content, long commentId) {
        // Passes false to dialog.setDisplayMode through the checkbox flag.
        showCommentInput(content, commentId, true, false);
    }

    public void showCommentInput(String content, long replyCommentId, boolean show_hide_repost,
                                 boolean show_hide_repost_checkbox) {
        dialog.setDisplayMode(show_hide_repost_checkbox);
        updateDialogItem(content, replyCommentId);

        String repostInputHint = ActionSettings.getInstance().getRepostInputHint();
        // The hint configured in ActionSettings wins; an empty one falls back to the
        // reply_post_hint string.
        String hintText = StringUtils.isEmpty(repostInputHint)
                ? activity.getString(R.string.reply_post_hint) : repostInputHint;
        dialog.setHint(hintText);
    }

    private long getCurrentAdId2() {
        return itemProvider != null ? itemProvider.getCurrentAdId() : 0;
    }

    private SpipeItem getCurrentItem2() {
        return itemProvider != null ? itemProvider.getCurrentItem() : null;
    }

    private void updateDialogItem(String content, long replyCommentId) {
        // Pending values are cleared on every new input, whether or not an item is shown.
        pendingText = null;
        pendingAdId = 0;
        pendingGroupId = 0;

        long ad_id = getCurrentAdId2();
        SpipeItem item = getCurrentItem2();
        // Without a current item nothing is shown.
        if (item != null) {
            if (context instanceof DetailView) {
                int sourceType = ((DetailView) context).getReadPct();
                long sourceId = ((DetailView) context).getStayTime();
                // A value of -1 from the DetailView leaves the dialog's existing field untouched.
                if (sourceType > -1) {
                    dialog.mSourceType = sourceType;
                }
                if (sourceId > -1) {
                    dialog.mSourceId = sourceId;
                }
            }

            dialog.setMode2(1);
            dialog.showForItem(item, ad_id, content, replyCommentId);
        }

    }

    public boolean restorePendingComment() {
        SpipeItem item = getCurrentItem2();
        if (item == null) {
            return false;
        }
        // Returns true whenever an item exists, even when not logged in or the dialog is already
        // showing; pending fields are cleared only after a reshow, and are passed in the order
        // group id, text, ad id.
        if (accountManager.isLoggedIn()) {
            if (!dialog.isShowing()) {
                dialog.showForItem(item,
                        pendingGroupId,
                        pendingText,
                        pendingAdId);
                pendingText = null;
                pendingAdId = 0;
                pendingGroupId = 0;
            }
        }
        return true;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1034 shows the report-ok toast and 1035 the report-fail toast; other
            // messages return false for the caller to handle.
            case 1034:
                ToastUtils.showToast(context, R.string.toast_report_ok);
                return true;
            case 1035:
                ToastUtils.showToast(context, R.string.toast_report_fail);
                return true;
            default:
                break;
        }

        return false;
    }

    public CommentDialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
