/*
 * Dispatches clicks on the login guide toast by view id. Close logs a cancel and hides the toast,
 * and the button logs a confirm and starts login through the share helper. The toast body and any
 * other id take the click with no action.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

class LoginToastClickListener implements View.OnClickListener {
    
    final ArticleMainActivity owner;

    LoginToastClickListener(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_toast_close:
                AppLogger2.onEvent("toutiao_register_guide_layer_cancel");
                owner.hideGuideAnimated(true);
                break;

            case R.id.login_toast_btn:
                AppLogger2.onEvent("toutiao_register_guide_layer_confirm");
                owner.shareHelper.loginByChain();
                break;
            case R.id.login_toast_layout:
            default:
                break;
        }
    }

}
