package com.ss.android.command.listener;

import org.json.JSONObject;

/**
 * Handles a command that the server sent for an account.
 */
public interface CommandListener {
    void onItemAction(long accountId, String msg, JSONObject jsonObject);
}
