/*
 * BackgroundTask started by launch(), which just calls start(); the no-argument form is named
 * after its class.
 */
package com.bytedance.common.utility.concurrent;

public class WorkerThread extends BackgroundTask {

    public WorkerThread() {
    }

    public WorkerThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }

    public void launch() {
        start();
    }
}
