/*
 * Bundles a subscription entry item with its subscribed flag and a timestamp, and tags the payload
 * with the UGC action type.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.module.subscribe.EntryItem;

public class EntryActionInfo extends ActionInfo {

    public boolean subscribed;
    public EntryItem entry;
    public long timestamp;

    public EntryActionInfo(EntryItem entry, boolean subscribed, long timestamp){
        this.entry = entry;
        this.subscribed = subscribed;
        this.timestamp = timestamp;
        this.actionType = ActionType.UGC;
    }
}
