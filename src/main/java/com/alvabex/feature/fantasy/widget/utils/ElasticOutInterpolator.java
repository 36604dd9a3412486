/*
 * Maps animation progress to an overshooting curve that wobbles and then settles at 1, with the
 * wobble period set in the constructor.
 */
package com.alvabex.feature.fantasy.widget.utils;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {
    private float period = 1.0f;

    public ElasticOutInterpolator(float period) {
        // A period of zero would divide by zero in the sine argument, so it falls back to 1.
        if (period == 0.0f) {
            this.period = 1.0f;
        } else {
            this.period = period;
        }
    }


    /**
     * At input 0 the result is 1 × sin(-π/2) + 1 = 0. At input 1 the factor 2^-10 is about 0.001,
     * which leaves a value near 1.
     */
    @Override
    public float getInterpolation(float input) {
        // Exponentially damped sine wave that settles at 1
        return (float) (Math.pow(2.0f, -10.0f * input) * Math.sin((input - period / 4.0f) * 2.0f * Math.PI / period) + 1.0f);
    }
}
