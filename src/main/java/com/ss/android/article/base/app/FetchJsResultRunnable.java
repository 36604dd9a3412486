/*
 * Carries the outcome of a JsConfigHelper.FetchJsTask to the main thread. FetchJsTask.run posts it
 * to the main handler, and run hands the flag back to the task's onFetchResult.
 */
package com.ss.android.article.base.app;

class FetchJsResultRunnable implements Runnable {
	
    final JsConfigHelper.FetchJsTask task;
    final boolean success;
    
    FetchJsResultRunnable(JsConfigHelper.FetchJsTask theTask, boolean theResult) {
        task = theTask;
        success = theResult;
    }
    
    public void run() {
        task.onFetchResult(success);
    }
    
}
