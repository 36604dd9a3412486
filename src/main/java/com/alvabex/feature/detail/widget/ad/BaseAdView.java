/*
 * Common shell for the ad cards: it inflates each subclass's layout into a themed RelativeLayout
 * with thin padding, and swaps that background when night mode changes.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public abstract class BaseAdView extends RelativeLayout {
    public BaseAdView(Context context) {
        super(context);
        // Overridden initViews runs before subclass constructors finish, so subclass fields set
        // there must not carry initializers, which would reset them afterwards.
        initViews();
    }

    protected void initViews() {
        setBackgroundResource(ColorUtils.getThemedResId(R.drawable.bg_detail_action));
        final int padding = (int) UIUtils.dip2Px(getContext(), 0.5f);
        inflate(getContext(), getLayoutRes(), this);
        setPadding(padding, padding, padding, padding);
    }

    protected abstract int getLayoutRes();

    public void applyNightMode(boolean isNightMode) {
        setBackgroundResource(ColorUtils.getThemedResId(R.drawable.bg_detail_action, isNightMode));
    }
}
