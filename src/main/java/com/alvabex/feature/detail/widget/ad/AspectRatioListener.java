/*
 * Image-load callback that resizes the owning view's image to the loaded picture's proportions
 * once the final image arrives; a 600 by 300 picture gives a ratio of 2.0.
 */
package com.alvabex.feature.detail.widget.ad;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class AspectRatioListener extends BaseControllerListener<ImageInfo> {
    final TaobaoAdView adView;

    AspectRatioListener(TaobaoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        // With no image info there is nothing to measure, so the current ratio stays.
        if (imageInfo != null) {
            adView.image.setAspectRatio(((float) imageInfo.getWidth()) / imageInfo.getHeight());
        }
    }
}
