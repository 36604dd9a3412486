/*
 * Ad card made of a single image with a text label; the image is sized from a caller-given width
 * and height and is themed along with the base background in night mode.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class ImageAdView extends BaseAdView {
    private NightModeAsyncImageView image;
    private TextView labelView;

    public ImageAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        image = findViewById(R.id.ad_image);
        labelView = findViewById(R.id.ad_image_label);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_ad_image_layout;
    }

    public void bindImage(String url, int width, int height) {
        image.setUrl(url);
        // Float division keeps the fraction: 300 by 200 gives 1.5 rather than 1.
        image.setAspectRatio(((float) width) / height);
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        // The image background is set before its own night mode flag; the label keeps its layout
        // colours.
        UIUtils.setViewBackground(image, ColorUtils.getThemedResId(R.drawable.detail_ad_banner_bg, isNightMode));
        image.setNightMode(isNightMode);
    }
}
