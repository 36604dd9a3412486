/*
 * Runs a manual version check. onDismiss picks one of three paths from the current
 * UpdateInstaller; the network path shows a progress dialog and starts a CheckVersionTask, which
 * posts code 1, 2 or 3 back through handler. handleMsg then closes any dialogs it can still reach
 * and shows the result, installing on code 3. updateInfo is written in onDismiss and read again in
 * handleMsg, so a result always acts on the installer fetched by the latest onDismiss.
 */
package com.alvabex.feature.mine.setting;

import android.content.Context;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.module.mine.DismissListener;
import com.ss.android.module.update.UpdateInstaller;
import com.ss.android.newmedia.AppData;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class VersionUpdateChecker implements MessageHandler.MessageCallback, DismissListener{

    /**
     * Called after result codes 2 and 3; the callback field is null when the two-argument
     * constructor is used.
     */
    public interface UpdateCheckCallback {
        void onNoUpdate();
    }

    /**
     * Weak references let a closed dialog be collected instead of being kept alive by this
     * checker.
     */
    private WeakReference<AlertDialog> errorDialogRef;

    private WeakReference<AlertDialog> updateDialogRef;

    private final ResumableContext hostActivity;

    final Context context;
    private final AppData appConfig;
    private final UpdateCheckCallback callback;
    private UpdateInstaller updateInfo;

    /**
     * Created with this object as its callback, so codes the task sends to it arrive in handleMsg.
     */
    final MessageHandler handler = new MessageHandler(this);

    public VersionUpdateChecker(Context context, ResumableContext hostActivity, UpdateCheckCallback callback) {
        updateDialogRef = null;
        errorDialogRef = null;
        this.context = context;
        appConfig = AppData.getInstance();
        this.hostActivity = hostActivity;
        this.callback = callback;
    }

    public VersionUpdateChecker(Context context, ResumableContext hostActivity) {
        this(context, hostActivity, null);
    }

    @Override
    public void onDismiss() {
        // The installer is fetched again on every call, and a null one ends the call without
        // showing any dialog.
        updateInfo = appConfig.getUpdateInstaller();
        if (updateInfo == null) {
            return;
        }
        // With permission, or with no network, only a tip dialog with a confirm button appears and
        // no check runs.
        if (updateInfo.hasPermission()) {
            DialogFactory.createBuilder(context).setTitle(R.string.tip).setMessage(R.string.info_downloading).setPositiveButton
            (R.string.confirm, null).show();
        } else if (!LoginHelper.isNetworkAvailable()) {
            DialogFactory.createBuilder(context).setTitle(R.string.tip)
            .setMessage(R.string.network_unavailable)
            .setPositiveButton(R.string.confirm, null)
            .show();
        } else {
            AlertDialog
                    updateDialog =
                    DialogFactory.createBuilder(context)
                            .setTitle(R.string.tip).setMessage(R.string.checking_update).setCancelable(false).show();
            // Kept so handleMsg can close the progress dialog, which is not cancelable and so
            // stays open until the result arrives.
            updateDialogRef = new WeakReference<>(updateDialog);
            CheckVersionTask checkVersionTask = new CheckVersionTask(
                    this, "CheckVersionUpdate", updateInfo);
            checkVersionTask.startAsync();
        }
    }

    @Override
    public void handleMsg(final Message msg) {
        // Results arriving once the host is finishing or destroyed are dropped and no dialog is
        // touched; a host only paused or stopped gets them.
        if (!hostActivity.isViewValid()) {
            return;
        }
        // Any dialog still reachable is closed first, so the progress dialog does not stay open
        // behind the result.
        AlertDialog updateDialog = updateDialogRef != null ? updateDialogRef.get() : null;
        AlertDialog
                errorDialog =
                this.errorDialogRef != null ? this.errorDialogRef.get() : null;
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        switch(msg.what) {
        case 1:
            DialogFactory.createBuilder(context).setTitle(R.string.tip).setMessage(R.string.network_error).setPositiveButton(R.string.confirm, null).show();
            break;
        case 2:
            DialogFactory.createBuilder(context).setTitle(R.string.tip).setMessage(R.string.no_update_version).setPositiveButton(R.string.confirm, null).show();
            if (callback != null)
                callback.onNoUpdate();
            break;
        case 3:
            // The install runs only if an installer was fetched and a context exists, but the
            // callback fires either way.
            if (updateInfo != null && context != null) {
                updateInfo.install(context, "more_tab", "update_version_confirm");
            }
            if (callback != null) {
                callback.onNoUpdate();
            }
            break;
        // An unknown code closes the dialogs and shows nothing else.
        default:
            break;
        }
    }

}
