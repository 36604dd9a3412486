/*
 * Ad card pairing a banner image with a description line. Callers bind the text and image after
 * construction. applyNightMode runs the base background switch, then puts a banner background on
 * both the whole card and the image, and sets a themed description colour.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class MixBannerAdView extends BaseAdView {
    private NightModeAsyncImageView bannerImage;
    private TextView descView;

    public MixBannerAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bannerImage = findViewById(R.id.ad_mix_banner_image);
        descView = findViewById(R.id.ad_mix_banner_desc);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_ad_mix_banner_layout;
    }

    public void setText(String text) {
        descView.setText(text);
    }

    public void bindImage(String url, int width, int height) {
        bannerImage.setUrl(url);
        bannerImage.setAspectRatio(((float) width) / height);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        // One themed drawable is reused for this view and the image; it is applied after the base
        // call, so it is the later background set on this view.
        int bgRes = ColorUtils.getThemedResId(R.drawable.detail_ad_banner_bg, isNightMode);
        UIUtils.setViewBackground(this, bgRes);
        UIUtils.setViewBackground(bannerImage, bgRes);
        descView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.detail_ad_banner_desc, isNightMode)));
        bannerImage.setNightMode(isNightMode);
    }
}
