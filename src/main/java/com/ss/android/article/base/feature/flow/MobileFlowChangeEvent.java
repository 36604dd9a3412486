package com.ss.android.article.base.feature.flow;

/**
 * Posted on the MessageBus when the package state changes; type 0 is a newly ordered package.
 */
public class MobileFlowChangeEvent {
    private final int type;
    final MobileFlowBean bean;

    public MobileFlowChangeEvent(int type, MobileFlowBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }
}
