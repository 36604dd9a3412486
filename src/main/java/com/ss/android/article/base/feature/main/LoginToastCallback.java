/*
 * Builds the login guide toast from account-share info. It inflates the layout into the activity's
 * content view, fills in the cover image and tips, and sizes the margins to the screen. It then
 * sends clicks to the activity's guideClickListener and touches to LoginToastTouchListener. The
 * views are stored on the activity so other listeners can hide or clear them. A successful login
 * hides the toast through hideGuideAnimated(false).
 */
package com.ss.android.article.base.feature.main;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.zenretor.android.R;

class LoginToastCallback implements AccountShareHelper.ShareCallback {
    
    final ArticleMainActivity owner;

    LoginToastCallback(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void onAccountInfo(String coverUrl, String tips) {
        // Missing cover or tips, or a failed isAlive() check, drops the share helper and shows
        // nothing.
        if (!owner.isAlive() || TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(tips)) {
            owner.shareHelper = null;
            return;
        }
        // A toast that is already present blocks a second one until LoginToastAnimatorListener
        // clears both views.
        if (owner.slideView != null || owner.hintView != null) {
            return;
        }
        // The layout is inflated with attachToRoot false and then added explicitly, so its layout
        // params are generated from the content view.
        owner.slideView = LayoutInflater.from(owner).inflate(R.layout.toutiao_login_toast, owner.contentView, false);
        owner.contentView.addView(owner.slideView);
        ViewCompat.setElevation(owner.slideView, DimenUtils.dipToPx(10.0F));
        owner.hintView = owner.slideView.findViewById(R.id.login_toast_layout);

        AsyncImageView coverImageView = (AsyncImageView) owner.slideView.findViewById(R.id.login_toast_image);
        TextView titleView = (TextView) owner.slideView.findViewById(R.id.login_toast_title);

        ImageView closeBtn = (ImageView) owner.slideView.findViewById(R.id.login_toast_close);
        TextView confirmBtn = (TextView) owner.slideView.findViewById(R.id.login_toast_btn);
        coverImageView.setImage(new Image(coverUrl));
        titleView.setText(tips);

        int screenWidth = UIUtils.getScreenWidth(owner);
        // Margins scale with screen width against a 360 base: a 1080 px screen gives 1080*16/360 =
        // 48 px and 1080*12/360 = 36 px. Multiplying before dividing keeps the integer result
        // exact.
        int closeBtnMargin = screenWidth * 16 / 360;
        int coverMargin = screenWidth * 12 / 360;
        UIUtils.setMargins(closeBtn, closeBtnMargin, 0, closeBtnMargin, 0);
        UIUtils.setMargins(coverImageView, closeBtnMargin, 0, coverMargin, 0);

        UIUtils.setVisibility(owner.slideView, View.VISIBLE);

        owner.hintView.setOnClickListener(owner.guideClickListener);
        closeBtn.setOnClickListener(owner.guideClickListener);
        confirmBtn.setOnClickListener(owner.guideClickListener);

        owner.slideView.setOnTouchListener(new LoginToastTouchListener(this));

        AppLogger2.onEvent("toutiao_register_guide_layer_show");
    }

    @Override
    public void onLoginSuccess() {
        AppLogger2.onEvent("register_new", "step", "login_success_toutiao", "source", "register_guide");
        owner.hideGuideAnimated(false);
    }
}
