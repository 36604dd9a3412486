/*
 * Job-scheduler counterpart of the alarm service on Lollipop and later. It hands the job's extras
 * to ScheduleManager for dispatch and may trigger the daily alive broadcast.
 */
package com.ss.android.common.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.message.MessageScheduleReceiver;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params != null) {
            ScheduleManager.getInstance(this).scheduleFromJob(params);
        }
        try {
            //当确认需要发送心跳的时候发送
            if (AliveReportHelper.shouldReportAlive(this)) {
                sendBroadcast(new Intent(this,MessageScheduleReceiver.class));
                Logger.i("ProcessAliveRepoter","try report from JobScheduleService");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // False tells the system the work finished inside this call, so no jobFinished call is
        // expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job interrupted by the system is not rescheduled.
        return false;
    }
}
