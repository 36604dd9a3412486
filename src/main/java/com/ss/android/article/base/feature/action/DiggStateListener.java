/*
 * Keeps a VideoActionDialog's digg label and icon in step with item action events. onEvent reads
 * four positional parameters (event key, digg state, digg count, action code) and updates the
 * dialog only for action codes 1 and 22.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.newmedia.AppData;
import com.zenretor.android.R;

class DiggStateListener implements EventListener {
    final VideoActionDialog dialog;

    DiggStateListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object onEvent(Object... params) {
        // Params [1] to [3] are cast unchecked, so they must be a Boolean and two Integers.
        if ((params == null) || (params.length < 4) || (this.dialog.shareInfo == null)) {
            return null;
        }
        EventBus.EventKey event = (EventBus.EventKey) params[0];
        if (AppData.ITEM_ACTION_EVENT.equals(event)) {
            if ((1 == ((Integer) params[3]).intValue()) || (22 == ((Integer) params[3]).intValue())) {
                boolean isFollowing = ((Boolean) params[1]).booleanValue();
                int diggCount = ((Integer) params[2]).intValue();
                // A reported state that differs from shareInfo.isUserDigg() is ignored; e.g. true
                // with count 12 changes the label only when shareInfo is also digged.
                if (this.dialog.shareInfo.isUserDigg() == isFollowing) {
                    this.dialog.setDiggText(ViewUtils.formatCount(diggCount));
                    this.dialog.setDiggIconId(isFollowing ? R.drawable.material_ic_feed_digged : R.drawable.material_ic_feed_digg);
                }
            }
        }
        return null;
    }
}
