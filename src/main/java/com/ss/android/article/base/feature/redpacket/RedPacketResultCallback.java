/*
 * Applies an envelope response to the dialog by copying its fields onto the dialog, pushing them
 * to the result card and recording the money view for the open animation.
 */
package com.ss.android.article.base.feature.redpacket;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.util.ResultCallback;

class RedPacketResultCallback implements ResultCallback<RedPack.GetSingleEnvelopResponse> {

    final RedPacketDialog dialog;

    RedPacketResultCallback(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int what, String obj, RedPack.GetSingleEnvelopResponse response) {
        // Nothing happens if the dialog's activity is null or the user is no longer logged in when
        // the result arrives.
        if (dialog.activity != null && LoginHelper.isLogin()) { // Activity还存在则进行redPack相关的操作
            if (response == null || response.envelop == null) { // 失败情况reset
                // A failed fetch arrives as the default response, returns the card to its
                // try-again state and leaves moneyView untouched.
                dialog.showView.reset();
            } else {
                dialog.code = response.code;
                dialog.text = response.envelop.text;
                dialog.amount = response.envelop.sum;
                dialog.title = response.envelop.title;
                dialog.notice = response.envelop.offlineNotice;
                dialog.canWithdraw = response.envelop.canWithdraw;
                dialog.showView.setData(dialog.text, dialog.amount, dialog.code, dialog.title, dialog.notice, dialog.canWithdraw);
                // Once this is set, playOpenAnimation also scales the money text in.
                dialog.moneyView = dialog.showView.getMoneyTxtView();
            }
        }
    }
}
