/*
 * Handles the title bar's clear and search buttons, telling them apart by view id. Clear opens a
 * confirmation dialog whose OK button runs ConfirmDeleteListener and whose cancel button gets a
 * DismissClickListener. Search logs click_search and opens the mine content search screen for
 * video history.
 */
package com.alvabex.feature.mine.history;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.search.mine.content.search.MineContentSearchActivity;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class ToolbarClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    ToolbarClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other id is ignored.
        if (view.getId() == R.id.clear) {
            AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
            builder.setMessage(activity.getResources().getString(R.string.clear_all_history));
            // No deletion happens until OK is pressed; ConfirmDeleteListener then also checks that
            // the fragment is visible.
            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ConfirmDeleteListener(this));
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DismissClickListener(this));
            builder.show();

        } else if (view.getId() == R.id.mine_content_search) {
            AppLogger2.onEvent("click_search", EventParamsBuilder.build("category_name", "video_history"));
            Intent intent = new Intent(activity, MineContentSearchActivity.class);
            intent.putExtra("mine_content_search_type", "videohistory");
            activity.startActivity(intent);
        }
    }
}
