/*
 * Named task started by MonitorInitCallback; its run builds the monitor header and initialises
 * MonitorCommon through BaseApplication.reportHeaderInfo.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.concurrent.NamedTask;

class MonitorInitTask extends NamedTask {

    final MonitorInitCallback owner;

    MonitorInitTask(MonitorInitCallback owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseApplication.reportHeaderInfo();
    }
}
