/*
 * BackgroundTask named by the caller; an empty name becomes the class's simple name.
 */
package com.bytedance.common.utility.concurrent;

public class NamedTask extends BackgroundTask {

    public NamedTask(String name) {
        super(name);
    }
}
