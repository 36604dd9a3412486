/*
 * Once the related-panel animation started by expandRelated ends, this makes the related toggle
 * and concern button clickable again. It also copies the expand flag into isHeaderCollapsed, which
 * onFollowChanged later reads.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HeaderExpandAnimatorListener extends AnimatorListenerAdapter {
    final boolean expanded;
    final UgcHeaderController header;

    HeaderExpandAnimatorListener(UgcHeaderController header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This undoes the setClickable(false) calls in expandRelated, so taps on these buttons are
        // blocked only while the animation runs.
        this.header.showRelatedButton.setClickable(true);
        this.header.concernButton.setClickable(true);
        if (this.expanded) {
            this.header.isHeaderCollapsed = true;
        } else {
            this.header.isHeaderCollapsed = false;
        }

    }
}
