/*
 * On a touch-down, picks an action JSON based on which half of the bar was tapped and the current
 * touchState, then resets the state and sends the action. The left half uses the like JSON and the
 * right half the dislike JSON. Either is sent as it is or rebuilt with a number chosen by the
 * state.
 */
package com.ss.android.danmaku.edit;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class DanmuTapListener implements View.OnTouchListener {
    final DanmakuBarView barView;

    DanmuTapListener(DanmakuBarView danmakuBarView) {
        this.barView = danmakuBarView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN. A touchState of -1 means the bar is already reset, so the touch
        // is not handled and false is returned.
        if (0 == event.getAction() && this.barView.touchState != -1) {
            JSONObject action;
            // The halves split at width / 2 in integer division, and the midpoint counts as left.
            // With width 301, x up to 150 is left.
            if (event.getX() <= ((float) (this.barView.width / 2))) {
                action = null;
                // States 0 and 2 send the plain like JSON, 1 and 4 rebuild it with 3, and 3 and 5
                // rebuild it with 4. Any other state leaves action null.
                switch (this.barView.touchState) {
                    case 0:
                    case 2:
                        action = this.barView.likeJson;
                        break;
                    case 1:
                    case 4:
                        action = this.barView.buildLeftAction(this.barView.likeJson, 3);
                        break;
                    case 3:
                        action = this.barView.buildLeftAction(this.barView.likeJson, 4);
                        break;
                    case 5:
                        action = this.barView.buildLeftAction(this.barView.likeJson, 4);
                        break;
                }
                // The state is reset before sending, so further touch-downs fall through the -1
                // check until the state is set again.
                this.barView.touchState = -1;
                this.barView.resetTouchState();
                // An empty action still consumes the touch but sends nothing.
                if (EventParamsBuilder.isEmpty(action)) {
                    return true;
                }
                this.barView.sendAction(action, true);
                return true;
            }
            action = null;
            // Right half: states 0 and 3 send the plain dislike JSON, 1 and 5 rebuild it with 4, 2
            // with 1, and 4 with 3.
            switch (this.barView.touchState) {
                case 0:
                case 3:
                    action = this.barView.dislikeJson;
                    break;
                case 1:
                case 5:
                    action = this.barView.buildRightAction(this.barView.dislikeJson, 4);
                    break;
                case 2:
                    action = this.barView.buildRightAction(this.barView.dislikeJson, 1);
                    break;
                case 4:
                    action = this.barView.buildRightAction(this.barView.dislikeJson, 3);
                    break;
            }
            this.barView.touchState = -1;
            this.barView.resetTouchState();
            if (EventParamsBuilder.isEmpty(action)) {
                return true;
            }
            // sendAction receives true for a left-half action and false for a right-half one.
            this.barView.sendAction(action, false);
            return true;
        }
        return false;
    }
}
