/*
 * Ad card with a label and an image whose proportions come from the loaded picture itself.
 * setImageUrl builds a Fresco controller whose listener writes width over height into the
 * package-visible image field once the final image is set. setText hides the label for empty text.
 * Night mode recolours the label and the image background over the base card.
 */
package com.alvabex.feature.detail.widget.ad;

import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class TaobaoAdView extends BaseAdView {
    private TextView labelView;
    /**
     * Package-visible so AspectRatioListener can set its aspect ratio after loading.
     */
    NightModeAsyncImageView image;

    @Override
    protected void initViews() {
        super.initViews();
        labelView = findViewById(R.id.ad_taobao_label);
        image = findViewById(R.id.ad_taobao_image);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_ad_taobao_layout;
    }

    public void setText(String text) {
        // Text judged empty hides the label; any other text shows it again, so a hidden label
        // comes back on the next non-empty call.
        if (StringUtils.isEmpty(text)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setVisibility(VISIBLE);
            labelView.setText(text);
        }
    }

    public void setImageUrl(String url) {
        // The listener adjusts the aspect ratio once the image has loaded
        AspectRatioListener listener = new AspectRatioListener(this);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(url).build();
        image.setController(controller);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        labelView.setTextColor(getResources().getColorStateList(ColorUtils.getThemedResId(R.color.ssxinzi3, isNightMode)));
        UIUtils.setViewBackground(image, ColorUtils.getThemedResId(R.drawable.detail_ad_banner_bg, isNightMode));
        image.setNightMode(isNightMode);
    }

    protected TaobaoAdView() {
        super(null);
    }
}
