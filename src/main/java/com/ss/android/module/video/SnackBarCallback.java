/*
 * Page visibility listener that the activity hands to its player host. When a page shows, it is
 * added to the activity's page group, any toast is dismissed and the snack bar container's bottom
 * margin drops to zero. When a page is dismissed, it is removed and the margin is set back to the
 * tab bar height. Both calls are skipped while the activity is finishing or inactive.
 */
package com.ss.android.module.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.page.PageGroup;
import com.ss.android.article.base.page.PageVisibilityListener;
import com.ss.android.common.ui.CustomToast;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

class SnackBarCallback extends PageVisibilityListener.PageVisibilityAdapter {

    final BaseVideoActivity activity;

    SnackBarCallback(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageShow(BasePage page) {
        if (activity.isFinishing() || !activity.isActive()) {
            return;
        }
        if (PageGroup.class.isInstance(activity.getPageHelper())) {
            ((PageGroup) activity.getPageHelper()).addPage(page);
        }
        CustomToast.dismiss(activity);

        View bottomView = activity.findViewById(R.id.snack_bar_container);
        UIUtils.updateLayoutMargin(bottomView, 0, 0, 0, 0);
        // The subclass hook runs after the layout change, with true here and false on dismiss.
        activity.onSnackBarVisibilityChanged(page, true);
    }

    @Override
    public void onPageDismiss(BasePage page) {
        if (activity.isFinishing() || !activity.isActive()) {
            return;
        }
        if (PageGroup.class.isInstance(activity.getPageHelper())) {
            ((PageGroup) activity.getPageHelper()).removePage(page);
        }
        CustomToast.dismiss(activity);
        View bottomView = activity.findViewById(R.id.snack_bar_container);
        int bottom = activity.getResources().getDimensionPixelSize(
                ColorUtils.getResId(R.dimen.tab_bar_height));
        UIUtils.updateLayoutMargin(bottomView, 0, 0, 0, bottom);
        activity.onSnackBarVisibilityChanged(page, false);
    }

}
