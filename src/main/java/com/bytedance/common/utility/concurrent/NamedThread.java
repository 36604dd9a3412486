/*
 * BackgroundTask wrapping a Runnable; a non-urgent one runs at background priority.
 */
package com.bytedance.common.utility.concurrent;

public class NamedThread extends BackgroundTask {

    public NamedThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
