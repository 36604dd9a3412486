/*
 * Switches the main screen to the little video tab when the row's title is tapped.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.common.applog.AppLogger2;

class ViewMoreClickListener implements View.OnClickListener {

    private final LittleVideoViewHolder holder;

    ViewMoreClickListener(LittleVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Only acts inside ArticleMainActivity. The tab switch happens even without a cell, while
        // setting the category, turning off the floating layer and logging shortvideo_viewmore
        // need one.
        if(context != null && context instanceof ArticleMainActivity){
            ArticleMainActivity activity = (ArticleMainActivity) context;
            if(holder.cellRef != null){
                String category = holder.cellRef.category;
                activity.setCurrentCategory(category);
                activity.setAllowFloatingLayer(false);

                AppLogger2.onEventKeyValue("shortvideo_viewmore","category_name",category);
            }

            activity.switchTab((Object) "tab_little_video");
        }
    }
}
