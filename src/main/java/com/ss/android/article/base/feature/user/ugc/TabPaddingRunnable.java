/*
 * Resizes every tab in a TabLayout so its width equals its text width, with 50dp margins on each
 * side. Each tab's text view is reached by reflection on a field named "mTextView", so the work is
 * posted to run after layout. A reflection failure is printed and ends the loop.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;

import java.lang.reflect.Field;

class TabPaddingRunnable implements Runnable {

    final UserHomeFragment owner;
    final TabLayout tabLayout;

    TabPaddingRunnable(UserHomeFragment owner, TabLayout tabLayout) {
        this.owner = owner;
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        try {
            // The TabLayout's first child is the strip that holds the individual tab views.
            LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
            // 50dp is converted with the screen density, e.g. 100px at density 2.0.
            int padding = (int) UIUtils.dpToPx(tabLayout.getContext(), 50.0f);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Field textViewField = child.getClass().getDeclaredField("mTextView");
                // The field is private to the tab view class, so access must be opened before
                // reading it.
                textViewField.setAccessible(true);

                TextView mTextView = (TextView) textViewField.get(child);

                child.setPadding(0, 0, 0, 0);

                // 计算文字的宽度
                int width = mTextView.getWidth();
                // The width is 0 when the text view has not been laid out yet; measure(0, 0)
                // passes UNSPECIFIED specs, so the measured width is the text's natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Fixing the width to the text stops the tab from stretching; the margins alone
                // provide the spacing.
                params.width = width;
                params.leftMargin = padding;
                params.rightMargin = padding;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
