/*
 * Carries one item action's input and the fields the sync workers fill from the server response,
 * which ActionDispatcher reads back.
 */
package com.ss.android.action;

import com.ss.android.model.SpipeItem;

public class ActionRequest {
    public final long timestamp;
    public final String action;
    public final SpipeItem item;
    /**
     * All counts start at -1, meaning not reported; applyActionResult skips any negative count.
     */
    public int diggCount = -1;
    public int buryCount = -1;
    public long adId;
    public int repinCount = -1;
    public int commentCount = -1;
    public int likeCount = -1;
    public boolean pendingFlag;
    public int pendingCount;
    public String pendingText;
    public boolean success;
    public String actionExist;
    public int errorCode;
    public int resultCode;

    public ActionRequest(String action, long timestamp, SpipeItem item) {
        this.action = action;
        this.timestamp = timestamp;
        this.item = item;
    }
}
