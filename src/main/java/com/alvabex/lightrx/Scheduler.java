/*
 * Base type for schedulers; each implementation decides which thread runs the action passed to
 * schedule.
 */
package com.alvabex.lightrx;

import com.alvabex.lightrx.action.Action0;

public abstract class Scheduler {

    public abstract void schedule(Action0 action);

}
