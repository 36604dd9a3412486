/*
 * Forwards each refresh event from EventBus to the owning strip's refresh and returns null.
 */
package com.ss.android.article.base.feature.concern.strip;

import com.ss.android.common.event.EventListener;

class RefreshCallback implements EventListener {
    final PgcUserStrip owner;
    
    RefreshCallback(PgcUserStrip owner) {
        this.owner = owner;
    }
    
    @Override
    public Object onEvent(Object... params) {
        owner.refresh();
        return null;
    }
}
