/*
 * Schedules a one-shot launch of a Service, BroadcastReceiver or Activity at a wall-clock time,
 * delivered through up to three independent paths: a main-thread Handler message when the time is
 * within 30 minutes, an AlarmManager alarm, and a JobScheduler job on Lollipop and later. Each
 * path carries the same ScheduleTask serialized as JSON and ends in scheduleTask. The first
 * arrival records the task id under its identifier in private SharedPreferences and launches the
 * target; later arrivals find the record and skip. Ids come from a counter in the same
 * preferences, and records older than three days are pruned whenever a set is rewritten.
 */
package com.ss.android.common.schedule;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the callback for its own main-thread Handler.
 */
public class ScheduleManager implements Handler.Callback {
    private static final String TAG = "Schedule";
    private static final String SP_NAME = "com.ss.android.common.schedule.Schedule";
    /**
     * Key under which the task JSON travels, both in the alarm intent's extras and in the job's
     * PersistableBundle.
     */
    private static final String ARGS_KEY = "__com.ss.android.common.schedule.Schedule__ARGS.1502785635__";
    private static final String KEY_LAST_TASK_ID = "last_task_id";
    /**
     * Sentinel id: schedule2 returns it when it rejects a request, and scheduleTask drops tasks
     * carrying it.
     */
    private static final int VALID_MIN_TIME = Integer.MIN_VALUE;
    /**
     * Handled records older than this are dropped whenever a record set is rebuilt.
     */
    private static final long VALID_MAX_TIME = TimeUnit.DAYS.toMillis(3);
    /**
     * Requests due within this window also get an in-process Handler message, which fires on time
     * while the process stays alive.
     */
    private static final long TIME_THRESHOLD = TimeUnit.MINUTES.toMillis(30);

    @SuppressLint("StaticFieldLeak")
    private static volatile ScheduleManager instance;
    private Context appContext;
    /**
     * Bound to the main looper with this object as callback, so handleMessage and the launches it
     * triggers run on the UI thread.
     */
    private final Handler handler;
    /**
     * Holds the id counter under KEY_LAST_TASK_ID and, under each identifier, a string set of
     * handled "id,time" records. It is also the lock for every read-modify-write of those values.
     */
    private final SharedPreferences preferences;

    private ScheduleManager(Context ctx) {
        // Keeping only the application context lets the singleton outlive whichever component
        // called getInstance.
        appContext = ctx.getApplicationContext();
        preferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Double-checked locking on the volatile field creates one instance per process; later calls
     * ignore their ctx argument.
     */
    public static ScheduleManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the new task id, or VALID_MIN_TIME when the identifier is empty, the time has
     * passed, or the class is null or not a supported component type. A null task becomes an empty
     * one, and a passed task is modified in place with id, identifier and component name.
     */
    public int schedule2(@ScheduleIdentifierConstances.IDENTIFIER String identifier, long wakeWhen, ScheduleTask task, Class<?> targetComponentClass) {
        int id = VALID_MIN_TIME;
        long now = System.currentTimeMillis();

        if (TextUtils.isEmpty(identifier) || wakeWhen < now || targetComponentClass == null) {
            return id;
        }
        boolean isService = Service.class.isAssignableFrom(targetComponentClass);
        boolean isBC = BroadcastReceiver.class.isAssignableFrom(targetComponentClass);
        boolean isActivity = Activity.class.isAssignableFrom(targetComponentClass);
        if ((!isService) && (!isBC) && (!isActivity)) {
            Logger.e(TAG, "targetComponentClass must be Service or BroadcastReceiver or Activity, " + targetComponentClass);
            // Debuggable builds fail fast; release builds only log and return the sentinel.
            if (ActivityUtils.isDebuggable()) {
                throw new IllegalArgumentException("targetComponentClass must be Service or BroadcastReceiver or Activity, " + targetComponentClass);
            }
            return id;
        }

        // Reading and bumping the counter under the preferences lock keeps two callers in this
        // process from getting the same id.
        synchronized (preferences) {
            int lastId = preferences.getInt(KEY_LAST_TASK_ID, 0);
            // Example: a stored 41 is saved and returned as 42. A stored Integer.MAX_VALUE resets
            // to 0, so the next id is 1 instead of overflowing to a negative value.
            lastId = lastId >= Integer.MAX_VALUE ? 0 : lastId;
            preferences.edit()
                    .putInt(KEY_LAST_TASK_ID, ++lastId)
                    .apply();
            id = lastId;
        }

        if (task == null) {
            task = new ScheduleTask();
        }
        task.setId(id);
        task.setIdentifier(identifier);
        task.setTargetComponentName(targetComponentClass.getName());

        // The JSON snapshot is taken here, so later changes to the task object do not affect what
        // is delivered.
        String json = task.toJson();
        long diff = wakeWhen - now;
        try {
            // Example: wakeWhen 10 minutes ahead gives a diff of 600000 ms, under the 1800000 ms
            // threshold, so a delayed message with what equal to the id is queued alongside the
            // alarm and job. At 45 minutes ahead the message is skipped.
            if (diff <= TIME_THRESHOLD) {
                Message message = Message.obtain(handler, id, json);
                handler.sendMessageDelayed(message, wakeWhen - now);
            }

            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(appContext, AlarmScheduleService.class);
            Bundle bundle = new Bundle(1);
            bundle.putString(ARGS_KEY, json);
            intent.putExtras(bundle);

            // Using the id as the request code gives each task its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces the extras if an id is reused.
            PendingIntent operation =
                    PendingIntent.getService(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setExact on KitKat and later avoids the inexact batching that set gets there; on
            // older versions set already fires at the given time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeWhen, operation);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, wakeWhen, operation);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Equal minimum latency and override deadline make the job run at the target time
                // regardless of other constraints. The job id equals the task id so cancel can
                // find it.
                JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(appContext, JobScheduleService.class))
                        .setMinimumLatency(wakeWhen - now)
                        .setOverrideDeadline(wakeWhen - now);
                PersistableBundle persistableBundle = new PersistableBundle(1);
                persistableBundle.putString(ARGS_KEY, json);
                builder.setExtras(persistableBundle);
                JobInfo jobInfo = builder.build();
                JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(jobInfo);
            }
        } catch (Throwable t) {
            // Scheduling failures are rethrown only in debuggable builds. In release builds the id
            // is still returned even if some paths were not set up.
            if (ActivityUtils.isDebuggable()) {
                throw t;
            }
        }
        return id;
    }

