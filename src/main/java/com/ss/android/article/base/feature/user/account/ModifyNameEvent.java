/*
 * Bus message posted by ModifyNameClickListener, carrying the user id and the new name.
 */
package com.ss.android.article.base.feature.user.account;

public class ModifyNameEvent {
    int userId;
    String name;

    public ModifyNameEvent(int userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
