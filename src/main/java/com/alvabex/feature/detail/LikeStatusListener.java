/*
 * Event bus listener that mirrors like state changes onto the toolbar's like icon for the current
 * article.
 */
package com.alvabex.feature.detail;

import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.AppData;

class LikeStatusListener implements EventListener {
    final VideoDetailContentView fragment;

    LikeStatusListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onEvent(Object... args) {
        // Events need at least four args: key, like flag (Boolean), a slot not read here, and an
        // action code (Integer).
        if (fragment.article == null || args == null || args.length < 4) {
            return null;
        }
        EventBus.EventKey eventKey = (EventBus.EventKey) args[0];
        // Only item action events carrying code 18 or 19 are handled.
        if (AppData.ITEM_ACTION_EVENT.equals(eventKey)
                && (18 == ((Integer) args[3])
                || 19 == ((Integer) args[3]))) {
            boolean userLike = (Boolean) args[1];
            // The icon changes only when the article's mUserRepin already equals the reported
            // value and a toolbar exists.
            if (fragment.toolBar != null && fragment.article.mUserRepin == userLike) {
                fragment.toolBar.setLikeIconSelected(userLike);
            }
        }
        return null;
    }
}
