/*
 * Picks a header colour from a generated palette and applies it through the header controller. The
 * first colour is set directly; each later one is animated from the previous colour.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v7.graphics.Palette;

import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

class PaletteGenerateCallback implements Palette.PaletteAsyncListener {

    final PaletteCoverRequestListener owner;

    PaletteGenerateCallback(PaletteCoverRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGenerated(Palette palette) {
        // The palette arrives asynchronously, so the context and the host view are checked again
        // before the header is touched.
        if (owner.controller.context == null ||
                owner.controller.host == null || !owner.controller.host.isViewCreated() ||
                palette == null) {
            return;
        }
        int vibrantColor = palette.getVibrantColor(0);
        int mutedColor = palette.getMutedColor(0);
        int primaryColor = ColorUtils.getThemeColor(owner.controller.context, R.color.material_red, false);
        // Preference order is vibrant, then muted, then the themed red, with 0 meaning the swatch
        // is missing; for example, vibrant 0 and muted 0xFF336699 gives 0xFF336699.
        if (vibrantColor == 0) {
            if (mutedColor != 0) {
                primaryColor = mutedColor;
            }
        } else {
            primaryColor = vibrantColor;
        }
        // After the first colour, isHeaderLocked is true and relatedCount holds the last applied
        // colour, which becomes the start of the animation.
        if (owner.controller.isHeaderLocked) {
            owner.controller.animateHeaderBackground(owner.controller.relatedCount, primaryColor);
        } else {
            owner.controller.setHeaderBackground(primaryColor);
        }
        owner.controller.isHeaderLocked = true;
        // The applied colour is stored so the next palette result can animate from it.
        owner.controller.relatedCount = primaryColor;
    }

}
