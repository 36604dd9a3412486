/*
 * Stores the pop-message list that arrives with the settings action in private preferences. On
 * every start it parses that list and posts one delayed task per message that is still due. A
 * task, when it runs, marks the message id as shown and passes the message to the SDK provider.
 * Both rescheduling and onDestroy clear the handler first, so no earlier task survives a new
 * schedule.
 */
package com.alvabex.feature.fantasy.feature.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the pop messages from the settings and hands each one to the host when its time comes. A
 * message is shown at most once; its id is remembered afterwards.
 */
public class LocalPushService extends Service {
    /**
     * Starts with this action replace the stored list with the JSON array in ARG_POP_ITEMS; any
     * other start only reschedules.
     */
    static final String ACTION_ON_GET_SETTINGS = "com.alvabex.fantasy.action.ON_GET_SETTINGS";
    static final String ARG_POP_ITEMS = "com.alvabex.fantasy.arg.POPITEMS";
    private static final String PREFS = "fantasy_local_push";
    private static final String KEY_ITEMS = "pop_items";
    /**
     * One boolean per message id records that the message was handed to the provider.
     */
    private static final String KEY_SHOWN_PREFIX = "shown_";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service works only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (intent != null && ACTION_ON_GET_SETTINGS.equals(intent.getAction())) {
            String items = intent.getStringExtra(ARG_POP_ITEMS);
            // A missing extra stores an empty array, which drops every earlier message.
            prefs.edit().putString(KEY_ITEMS, items == null ? "[]" : items).apply();
        }
        schedule(prefs);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void schedule(final SharedPreferences prefs) {
        // Tasks from an earlier schedule are removed so a rerun does not post the same message
        // twice.
        handler.removeCallbacksAndMessages(null);
        JSONArray items;
        try {
            items = new JSONArray(prefs.getString(KEY_ITEMS, "[]"));
        } catch (JSONException e) {
            // Stored text that does not parse schedules nothing; earlier tasks are already gone by
            // this point.
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            final PushMessage message = PushMessage.fromJson(item);
            // Skips empty ids, ids already shown, and messages whose window has closed. With
            // showTime = now - 2000 and duration 5000, the message is kept and posted with delay
            // max(0, -2000) = 0, so it shows at once; with duration 1000 it is skipped.
            if (message.id.isEmpty() || prefs.getBoolean(KEY_SHOWN_PREFIX + message.id, false)
                    || message.showTime + message.duration < now) {
                continue;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FantasyProvider provider = FantasySdk.getProvider();
                    // With no provider the id stays unmarked, so a later schedule can post the
                    // message again.
                    if (provider != null) {
                        // The id is marked before showPushTip is called.
                        prefs.edit().putBoolean(KEY_SHOWN_PREFIX + message.id, true).apply();
                        provider.showPushTip(message);
                    }
                }
            }, Math.max(0L, message.showTime - now));
        }
    }
}
