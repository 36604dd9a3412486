/*
 * Same as NamedTask: a named BackgroundTask whose subclasses override run().
 */
package com.bytedance.common.utility.concurrent;

public class NamedThreadTask extends BackgroundTask {

    public NamedThreadTask(String name) {
        super(name);
    }
}
