/*
 * Ad card with an app icon, built from its own layout on the shared base view and kept in step
 * with night mode alongside the base background.
 */
package com.alvabex.feature.detail.widget.ad;

import android.content.Context;

import com.ss.android.article.common.NightModeAsyncImageView;
import com.zenretor.android.R;

public class AppAdView extends BaseAdView {
    private NightModeAsyncImageView icon;

    public AppAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs inside the base constructor, so the icon lookup has to stay in this override.
        icon = findViewById(R.id.appicon);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_ad_app_layout;
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        super.applyNightMode(isNightMode);
        icon.setNightMode(isNightMode);
    }
}
