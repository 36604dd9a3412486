/*
 * Runnable posted to the main looper that hands the task's final cover path, which may be null, to
 * its callback.
 */
package com.alvabex.feature.fantasy.util;

class CoverRenderCallback implements Runnable {
    final CoverRenderTask task;

    CoverRenderCallback(CoverRenderTask task){
        this.task = task;
    }

    @Override
    public void run(){
        task.callback.onImageReady(task.imagePaths.coverPath);
    }
}
