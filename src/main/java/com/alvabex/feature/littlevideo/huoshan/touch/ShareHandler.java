/*
 * Sends a comment, repin or digg/bury action for an item to the user's selected share platforms
 * and reports the outcome in toasts. handleMenuAction turns an action id into shareItem flags.
 * shareItem checks login, selected platforms and network, then starts a PostMessageThread that
 * reports back through the WeakHandler to handleMsg. Results carry arg2 101 for repin and bury
 * sends; for those, failure toasts are suppressed and the success toast appears only when
 * showSuccess is set. The qzone_sns platform is left out of both send targets and success names.
 */
package com.alvabex.feature.littlevideo.huoshan.touch;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.prefs.Platform;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.app.ShareHost;
import com.ss.android.model.SpipeItem;
import com.ss.android.action.ActionDispatcher;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareHandler implements WeakHandler.MessageCallback {
    final Context context;
    final ShareHost host;
    final ActionDispatcher sender;
    final SpipeData accountService;
    /**
     * Matters only for sends marked 101; other sends show the success toast whenever the view is
     * valid.
     */
    final boolean showSuccess;
    SpipeItem item;
    long itemId;
    /**
     * Platforms as read at construction, minus qzone_sns; used only to name the platforms in the
     * success toast.
     */
    Platform[] channels;

    /**
     * Result messages from PostMessageThread arrive through this handler and are passed to
     * handleMsg.
     */
    final WeakHandler handler = new WeakHandler(this);

    public ShareHandler(Context context, ShareHost host, ActionDispatcher sender, boolean showSendSuccess) {
        this.context = context;
        this.host = host;
        this.sender = sender;
        showSuccess = showSendSuccess;
        accountService = SpipeData.getInstance();
        filterAccounts(accountService.getPlatforms());
    }

    private void filterAccounts(Platform[] platforms) {
        ArrayList<Platform> list = new ArrayList<Platform>(Arrays.asList(platforms));
        // Scanning from the end removes at most one entry, the last named qzone_sns: [a,
        // qzone_sns, b] becomes [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            String name = list.get(i).name;
            if ("qzone_sns".equals(name)) {
                list.remove(i);
                break;
            }
        }
        channels = new Platform[list.size()];
        channels = list.toArray(channels);
    }

    public boolean handleMenuAction(int actionId) {
        // Returns true only for ids 1005, 1004 and 1006, even when shareItem then returns early
        // without sending.
        if (item == null) {
            return false;
        }
        if (actionId == 1005) {
            shareItem(item, itemId, false, false);
        } else if (actionId == 1004) {
            shareItem(item, itemId, true, false);
        } else if (actionId == 1006) {
            shareItem(item, itemId, false, true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns without sending if not logged in, if no platform other than qzone_sns is selected,
     * or if there is no network.
     */
    void shareItem(SpipeItem item, long adId, boolean forward, boolean bury) {
        if (item == null || accountService == null || !accountService.isLoggedIn()) {
            return;
        }
        List<String> targets = new ArrayList<String>();
        for (Platform platform : accountService.getPlatforms()) {
            // Reads accountService.getPlatforms() afresh rather than channels, so qzone_sns is excluded again
            // here.
            if (platform.publishSelected && !"qzone_sns".equals(platform.name)) {
                targets.add(platform.name);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        // forward takes priority: forward false, bury true and mUserBury true give "bury"; both
        // false give "comment".
        String action = forward ? "repin" : (bury ? (item.mUserBury ? "bury" : "digg") : "comment");
        // A repin or digg/bury send never shows the no-connection toast, and later failure toasts
        // are suppressed through the 101 flag.
        boolean blockUI = forward || bury;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (!blockUI) {
                showToast(R.drawable.close_popup_textpage, R.string.ss_send_fail_no_connection);
            }
            return;
        }
        // 101 comes back in the result message's arg2 and marks a repin or bury send
        int loadFlags = blockUI ? 101 : 0;
        com.ss.android.action.comment.post.PostMessageThread thread =
                new com.ss.android.action.comment.post.PostMessageThread(context, handler, targets, null, item, adId, action, false,
                        loadFlags, 0L);
        thread.start();
        // One stats event is logged per non-null target right after the thread starts, before any
        // result arrives.
        for (String platform : targets) {
            if (platform != null) {
                com.ss.android.common.stats.MobClickCombiner.onEvent(context, "xiangping", platform + "_share");
            }
        }
    }

    void showToast(int _icon, int _text) {
        UIUtils.displayToast(context, _icon, _text);
    }

    @Override
    public void handleMsg(Message msg) {
        // An inactive host drops the result entirely, including the session handling in
        // showSendError.
        if (!host.isActive()) {
            return;
        }
        boolean blockUI = msg.arg2 == 101;
        switch (msg.what) {
            // A success with CommentItem payload and arg1 108 additionally checks the item's
            // expired platforms.
            case 1009: {
                if (host.isViewValid()) {
                    showSendResult(blockUI);
                    CommentItem commentItem = (msg.obj instanceof CommentItem) ? (CommentItem) msg.obj : null;
                    if (commentItem != null && accountService != null && msg.arg1 == 108) {
                        accountService.checkExpiredPlatforms(commentItem.mExpirePlatform, context);
                    }
                }
            }
            break;
            case 1010: {
                showSendError(msg, blockUI);
            }
            break;
            default:
                break;
        }
    }

    void showSendError(Message msg, boolean showDialog) {
        // Any arg1 other than the listed cases keeps this generic failure text.
        int tips = R.string.ss_send_fail_unknown;
        switch (msg.arg1) {
            case 12:
                tips = R.string.ss_send_fail_no_connection;
                break;
            case 14:
                tips = R.string.ss_send_fail_network_timeout;
                break;
            case 15:
                tips = R.string.ss_send_fail_network_error;
                break;
            // The session is cleared or refreshed even when no toast is shown, since only the
            // toast depends on view state and showDialog.
            case 105:
                if (accountService != null) {
                    accountService.clearSession();
                }
                tips = R.string.ss_send_fail_session_expire;
                break;
            case 108:
                if (accountService != null) {
                    accountService.refreshSession(context);
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        accountService.checkExpiredPlatforms((String) msg.obj, context);
                    }
                }
                tips = R.string.ss_send_fail_session_expire;
                break;
        }
        if (host.isViewValid() && !showDialog) {
            showToast(R.drawable.close_popup_textpage, tips);
        }
    }

    ArrayList<String> getSelectedNames() {
        ArrayList<String> sendToNames = new ArrayList<String>();
        for (Platform platform : channels) {
            // Reads publishSelected from the channels objects at result time, not at send time.
            if (platform.publishSelected && !"qzone_sns".equals(platform.name)) {
                sendToNames.add(context.getString(platform.nameResId));
            }
        }
        return sendToNames;
    }

    void showSendResult(boolean showDialog) {
        if (host == null || !host.isViewValid()) {
            return;
        }
        ArrayList<String> sendToNames = getSelectedNames();
        // For 101 sends the success toast needs showSuccess; names are built first but unused on
        // this return.
        if (showDialog && !showSuccess) {
            return;
        }
        if (sendToNames.isEmpty()) {
            UIUtils.displayToast(context, R.drawable.doneicon_popup_textpage, R.string.ss_send_success);
        } else {
            // Names [A, B, C] become A, delimiter, B, delimiter, C, then are inserted into the
            // success pattern.
            StringBuffer buffer = new StringBuffer();
            buffer.append(sendToNames.get(0));
            for (int i = 1; i < sendToNames.size(); i++) {
                buffer.append(context.getString(R.string.ss_send_success_delimiter));
                buffer.append(sendToNames.get(i));
            }
            String msg = String.format(context.getString(R.string.ss_send_success_pattern), buffer);
            UIUtils.displayToast(context, R.drawable.doneicon_popup_textpage, msg);
        }
    }
}
