/*
 * Makes the first-place container visible as soon as the first animator set starts, reaching the
 * header through the starter's owner field; a null container is skipped.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowFirstContainerListener extends AnimatorListenerAdapter {

    final HeaderAnimationStarter owner;

    ShowFirstContainerListener(HeaderAnimationStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.owner.firstContainer != null) {
            owner.owner.firstContainer.setVisibility(View.VISIBLE);
        }
    }
}
