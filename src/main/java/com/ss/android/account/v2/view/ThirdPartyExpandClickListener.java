/*
 * Expands the third-party login row. It records the weixin icon's on-screen left edge, widens the
 * icon container, hides the arrow and reveals the hidden icons, then leaves the animation to a
 * layout listener that runs once.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenretor.android.R;

class ThirdPartyExpandClickListener implements View.OnClickListener {

    final PasswordLoginFragment fragment;

    ThirdPartyExpandClickListener(PasswordLoginFragment pwdFragment) {
        this.fragment = pwdFragment;
    }

    @Override
    public void onClick(View v) {
        final Rect rect = new Rect();
        fragment.weixinImage.getGlobalVisibleRect(rect);
        final int startLeft = rect.left;
        // The listener is registered before the layout changes, so the next layout pass measures
        // the icon's new position against startLeft. The rect object is shared and reused for that
        // second measurement.
        fragment.weixinImage.getViewTreeObserver().addOnGlobalLayoutListener(new ThirdPartyExpandLayoutListener(this, rect, startLeft));
        // The container is set to fill its parent so that the revealed icons have room.
        fragment.thirdPartyLayout.findViewById(R.id.icon_container).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        fragment.arrowImage.setVisibility(View.GONE);
        for (ImageView icon : fragment.hiddenIcons) {
            icon.setVisibility(View.VISIBLE);
        }
    }
}
