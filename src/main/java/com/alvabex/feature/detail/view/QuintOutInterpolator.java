/*
 * Quintic ease-out, (t-1)^5+1: input 0 gives 0, 0.5 gives 0.96875, and 1 gives 1.
 */
package com.alvabex.feature.detail.view;

import android.view.animation.Interpolator;

final class QuintOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t * t * t * t * t + 1;
    }
}
