/*
 * Image-load listener that starts an asynchronous Palette extraction once the final cover bitmap
 * is set; PaletteGenerateCallback then handles the result.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.graphics.drawable.Animatable;
import android.support.v7.graphics.Palette;

class PaletteCoverRequestListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.CloseableBitmap> {

    final UgcHeaderController controller;

    PaletteCoverRequestListener(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.CloseableBitmap imageInfo, Animatable animatable) {
        // Extraction is skipped when the host view is gone or the bitmap is missing or recycled,
        // because Palette has to read its pixels.
        if (controller.host != null && controller.host.isViewCreated() &&
                imageInfo != null && imageInfo.getUnderlyingBitmap() != null &&
                !imageInfo.getUnderlyingBitmap().isRecycled()) {
            // The flag is set before the asynchronous generation starts, not when it finishes.
            controller.isLoadingAvatar = true;
            new Palette.Builder(imageInfo.getUnderlyingBitmap()).generate(new PaletteGenerateCallback(this));
        }
    }

}
