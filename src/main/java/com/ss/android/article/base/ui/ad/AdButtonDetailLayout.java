/*
 * Shows the full-size ad call-to-action button for a detail page, driving the views and helpers
 * inherited from AdButtonLayout. bindAd normalizes a ButtonAd, ActionAd or AppAdv18 into buttonAd
 * and labels the button by its type. It unbinds and returns false for a null ad or a non-positive
 * id, and otherwise reports a card show. "app" ads go through queryDownloadStatus, while "action"
 * and "web" ads show their label straight away. getEventName derives the logged event name from
 * the same type, and onFloatDialogShow unbinds while a dialog covers the button.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.zenretor.android.R;

public class AdButtonDetailLayout extends AdButtonLayout {

    public AdButtonDetailLayout(final Context context) {
        super(context);
    }

    public AdButtonDetailLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonDetailLayout(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.ad_button_detail_layout;
    }

    @Override
    protected boolean isCompactStyle() {
        return false;
    }

    @Override
    protected void setDownloading(boolean isDownloading) {
    }

    @Override
    protected void onInflated() {
        UIUtils.setViewVisibility(iconView, GONE);
        UIUtils.setViewVisibility(progressText, GONE);
    }

    @Override
    void showAdButton() {
        UIUtils.setText(titleText, buttonAd.mBtnAdText);
        UIUtils.setViewVisibility(titleText, VISIBLE);
        UIUtils.setViewVisibility(rootLayout, VISIBLE);
    }

    public boolean bindAd(BaseAd ad) {
        // The icon is hidden on each bind, whatever the outcome.
        UIUtils.setViewVisibility(iconView, GONE);
        if (ad == null) {
            unbind();
            return false;
        }

        // An unknown BaseAd subtype leaves buttonAd from the previous bind untouched, so it is
        // rejected only if nothing was bound yet.
        if (ad instanceof ButtonAd) {
            this.buttonAd = (ButtonAd) ad;
        }else if (ad instanceof ActionAd) {
            // A new ButtonAd receives the copied fields, so the label set below does not change
            // the ActionAd or AppAdv18 argument.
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

        // No MessageBus registration happens in this layout; types other than the three listed
        // keep their incoming label.
        if ("app".equals(buttonAd.mBtnType)) {
            // need download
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

        // Applied for every accepted type, whichever branch above ran.
        titleText.setBackgroundResource(R.drawable.bg_detail_ad_btn_red);

        reportCardShow();

        return true;
    }

    /** A float dialog covers the button: stop tracking until its dismiss binds the ad again. */
    public void onFloatDialogShow() {
        unbind();
    }

    @Override
    void setProgress(int downloadProgress) {
        if (progressListener != null) {
            progressListener.onProgress(downloadProgress);
        }
    }

    @Override
    protected String getEventName() {
        // For example mBtnType "action" yields "detail_call", "web" yields "embeded_ad" and an
        // unknown type yields an empty name; buttonAd must already be bound.
        return "app".equals(buttonAd.mBtnType) ? "detail_download_ad" :
                "action".equals(buttonAd.mBtnType) ? "detail_call" :
                        "web".equals(buttonAd.mBtnType) ? "embeded_ad" : "";
    }

    @Override
    protected void reportCardShow() {
        super.reportCardShow();
    }
}
