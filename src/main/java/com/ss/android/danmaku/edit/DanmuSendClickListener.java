/*
 * Handles a send tap. With non-empty text, it either asks the user to log in first or publishes
 * the danmaku. Publishing notifies the media layout, passes the text to the send listener, logs a
 * confirm event in some cases, then clears the editor, drops focus and closes any input dialog.
 */
package com.ss.android.danmaku.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

import org.json.JSONObject;

class DanmuSendClickListener implements View.OnClickListener {

    final DanmuEditBlock editBlock;

    DanmuSendClickListener(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public void onClick(View v) {
        Editable text = this.editBlock.danmuEditText.getText();
        // Empty text does nothing: there is no login prompt, no event, and the editor is left as
        // it is.
        if (!TextUtils.isEmpty(text)) {
            IXGVideoController iXGVideoController = ObjectUtils.getReferent(this.editBlock.config.controllerRef);
            // When the setting requires login and the user is not logged in, playing video is
            // paused and the login dialog is shown. Nothing is sent, and the typed text stays.
            if (AppSettings.getInstance().sendDanmakuNeedLogin.isEnabled() && !SpipeData.getInstance().isLoggedIn()) {
                if (iXGVideoController != null && iXGVideoController.isVideoPlaying()) {
                    iXGVideoController.pauseVideo();
                }
                // The login dialog's position is LIST when the block reports playing video, and
                // DETAIL otherwise.
                SpipeData.getInstance().showLoginDialogWithCallback(ViewUtils.findActivity(this.editBlock), AccountLoginDialog.Source.OTHERS, this.editBlock.isVideoPlaying() ? AccountLoginDialog.Position.LIST : AccountLoginDialog.Position.DETAIL, null, null);
                return;
            }
            IMediaLayout mediaLayout;
            if (iXGVideoController != null) {
                mediaLayout = iXGVideoController.getMediaLayout();
                if (mediaLayout != null) {
                    mediaLayout.onDanmakuSent();
                }
            }
            if (this.editBlock.sendDanmuListener != null) {
                this.editBlock.sendDanmuListener.onSend(text.toString());
            }
            // The confirm event is logged when onReportClicked returns true or when the text
            // equals the preset text. onReportClicked runs on every send because it is evaluated
            // first.
            if (this.editBlock.config.onReportClicked(this.editBlock.getGroupId()) || TextUtils.equals(this.editBlock.presetText, text)) {
                JSONObject mobClickObject = this.editBlock.getMobClickObject();
                EventParamsBuilder.appendParams(mobClickObject, new String[]{"group_id", String.valueOf(this.editBlock.getGroupId())});
                AppLogger2.logEvent("danmaku_pub_confirm", mobClickObject);
            }
            // Clearing comes after the text has been converted and compared, since text is the
            // live Editable of the edit box.
            this.editBlock.setEditContent("");
            KeyboardHelper.disableFocus(this.editBlock.danmuEditText);
            DanmuInputDialog.dismissInput();
        }
    }
}
