/*
 * After the expanded row is laid out, measures how far the weixin icon moved and starts the icon
 * animation with that offset. The animator is stored on the fragment so that onDestroyView can
 * cancel it.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ss.android.account.widget.ThirdPartyLoginHelper;

class ThirdPartyExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ThirdPartyExpandClickListener listener;
    final Rect rect;
    final int startLeft;

    ThirdPartyExpandLayoutListener(ThirdPartyExpandClickListener listener, Rect rect, int startLeft) {
        this.listener = listener;
        this.rect = rect;
        this.startLeft = startLeft;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs only once, since later layouts would
        // otherwise start the animation again. removeOnGlobalLayoutListener exists only from API
        // 16, so older versions use the older name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            listener.fragment.weixinImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            listener.fragment.weixinImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The rect is measured again after layout. For example, a start left of 300 and an end
        // left of 40 pass an offset of -260 to createIconAnimation.
        listener.fragment.weixinImage.getGlobalVisibleRect(rect);
        final int endLeft = rect.left;
        listener.fragment.expandAnimator = ThirdPartyLoginHelper.createIconAnimation(
                endLeft - startLeft, listener.fragment.thirdPartyIcons, listener.fragment.hiddenIcons);
        listener.fragment.expandAnimator.start();
    }
}
