package com.ss.android.article.base.feature.user.ugc;

import android.graphics.drawable.Animatable;
import android.support.v7.graphics.Palette;

class PaletteCoverRequestListener extends com.facebook.drawee.controller.e<com.facebook.imagepipeline.f.c> {

    final UgcHeaderController controller;

    PaletteCoverRequestListener(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void a(String id, com.facebook.imagepipeline.f.c imageInfo, Animatable animatable) {
        if (controller.host != null && controller.host.isViewCreated() &&
                imageInfo != null && imageInfo.a() != null &&
                !imageInfo.a().isRecycled()) {
            controller.paletteRequested = true;
            new Palette.Builder(imageInfo.a()).generate(new PaletteGenerateCallback(this));
        }
    }

}
