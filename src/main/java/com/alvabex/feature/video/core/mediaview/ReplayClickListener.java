/*
 * Replays from the small-window layout. It hides the small-window replay view and sets that
 * layout's background to transparent. When hasCallback() is true, it also asks the callback to
 * replay and logs replay_click.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

class ReplayClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    ReplayClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // These view changes run even when there is no callback.
        UIUtils.setViewVisibility(controller.littleWindowReplay, View.GONE);
        controller.littleWindowLayout.setBackgroundColor(controller.context.getResources().getColor(
                R.color.transparent));

        if (controller.hasCallback()) {
            controller.callback.handleReplayClick();
            JSONObject jsonObj = new JSONObject();
            try {
                // Scene id 1001 and position list are fixed values. Item and group ids are added
                // only when the callback returns an article.
                jsonObj.put("scene_id", 1001);
                jsonObj.put("category_name", controller.getCategoryName());
                jsonObj.put("position", "list");
                if (controller.callback != null
                        && controller.callback.getArticle() != null) {
                    Article article = controller.callback.getArticle();
                    jsonObj.put("item_id",
                            article.mItemId);
                    jsonObj.put("group_id",
                            article.mGroupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException stops further fields from being added, but the event is still sent
            // with the fields already put.
            AppLogger2.onEvent("replay_click", jsonObj);
        }
    }

}
