package com.bytedance.frameworks.baselib.network.dispatcher;

/** A unit of network work run by the request dispatcher. */
public interface IRequest extends Runnable {

    enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    Priority getPriority();
}
