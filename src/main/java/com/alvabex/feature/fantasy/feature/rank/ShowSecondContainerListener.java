/*
 * Makes the second-place container visible as soon as the second animator set starts, including
 * its 150 ms delay, reaching the header through the starter; a null container is skipped.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowSecondContainerListener extends AnimatorListenerAdapter {

    final HeaderAnimationStarter owner;

    ShowSecondContainerListener(HeaderAnimationStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.owner.secondContainer != null) {
            owner.owner.secondContainer.setVisibility(View.VISIBLE);
        }
    }
}
