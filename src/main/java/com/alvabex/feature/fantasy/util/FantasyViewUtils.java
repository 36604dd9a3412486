/*
 * View helpers tied to Fantasy state. setShareVisibility shows a share view only when the guide is
 * visible and the provider reports a logged-in user. showLogoutConfirm asks the host to show a
 * logout confirmation.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.view.View;

import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.forecast.OverlayController;
import com.zenretor.android.R;

public class FantasyViewUtils {
    public static void setShareVisibility(View shareView) {
        if (shareView != null) {
            // Every path other than guide visible plus logged-in provider hides the view; a null
            // view is left untouched.
            if (FantasyStateManager.getInstance().isGuideVisible()) {
                FantasyProvider provider = FantasySdk.getProvider();
                if (provider != null && provider.isLoggedIn()) {
                    shareView.setVisibility(View.VISIBLE);
                    return;
                }
                shareView.setVisibility(View.GONE);
                return;
            }
            shareView.setVisibility(View.GONE);
        }
    }

    public static void showLogoutConfirm(OverlayController controller, Context context) {
        if (controller != null && context != null) {
            FantasyHost host = FantasySdk.getHost();
            if (host != null) {
                // Needs a controller, context and host; the positive action is handled by
                // ConfirmClickListener with the same context and controller.
                host.showAlertDialog(context, null, context.getString(R.string.fantasy_logout_tip), "取消", "退出", null, new ConfirmClickListener(context, controller), true);
            }
        }
    }
}
