/*
 * Shared click handler for DiggActivity's clear and search title-bar buttons, choosing the action
 * by view id. Clear opens a confirmation dialog: its positive button runs ClearConfirmListener and
 * its negative button runs CancelClickListener. Search logs a click_search event for the favorite
 * category and starts MineContentSearchActivity with the search type "videolike". Views with any
 * other id do nothing.
 */
package com.alvabex.feature.mine.collect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.article.base.feature.search.mine.content.search.MineContentSearchActivity;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class ClearOrSearchClickListener implements View.OnClickListener {
    final DiggActivity activity;

    ClearOrSearchClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
            builder.setMessage(activity.getResources().getString(R.string.clear_all_digg_video));
            // Each button listener gets this object so it can reach the activity through it.
            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ClearConfirmListener(this));
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new CancelClickListener(this));
            builder.show();
        } else if (v.getId() == R.id.mine_content_search) {
            AppLogger2.logEvent("click_search", EventParamsBuilder.build("category_name", "favorite"));
            Intent intent = new Intent(activity, MineContentSearchActivity.class);
            intent.putExtra("mine_content_search_type", "videolike");
            activity.startActivity(intent);
        }
    }
}
