/*
 * Handles each alarm set by ScheduleManager. It passes the intent's task to ScheduleManager for
 * dispatch, broadcasts to MessageScheduleReceiver when AliveReportHelper says a daily alive report
 * is due, then stops itself.
 */
package com.ss.android.common.schedule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.message.MessageScheduleReceiver;

public class AlarmScheduleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ScheduleManager.getInstance(this).scheduleFromAlarm(intent);
        }
        try {
            //当确认需要发送心跳的时候发送
            if (AliveReportHelper.shouldReportAlive(this)) {
                sendBroadcast(new Intent(this, MessageScheduleReceiver.class));
                Logger.i("ProcessAliveRepoter", "try report from AlarmScheduleService");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Stopping with this startId ends the service only if no later start request has arrived,
        // so overlapping alarms are each handled.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
