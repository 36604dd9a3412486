/*
 * Edit button of DiggActivity. It flips isEditing, labels the button finish or edit to match, and
 * shows the clear button only in edit mode. When the fragment is visible, it also switches the
 * fragment's delete controls.
 */
package com.alvabex.feature.mine.collect;

import android.view.View;

import com.zenretor.android.R;

class ToggleEditClickListener implements View.OnClickListener {

    final DiggActivity activity;

    ToggleEditClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isEditing = !activity.isEditing;
        if (activity.isEditing) {
            activity.rightTextView.setText(R.string.finish);
        } else {
            activity.rightTextView.setText(R.string.favorite_btn_edit);
        }
        activity.setClearVisible(activity.isEditing);
        // A missing or hidden fragment keeps its previous delete state until notified again.
        if (activity.diggFragment != null && !activity.diggFragment.isHidden()) {
            activity.diggFragment.onEditModeChanged(activity.isEditing);
        }
    }
}
