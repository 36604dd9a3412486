/*
 * Receives the outcome of a server delete that UgcMoreDialog starts in requestDelete, reading the
 * dialog's context, cell, article and listener. An errno of 0 counts as success: the dialog's
 * listener is told, a delete event is logged for the screen the dialog was opened from, and a
 * success toast shows. Any other errno, and a cancel, show the failure toast.
 */
package com.ss.android.article.base.ui;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.module.ugc.UploadListener;
import com.zenretor.android.R;

import org.json.JSONObject;

class DeleteResultListener implements UploadListener {

    final UgcMoreDialog owner;

    DeleteResultListener(UgcMoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errno, String errmsg) {
        if (errno == 0) {
            if (owner.actionListener != null) {
                owner.actionListener.onDeleted();
            }

            if (owner.cellRef != null && owner.cellRef.article != null) {
                JSONObject bodyObj = new JSONObject();
                try {
                    if (ModuleContainer.getModule(MineRouter.class).getActivityClass().isInstance(owner.context)) {
                        // video_type follows the article. A local upload with an event is pending.
                        // A server item maps status 1 to pending, 2 to audit_fail and 0 to
                        // audit_pass, and any other status logs without video_type.
                        if (owner.article.mUgcFromLocal && owner.cellRef.article.mVideoUploadEvent != null) {
                            bodyObj.put("video_type", "pending");
                        } else if (!owner.article.mUgcFromLocal) {
                            if (owner.article.mUgcUploadStatus == 1) {
                                bodyObj.put("video_type", "pending");
                            } else if (owner.article.mUgcUploadStatus == 2) {
                                bodyObj.put("video_type", "audit_fail");
                            } else if (owner.article.mUgcUploadStatus == 0) {
                                bodyObj.put("video_type", "audit_pass");
                            }
                        }
                        EventTracker.onEvent(owner.context, "my_video", "delete",
                                owner.cellRef.id, 0, bodyObj);
                    } else if (owner.context instanceof UgcActivity) {
                        // Only UgcActivity, after the Mine activity check fails, logs a homepage
                        // event; any other context logs nothing.
                        bodyObj.put("video_type", "audit_pass");
                        EventTracker.onEvent(owner.context, "homepage", "delete",
                                owner.cellRef.id, 0, bodyObj);
                    }
                } catch (Exception e) {
                    // JSON or module lookup failures are only printed, so the success toast below
                    // still appears.
                    e.printStackTrace();
                }
            }

            ToastUtils.showToast(owner.context, R.string.delete_success);
        } else {
            ToastUtils.showToast(owner.context, R.string.delete_fail);
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(owner.context, R.string.delete_fail);
    }
}