    /**
     * Cancels the given ids on all three paths. Does nothing when the identifier is empty or the
     * id set is null or empty.
     */
    public void cancel(@ScheduleIdentifierConstances.IDENTIFIER String identifier, Set<Integer> ids) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        if (ids == null || ids.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (preferences) {
            // Rewrites the identifier's record set without the cancelled ids and without expired
            // records, saving only if something was removed. Unparsable entries are left out of
            // the rebuilt set but do not by themselves trigger a save.
            Set<String> set = preferences.getStringSet(identifier, null);
            if (set != null) {
                ArrayList<ScheduleRecord> list = new ArrayList<>(set.size());
                boolean changed = false;
                for (String json : set) {
                    ScheduleRecord record = ScheduleRecord.parse(json);
                    if (record != null) {
                        if (ids.contains(record.id)) {
                            changed = true;
                            continue;
                        }
                        if (now - record.time >= VALID_MAX_TIME) {
                            changed = true;
                            continue;
                        }
                        list.add(record);
                    }
                }
                if (changed) {
                    HashSet<String> strings = new HashSet<>(list.size());
                    for (ScheduleRecord record : list) {
                        strings.add(record.toString());
                    }
                    preferences.edit().putStringSet(identifier, strings).apply();
                }
            }
        }

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // This intent has the same component as the one in schedule2 and no extras. PendingIntent
        // matching ignores extras, so the same request code finds the pending alarm to cancel.
        final Intent intent = new Intent(appContext, AlarmScheduleService.class);
        for (int id : ids) {
            // Message what values equal task ids, so this drops any queued Handler delivery.
            handler.removeMessages(id);
            PendingIntent operation =
                    PendingIntent.getService(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(operation);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (int id : ids) {
                jobScheduler.cancel(id);
            }
        }
    }

    /**
     * Called by AlarmScheduleService. A missing extra yields null JSON, which fromJson turns into
     * a null task that scheduleTask ignores.
     */
    void scheduleFromAlarm(Intent intent) {
        String json = intent.getStringExtra(ARGS_KEY);
        Logger.i(TAG, "schedule from alarm");
        scheduleTask(ScheduleTask.fromJson(json));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void scheduleFromJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        if (extras != null) {
            try {
                String json = extras.getString(ARGS_KEY);
                Logger.i(TAG, "schedule from job");
                scheduleTask(ScheduleTask.fromJson(json));
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
    }

    /**
     * Common endpoint of the Handler, alarm and job paths. It launches the task's target only if
     * the id is not already recorded as handled under its identifier.
     */
    private void scheduleTask(ScheduleTask task) {
        if (task == null) {
            return;
        }
        String identifier = task.identifier;
        int id = task.id;
        String targetComponentName = task.targetComponentName;

        // A task with no identifier or component name, or carrying the rejection sentinel, is
        // dropped.
        if (TextUtils.isEmpty(identifier) || id == VALID_MIN_TIME || TextUtils.isEmpty(targetComponentName)) {
            return;
        }

        long now = System.currentTimeMillis();
        boolean changed = false;
        boolean idExists = false;
        ArrayList<ScheduleRecord> list;
        // The whole check-and-record runs under the preferences lock, so when two paths deliver
        // the same id, only the first finds it absent.
        synchronized (preferences) {
            Set<String> set = preferences.getStringSet(identifier, null);
            if (set != null) {
                list = new ArrayList<>(set.size());
                for (String json : set) {
                    ScheduleRecord record = ScheduleRecord.parse(json);
                    if (record != null) {
                        // Expired records are pruned here too. An expired record for this same id
                        // no longer counts, so a delivery more than three days after the first
                        // would launch again.
                        if (now - record.time >= VALID_MAX_TIME) {
                            changed = true;
                            continue;
                        }
                        list.add(record);
                        idExists = idExists || (id == record.id);
                    }
                }
            } else {
                list = new ArrayList<>(1);
            }

            // The id is recorded with the current time before launching, so it is marked handled
            // even if the launch below fails.
            if (!idExists) {
                list.add(new ScheduleRecord(id, now));
                changed = true;
            }
            if (changed) {
                HashSet<String> strings = new HashSet<>(list.size());
                for (ScheduleRecord record : list) {
                    strings.add(record.toString());
                }
                preferences.edit().putStringSet(identifier, strings).apply();
            }
        }
        // Example: the Handler message fires first and records id 7; the alarm for id 7 then finds
        // that record and only logs this skip.
        if (idExists) {
            Logger.w(TAG, "handled, skip: identifier: " + identifier + ", id: " + id + ", targetComponentName: " + targetComponentName);
            return;
        }
        Logger.i(TAG, "handled, real schedule: identifier: " + identifier + ", id: " + id + ", targetComponentName: " + targetComponentName);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(appContext, targetComponentName));
        intent.setAction(task.action);
        intent.setDataAndType(task.data, task.type);
        intent.addFlags(task.flags);
        if (task.categories != null && !task.categories.isEmpty()) {
            for (String category : task.categories) {
                intent.addCategory(category);
            }
        }
        // Only Integer, Boolean, Long, Double and String values are copied. Other values parsed
        // from the JSON, such as nested objects, are logged and rejected with an exception in
        // debuggable builds.
        if (task.extras != null && !task.extras.isEmpty()) {
            for (Map.Entry<String, Object> entry : task.extras.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof Integer) {
                    intent.putExtra(key, (Integer) val);
                } else if (val instanceof Boolean) {
                    intent.putExtra(key, (Boolean) val);
                } else if (val instanceof Long) {
                    intent.putExtra(key, (Long) val);
                } else if (val instanceof Double) {
                    intent.putExtra(key, (Double) val);
                } else if (val instanceof String) {
                    intent.putExtra(key, (String) val);
                } else {
                    Logger.e(TAG, "not support value type: " + val);
                    if (ActivityUtils.isDebuggable()) {
                        throw new IllegalArgumentException("not support value type: " + val);
                    }
                }
            }
        }

        Class<?> targetComponentClass;
        try {
            // The class is loaded only to choose how to start it. A name that does not resolve
            // ends the task here, although it is already recorded as handled.
            targetComponentClass = Class.forName(targetComponentName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            if (Service.class.isAssignableFrom(targetComponentClass)) {
                appContext.startService(intent);
            } else if (BroadcastReceiver.class.isAssignableFrom(targetComponentClass)) {
                appContext.sendBroadcast(intent);
            } else if (Activity.class.isAssignableFrom(targetComponentClass)) {
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } else {
                Logger.e(TAG, "targetComponentClass must be Service or BroadcastReceiver or Activity, " + targetComponentClass);
                if (ActivityUtils.isDebuggable()) {
                    throw new IllegalArgumentException("targetComponentClass must be Service or BroadcastReceiver or Activity, " + targetComponentClass);
                }
            }
        } catch (Throwable t) {
            // Launch errors are rethrown only in debuggable builds.
            if (ActivityUtils.isDebuggable()) {
                throw t;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            if (msg.obj instanceof String) {
                String json = (String) msg.obj;
                Logger.i(TAG, "schedule from handler");
                scheduleTask(ScheduleTask.fromJson(json));
            }
        }
        return true;
    }

    /**
     * Describes the intent to build at fire time. Callers set the action and string extras,
     * schedule2 fills in id, identifier and component name, and toJson and fromJson carry it
     * across the delivery paths.
     */
    public static final class ScheduleTask {
        String identifier;
        String targetComponentName;
        int id;
        private String action;
        private Uri data;
        private int flags;
        private String type;
        private List<String> categories;
        private ArrayMap<String, Object> extras;

        public ScheduleTask() {
            this(0);
        }

        /**
         * capacity only sizes the extras map.
         */
        public ScheduleTask(int capacity) {
            extras = new ArrayMap<>(capacity);
        }

        void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        void setTargetComponentName(String targetComponentName) {
            this.targetComponentName = targetComponentName;
        }

        void setId(int id) {
            this.id = id;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Null names are ignored; a repeated name replaces the earlier value.
         */
        public void putExtra(String name, String value) {
            if (name != null) {
                extras.put(name, value);
            }
        }

        /**
         * Leaves out unset optional fields, so fromJson falls back to its defaults for them.
         * Returns null if building the JSON throws.
         */
        String toJson() {
            String result = null;
            try {
                JSONObject json = new JSONObject();
                json.put("identifier", identifier);
                json.put("targetComponentName", targetComponentName);
                json.put("id", id);
                if (action != null) {
                    json.put("action", action);
                }
                if (data != null) {
                    json.put("data", data.toString());
                }
                if (flags != 0) {
                    json.put("flags", flags);
                }
                if (type != null) {
                    json.put("type", type);
                }
                if (categories != null && !categories.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (String category : categories) {
                        array.put(category);
                    }
                    json.put("categories", array);
                }
                if (extras != null && !extras.isEmpty()) {
                    // Extra values go in as JSON values, which is why scheduleTask checks their
                    // types when it rebuilds the intent.
                    json.put("extras", new JSONObject(extras));
                }
                result = json.toString();
            } catch (Throwable ignored) {
            }
            return result;
        }

        /**
         * Returns null for empty input or malformed JSON. A missing id reads as 0, not the
         * sentinel, so it passes scheduleTask's sentinel check.
         */
        static ScheduleTask fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            ScheduleTask task = null;
            try {
                task = new ScheduleTask();
                JSONObject object = new JSONObject(json);
                task.identifier = object.optString("identifier", null);
                task.targetComponentName = object.optString("targetComponentName", null);
                task.id = object.optInt("id", 0);
                task.action = object.optString("action", null);
                String uriString = object.optString("data", null);
                if (uriString != null) {
                    task.data = Uri.parse(uriString);
                }
                task.flags = object.optInt("flags", 0);
                task.type = object.optString("type", null);
                JSONArray array = object.optJSONArray("categories");
                if (array != null) {
                    ArrayList<String> categories = new ArrayList<>(array.length());
                    for (int i = 0, len = array.length(); i < len; i++) {
                        categories.add(array.getString(i));
                    }
                    task.categories = categories;
                }
                JSONObject extra = object.optJSONObject("extras");
                if (extra != null) {
                    ArrayMap<String, Object> arrayMap = new ArrayMap<>(extra.length());
                    for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values come back as the types the JSON parser yields, for example a
                        // small whole number as Integer.
                        arrayMap.put(key, extra.opt(key));
                    }
                    task.extras = arrayMap;
                }
            } catch (Throwable ignored) {
                task = null;
            }
            return task;
        }
    }

    /**
     * Handled marker for one task id: the id plus the time scheduleTask recorded it, stored as the
     * string "id,time".
     */
    private static final class ScheduleRecord {
        final long time;
        final int id;

        ScheduleRecord(int id, long time) {
            this.time = time;
            this.id = id;
        }

        /**
         * Returns null for null input, for anything that does not split into exactly two parts on
         * commas, or for non-numeric parts. Example: "42,1000" gives id 42 and time 1000.
         */
        static ScheduleRecord parse(String serialized) {
            ScheduleRecord record = null;
            if (serialized != null) {
                String[] split = serialized.split(",");
                if (split != null && split.length == 2) {
                    String id = split[0];
                    String time = split[1];
                    try {
                        record = new ScheduleRecord(Integer.parseInt(id), Long.parseLong(time));
                    } catch (Throwable ignored) {
                    }
                }
            }
            return record;
        }

        @Override
        public String toString() {
            return id + "," + time;
        }
    }
}
