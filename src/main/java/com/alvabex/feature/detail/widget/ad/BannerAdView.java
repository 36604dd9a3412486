/*
 * Banner ad card showing an image, title, description and label inflated from its own layout.
 * Callers fill it through the setters after construction, because the child views are looked up
 * while the base constructor runs. applyNightMode recolours the image background, title and
 * description on top of the base card background.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class BannerAdView extends BaseAdView {
    private NightModeAsyncImageView bannerImage;
    private TextView titleView;
    private TextView descView;
    private TextView labelView;

    public BannerAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bannerImage = findViewById(R.id.ad_banner_image);
        titleView = findViewById(R.id.ad_banner_title);
        descView = findViewById(R.id.ad_banner_desc);
        labelView = findViewById(R.id.ad_banner_label);
    }

    public void bindImage(String url, int width, int height) {
        bannerImage.setUrl(url);
        // Width over height in float: 640 by 320 gives 2.0, whereas a height of 0 gives an
        // infinite or NaN ratio.
        bannerImage.setAspectRatio(((float) width) / height);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setDescText(String text) {
        descView.setText(text);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        // Only the image, title and description are themed here; the label keeps the colours from
        // its layout.
        UIUtils.setViewBackground(bannerImage, ColorUtils.getThemedResId(R.drawable.detail_ad_banner_bg, isNightMode));
        titleView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.detail_ad_banner_title, isNightMode)));
        descView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.detail_ad_banner_desc, isNightMode)));
        bannerImage.setNightMode(isNightMode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_ad_banner_layout;
    }
}
