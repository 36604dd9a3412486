/*
 * Subclasses the concurrent BackgroundTask, passing only a name to its constructor.
 */
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class NamedThread extends BackgroundTask {

    public NamedThread(String name) {
        super(name);
    }
}
