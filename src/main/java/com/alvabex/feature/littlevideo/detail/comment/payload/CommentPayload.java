/*
 * Carries an int type with an optional data object, plus an optional Bundle of extras that stays
 * null until setExtras is called.
 */
package com.alvabex.feature.littlevideo.detail.comment.payload;

import android.os.Bundle;

public class CommentPayload {
    private Bundle extras;
    private int type;
    private Object data;

    /**
     * Chains to the type-only constructor, then stores data.
     */
    public CommentPayload(int type, Object data) {
        this(type);
        this.data = data;
    }

    public CommentPayload(int type) {
        this.type = type;
    }

    public Object getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
