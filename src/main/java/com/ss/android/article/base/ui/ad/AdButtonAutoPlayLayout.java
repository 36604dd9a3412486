/*
 * Shows a compact ad call-to-action button with tracking on, driving the views and helpers
 * inherited from AdButtonLayout. bindAd turns a ButtonAd, ActionAd or AppAdv18 into the shared
 * buttonAd field. It unbinds and returns false when there is no ad or the ad has a non-positive
 * id, and otherwise picks a label from the button type. "app" ads register this view on the
 * MessageBus and go through queryDownloadStatus, while other types show their label at once.
 * Download state is never drawn here: setProgress hands each value to progressListener, and
 * setDownloading ignores changes.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

public class AdButtonAutoPlayLayout extends AdButtonLayout {

    public AdButtonAutoPlayLayout(final Context context) {
        super(context);
    }

    public AdButtonAutoPlayLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonAutoPlayLayout(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.ad_button_detail_layout;
    }

    @Override
    protected void onInflated() {
        // The icon and the progress text stay hidden in this layout, and bindAd hides the icon
        // again on every bind.
        UIUtils.setViewVisibility(iconView, GONE);
        UIUtils.setViewVisibility(progressText, GONE);
    }

    @Override
    void showAdButton() {
        UIUtils.setText(titleText, buttonAd.mBtnAdText);
        UIUtils.setViewVisibility(titleText, VISIBLE);
        UIUtils.setViewVisibility(rootLayout, VISIBLE);
    }

    @Override
    protected boolean isTrackingEnabled() {
        return true;
    }

    @Override
    protected boolean isCompactStyle() {
        return true;
    }

    @Override
    protected void setDownloading(boolean isDownloading) {
    }

    public boolean bindAd(BaseAd ad) {
        UIUtils.setViewVisibility(iconView, GONE);
        if (ad == null) {
            unbind();
            return false;
        }
        // Any other BaseAd subtype leaves buttonAd as the previous bind set it, so the null check
        // below rejects it only when nothing was bound before.
        if (ad instanceof ButtonAd) {
            this.buttonAd = (ButtonAd) ad;
        }else if (ad instanceof ActionAd) {
            // The label written below goes into this new ButtonAd, not into the ActionAd passed
            // in; a ButtonAd argument is used as is and gets its label overwritten.
            this.buttonAd = new ButtonAd(((ActionAd) ad).mDisplayType);
            this.buttonAd.copy((ActionAd) ad);
        }else if (ad instanceof AppAdv18) {
            this.buttonAd = new ButtonAd(((AppAdv18) ad).mDisplayType);
            this.buttonAd.copy((AppAdv18) ad);
        }
        if (buttonAd == null || ad.mId <= 0) {
            unbind();
            return false;
        }

        // Only the three known types get a label from resources; any other type keeps the
        // mBtnAdText it arrived with, and registration happens on every "app" bind.
        if ("app".equals(buttonAd.mBtnType)) {
            // need download
            MessageBus.register(this);
            buttonAd.mBtnAdText = context.getResources().getString(R.string.download_now);
        } else if ("action".equals(buttonAd.mBtnType)) {
            buttonAd.mBtnAdText = context.getResources().getString(R.string.call_now);
        } else if ("web".equals(buttonAd.mBtnType)) {
            buttonAd.mBtnAdText = context.getResources().getString(R.string.ad_label_detail);
        }

        if ("app".equals(buttonAd.mBtnType)) {
            queryDownloadStatus();
        } else {
            UIUtils.setText(titleText, buttonAd.mBtnAdText);
            UIUtils.setViewVisibility(rootLayout, VISIBLE);
            UIUtils.setViewVisibility(titleText, VISIBLE);
        }

        // The red background is set for every accepted type, including "app" ads, whose title text
        // is not set in this method.
        titleText.setBackgroundResource(R.drawable.bg_detail_ad_btn_red);

        reportCardShow();

        return true;
    }

    @Override
    void setProgress(int value) {
        if (progressListener != null) {
            progressListener.onProgress(value);
        }
    }
}
