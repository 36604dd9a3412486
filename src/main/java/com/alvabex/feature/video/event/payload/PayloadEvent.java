/*
 * Pairs an integer type with any object and exposes both through the DataSource interface. Callers
 * must cast getData() according to getType().
 */
package com.alvabex.feature.video.event.payload;

import com.alvabex.feature.video.plugin.DataSource;

public class PayloadEvent implements DataSource {
    private int type;
    private Object payload;

    public PayloadEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Object getData() {
        return payload;
    }
}
