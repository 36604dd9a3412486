/*
 * Holds a display label and the application context taken from the given context, so no Activity
 * reference is kept.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.content.Context;

public class ShareContextHolder {
    protected final Context context;
    private String label;


    public ShareContextHolder(Context context, String label) {
        this.context = context.getApplicationContext();
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
