/*
 * Subclasses the concurrent BackgroundTask, passing only a name to its constructor.
 */
package com.bytedance.common.utility.task;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class NamedTask extends BackgroundTask {

    public NamedTask(String name) {
        super(name);
    }
}
