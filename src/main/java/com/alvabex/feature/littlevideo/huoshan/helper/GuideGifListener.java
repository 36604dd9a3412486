/*
 * Forwards a gif drawable callback to LittleVideoGuide, holding the guide's parent only weakly so
 * the drawable does not keep it alive.
 */
package com.alvabex.feature.littlevideo.huoshan.helper;

import android.view.ViewGroup;

import com.ss.android.common.util.ObjectUtils;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.h;

/**
 * Little video guide gif listener.
 */
final class GuideGifListener implements h {

    final WeakReference<ViewGroup> viewRef ;

    GuideGifListener(WeakReference<ViewGroup> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        // Hides with active false, so the stored show count is not forced up; a collected parent
        // arrives as null and hideGuide returns.
        LittleVideoGuide.hideGuide(ObjectUtils.getReferent(viewRef), false);
    }
}
