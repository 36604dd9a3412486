/*
 * One-shot layout callback that finishes the icon expansion. After the widened container lays out,
 * it reads the icon's new left edge, builds the helper's animation over the icon and arrow lists,
 * stores the animator set on the fragment and starts it.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ss.android.account.widget.ThirdPartyLoginHelper;

class IconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IconAnimClickListener owner;
    final Rect bounds;
    final int startX;

    IconLayoutListener(IconAnimClickListener owner, Rect bounds, int startX) {
        this.owner = owner;
        this.bounds = bounds;
        this.startX = startX;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the callback runs for a single layout only; API 16 renamed the removal
        // method, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            owner.owner.weixinIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            owner.owner.weixinIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Reuses the rect passed in from the click, overwriting it with the post-layout bounds.
        owner.owner.weixinIcon.getGlobalVisibleRect(bounds);
        final int left = bounds.left;
        // The offset is the new left minus the old one: an icon moving from x=300 to x=40 gives
        // -260.
        owner.owner.animatorSet = ThirdPartyLoginHelper.createIconAnimation(left - startX,
                owner.owner.thirdPartyIconList, owner.owner.thirdPartyArrowList);
        owner.owner.animatorSet.start();
    }
}
