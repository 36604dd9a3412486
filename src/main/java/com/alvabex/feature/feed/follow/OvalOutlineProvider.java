/*
 * Outline provider that gives a view an oval outline inside a size-by-size square at its top left
 * corner, whatever the view's actual bounds.
 */
package com.alvabex.feature.feed.follow;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

final class OvalOutlineProvider extends ViewOutlineProvider {

    final int size;

    OvalOutlineProvider(int size) {
        this.size = size;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, this.size, this.size);
    }
}
