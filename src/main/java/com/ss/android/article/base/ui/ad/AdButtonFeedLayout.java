/*
 * A feed-style ad button on AdButtonLayout that inflates its own layout and shows the progress
 * text only while a download is running.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class AdButtonFeedLayout extends AdButtonLayout {

    public AdButtonFeedLayout(final Context context) {
        super(context);
    }

    public AdButtonFeedLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonFeedLayout(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.button_ad_layout;
    }

    @Override
    protected void setDownloading(boolean isDownloading) {
        // While downloading, the progress text appears and the title switches to activeColor.
        // Otherwise the progress text is removed from layout and the title returns to textColor;
        // both colors are resource ids resolved against the current context.
        if (isDownloading) {
            // pd mode
            UIUtils.setViewVisibility(progressText, VISIBLE);
            titleText.setTextColor(ContextCompat.getColor(getContext(), activeColor));
        } else {
            // not pd mode
            UIUtils.setViewVisibility(progressText, GONE);
            titleText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        }
    }
}
