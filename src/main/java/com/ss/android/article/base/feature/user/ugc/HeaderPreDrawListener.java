/*
 * Before every frame is drawn, this reads the header container's translationY. Only when the value
 * differs from the last one seen does it store the value, fade the title through onHeaderOffset
 * and notify the optional headerListener.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.ViewTreeObserver;

class HeaderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UgcHeaderController header;

    HeaderPreDrawListener(UgcHeaderController header) {
        this.header = header;
    }

    @Override
    public boolean onPreDraw() {
        float translationY = this.header.container.getTranslationY();
        if (this.header.lastTranslationY != translationY) {
            this.header.lastTranslationY = translationY;
            this.header.onHeaderOffset(translationY);
            if (this.header.headerListener != null) {
                this.header.headerListener.onOffsetChanged(translationY);
            }
        }

        // Returning true lets the frame draw; this listener never cancels a draw.
        return true;
    }
}
