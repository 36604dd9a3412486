/*
 * Posted on the main handler once the keyboard exceeds baseTop: scrolls the list by the listener's
 * offset, then queues KeyboardScrollFollowUpTask 150 ms later.
 */
package com.ss.android.danmaku.edit;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.danmaku.DanmakuListView;

class KeyboardHeightTask implements Runnable {

    final KeyboardHeightListener owner;

    KeyboardHeightTask(KeyboardHeightListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        DanmakuListView listView = ObjectUtils.getReferent(owner.owner.config.listViewRef);

        // A collected list skips the scroll, yet the follow-up is still posted.
        if (listView != null) {
            listView.scrollBy(0, owner.offset);
        }

        BaseApplication.getMainHandler().postDelayed(new KeyboardScrollFollowUpTask(this), 150);
    }
}
