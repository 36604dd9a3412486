/*
 * Reacts to the danmaku switch. It reads and clears the switch's origin tag and shows the controls
 * outside full screen. If the checked state differs from the stored setting, it stores the new
 * state, updates the toolbar, toggles the danmaku edit block and logs danmaku_switch with
 * position, status, reason and section.
 */
package com.alvabex.feature.video.core.mediaview;

import android.widget.CompoundButton;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DanmakuSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MediaViewLayout controller;

    DanmakuSwitchListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A Boolean tag of true marks a switch made from the danmaku box
        Boolean fromDanmakuBox = ObjectUtils
                .castTo(buttonView.getTag(), Boolean.class);
        // The tag is cleared so that a later change arriving without a tag is logged with section
        // player.
        buttonView.setTag(null);
        if (controller.callback != null && !controller.callback.isFullScreen()) {
            controller.showControls();
        }
        // If the state is already in sync, nothing is stored or logged; for example, a switch that
        // becomes checked while the user has not disabled danmaku.
        if ((!controller.danmakuSettings.isDanmakuUserDisabled()) == isChecked) {
            return;
        }

        // The setting stores the inverse of the switch: checked means not user-disabled.
        controller.danmakuSettings.setDanmakuUserDisabled(!isChecked);
        controller.updateToolbar(false, isChecked, false, false);

        if (controller.danmakuService != null) {
            controller.danmakuService.setViewVisible(controller.danmuEditBlock, isChecked);
        }
        if (!controller.hasCallback()) {
            return;
        }

        String position = "detail";
        // Full screen takes priority; otherwise the position is list when the callback is in the
        // feed, and detail otherwise.
        if (controller.fullScreen) {
            position = "fullscreen";
        } else if (controller.callback.isInFeed()) {
            position = "list";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("position", position);
            obj.put("status", isChecked ? "on" : "off");
            obj.put("reason", "click");
            obj.put("section",
                    fromDanmakuBox != null && fromDanmakuBox ? "box" : "player");
        } catch (JSONException e) {
        }
        AppLogger2.onEvent("danmaku_switch", obj);
    }

}
