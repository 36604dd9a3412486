/*
 * Delivers server commands queued in SharedPreferences to the listener set by setHandler. The
 * single shared instance keeps the handler in a volatile field. dispatchPending reads the handler
 * once and reads the JSON array stored under "commands". It removes that key, then passes each
 * object's account_id, msg and data to the handler. It does nothing until both a handler and an
 * application context exist, so the queue stays stored until then.
 */
package com.ss.android.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.command.listener.CommandListener;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands server commands to the app's handler. Commands received before a handler was set wait
 * in SharedPreferences ("command_pending": [{"account_id", "msg", "data"}]) until
 * dispatchPending.
 */
public class CommandDispatcher {
    private static final CommandDispatcher INSTANCE = new CommandDispatcher();
    private volatile CommandListener handler;

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    public void setHandler(CommandListener handler) {
        this.handler = handler;
    }

    public void dispatchPending() {
        CommandListener h = handler;
        Context context = BaseApplication.getAppContext();
        if (h == null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("command_pending", Context.MODE_PRIVATE);
        String pending = prefs.getString("commands", null);
        if (pending == null) {
            return;
        }
        // The key is removed before parsing, so a queue that fails to parse, or a handler that
        // throws, is not delivered again on the next call.
        prefs.edit().remove("commands").apply();
        try {
            JSONArray array = new JSONArray(pending);
            for (int i = 0; i < array.length(); i++) {
                JSONObject cmd = array.optJSONObject(i);
                if (cmd != null) {
                    h.onItemAction(cmd.optLong("account_id"), cmd.optString("msg"), cmd.optJSONObject("data"));
                }
            }
        } catch (JSONException e) {
            // a corrupt queue is dropped
        }
    }
}
