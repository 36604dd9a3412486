/*
 * Opens the developer screen, addressed by class name, when the badge that FantasyActivity adds is
 * tapped, but only while FantasyStateManager reports the ready flag that FantasyActivity sets from
 * its debug-mode extra.
 */
package com.alvabex.feature.fantasy;

import android.content.Intent;
import android.view.View;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;

class DeveloperBadgeClickListener implements View.OnClickListener {

    final FantasyActivity activity;

    DeveloperBadgeClickListener(FantasyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FantasyStateManager.getInstance().isReady()) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.alvabex.feature.mine.developer.DeveloperActivity");
            activity.startActivity(intent);
        }
    }
}
