package com.bytedance.frameworks.core.thread;

/** Runs the task's background work and posts the result to the main thread. */
class WorkerTask<Params, Result> extends AsyncTask.WorkerCallable<Params, Result> {
    final AsyncTask<Params, ?, Result> task;

    WorkerTask(AsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Result call() {
        // The worker posts the result itself, so the future's done() posts nothing more.
        task.ignoreResult.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return (Result) AsyncTask.access$5800(task, task.doInBackground(params));
    }
}
