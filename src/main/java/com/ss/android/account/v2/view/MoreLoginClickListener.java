/*
 * Shared click handler for the more-login screen. It dispatches by view id to one-tap share login,
 * the phone login page, or third-party authorization.
 */
package com.ss.android.account.v2.view;

import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.zenretor.android.R;

class MoreLoginClickListener implements View.OnClickListener {
    final MoreLoginFragment fragment;

    MoreLoginClickListener(MoreLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids that match none of the five buttons are ignored.
        if (id == R.id.more_login_btn_confirm) {
            fragment.startShareLogin();
        } else if (id == R.id.more_login_phone) {
            // Phone login opens through the account bridge, with a SIGN_IN source and a MINE_TAB
            // position passed as serializable extras.
            Bundle bundle = new Bundle();
            bundle.putSerializable("source", AccountLoginDialog.Source.SIGN_IN);
            bundle.putSerializable("position", AccountLoginDialog.Position.MINE_TAB);
            fragment.loginDialogService.openPage(fragment.getActivity(), bundle);
        } else if (id == R.id.more_login_wechat) {
            // WeChat needs its app installed; otherwise only a toast is shown and no authorization
            // starts.
            if (!ThirdPartyLoginHelper.isWeixinInstalled(fragment.context)) {
                UIUtils.displayToast(fragment.context,
                        fragment.context.getString(R.string.toast_weixin_not_install));
            } else {
                fragment.openAuthorize("weixin");
            }
        } else if (id == R.id.more_login_qq) {
            // QQ and Weibo go straight to authorization with their platform keys, without an
            // install check.
            fragment.openAuthorize("qzone_sns");
        } else if (id == R.id.more_login_weibo) {
            fragment.openAuthorize("sina_weibo");
        }
    }
}
