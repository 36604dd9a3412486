/*
 * Click listener for the category screen's back button that hands each click to the activity's
 * goBack.
 */
package com.alvabex.feature.feed.category.activity;

import android.view.View;

class CategoryBackClickListener implements View.OnClickListener {

    final CategoryActivity activity;

    CategoryBackClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
