/*
 * Collects tasks under a lock and later posts them all to the main handler, either at once or
 * after a delay.
 */
package com.ss.android.common.util;

import com.ss.android.common.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DelayedTaskQueue
{

    private final List<Runnable> tasks = new ArrayList<Runnable>();

    public DelayedTaskQueue()
    {
    }

    public void addTask(Runnable runnable)
    {
        if(runnable != null)
        {
            synchronized(tasks)
            {
                tasks.add(runnable);
            }
        }
    }

    // Posts all queued tasks to the main thread, after the delay if one is given.
    public void flushTasks(long delay)
    {
        if(delay > 0L)
        {
            // A delayed flush posts a task that later calls this method with zero, so it posts
            // whatever is queued at that time, including tasks added during the delay.
            BaseApplication.getMainHandler().postDelayed(new FlushRunnable(this), delay);
            return;
        }
        synchronized(tasks)
        {
            if(!tasks.isEmpty())
            {
                for(Runnable runnable : tasks)
                    BaseApplication.getMainHandler().post(runnable);
                // Clearing after posting keeps a later flush from posting the same tasks again.
                tasks.clear();
            }
        }
    }

    public void removeTask(Runnable runnable)
    {
        if(runnable != null)
        {
            synchronized(tasks)
            {
                tasks.remove(runnable);
            }
        }
    }
}
