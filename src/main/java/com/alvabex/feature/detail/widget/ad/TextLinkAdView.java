/*
 * One-line text ad with a label and a clickable title, built as a horizontal LinearLayout rather
 * than on the shared base card. It inflates its layout, pads itself by 5 dip and starts with the
 * day background. applyNightMode later rethemes the background, the label's colours and the title
 * colour, and only the title forwards clicks to the caller's listener.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class TextLinkAdView extends LinearLayout {
    private TextView labelView;
    private TextView titleView;

    public TextLinkAdView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.new_ad_textlink_layout, this);
        labelView = findViewById(R.id.ad_textlink_label);
        titleView = findViewById(R.id.ad_textlink_title);

        int padding = (int) UIUtils.dip2Px(getContext(), 5);
        setPadding(padding, padding, padding, padding);
        // The day resource is fixed here, so night colours appear only after applyNightMode is
        // called.
        setBackgroundResource(ColorUtils.getThemedResId(R.drawable.bg_detail_action, false));
        // The inflated children sit in one vertically centered row.
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleOnClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void applyNightMode(boolean isNightMode) {
        setBackgroundResource(ColorUtils.getThemedResId(R.drawable.bg_detail_action, isNightMode));
        labelView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.ssxinzi8, isNightMode)));
        // Besides its text colour, the label gets a themed colour as its background.
        labelView.setBackgroundResource(ColorUtils.getThemedResId(R.color.detail_ad_label_bg, isNightMode));
        titleView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.detail_ad_textlink_title, isNightMode)));
    }
}
