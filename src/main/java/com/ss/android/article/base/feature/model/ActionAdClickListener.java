/*
 * Handles the confirm button of an ActionAd dialog. On click it logs a "click_confirm" ad event
 * with the stored tag, value and the ad's action type, lets the ad record the same event, and then
 * runs the ad's button action.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class ActionAdClickListener implements DialogInterface.OnClickListener {
    final ActionAd action;
    final Context context;
    final String tag;
    final long value;
    ActionAdClickListener(ActionAd action, Context context, String tag, long value) {
        this.action = action;
        this.context = context;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventTracker.onAdEvent(context, tag, "click_confirm", value, action.mActionType);
        action.onEvent(context, "click_confirm");
        action.handleButtonClick(context);
    }
}
