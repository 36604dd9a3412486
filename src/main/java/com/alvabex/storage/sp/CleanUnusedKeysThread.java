/*
 * Background worker that deletes every preferences entry whose key no setting of the owning store
 * claims. It copies the key set, asks the store's containsKey for each key, queues all removals in
 * one editor and applies them only if at least one key was removed; any exception is swallowed.
 */
package com.alvabex.storage.sp;

import android.content.SharedPreferences;

import com.bytedance.common.utility.thread.WorkerThread;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CleanUnusedKeysThread extends WorkerThread {
	final SharedPreferencesStore owner;

	CleanUnusedKeysThread(SharedPreferencesStore store, String name) {
		super(name);
		owner = store;
	}
	
	@Override
	public void run() {
		try {
			final SharedPreferences.Editor editor = owner.preferences.edit();

			boolean changed = false;
			final Map<String, ?> allPrefs = owner.preferences.getAll();
			final Set<String> keys = new HashSet<String> (allPrefs.keySet());
			for (String key : keys) {
				if (!owner.containsKey(key)) {
					editor.remove(key);
					changed = true;
				}
			}

			if(changed) {
				editor.apply();
			}
		} catch (Throwable t) {
		}
	}
}
