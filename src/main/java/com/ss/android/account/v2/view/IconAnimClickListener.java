/*
 * On click, expands the third-party login icons. It records the weixin icon's current left edge,
 * widens the icon container to match parent, hides the single arrow and shows each per-icon arrow.
 * The registered layout listener then measures the icon again after the relayout and animates by
 * the shift.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenretor.android.R;

class IconAnimClickListener implements View.OnClickListener {

    final MobileLoginFragment owner;

    IconAnimClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Rect rect = new Rect();
        owner.weixinIcon.getGlobalVisibleRect(rect);
        final int left = rect.left;
        // Registered before the width change, so the layout pass that the change triggers is
        // observed.
        owner.weixinIcon.getViewTreeObserver().addOnGlobalLayoutListener(new IconLayoutListener(this, rect, left)
        );
        owner.thirdPartyLoginLayout.findViewById(R.id.icon_container).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        owner.arrowIcon.setVisibility(View.GONE);
        for (ImageView imageView : owner.thirdPartyArrowList) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
