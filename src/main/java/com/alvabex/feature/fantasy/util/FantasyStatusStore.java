/*
 * Keeps three small status maps in memory, each backed by one settings pref item whose text holds
 * comma-separated key:value entries. Invite-used flags and invite codes are keyed by the long from
 * FantasyStateManager.getBalance() and are skipped when that value is not positive. Relive share
 * times are keyed by the account name and are skipped when it is empty. Each getter and setter
 * first fills its map from the pref, but only while the map is empty. Setters change memory only,
 * and nothing reaches the prefs until save() runs.
 */
package com.alvabex.feature.fantasy.util;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.screenshot.collection.BoundedMap;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.storage.sp.setting.PrefEditor;
import com.alvabex.storage.sp.setting.PrefItem;

public class FantasyStatusStore {
    /**
     * The maps start empty, which is what lets each load helper read its pref the first time the
     * map is used.
     */
    private final BoundedMap<Long, Integer> usedInviteMap = new BoundedMap<>(10);
    private final BoundedMap<Long, String> inviteCodeMap = new BoundedMap<>(10);
    private final BoundedMap<String, Long> reliveShareTimeMap = new BoundedMap<>(10);

    public FantasyStatusStore() {
    }

    public boolean hasUsedInvite() {
        long activityId = FantasyStateManager.getInstance().getBalance();
        if (activityId > 0L) {
            loadIntMap(FantasySettings.getInstance().updateAlreadyUsedInvite, this.usedInviteMap, "useInvite");
            // With 0 passed as the fallback, only an explicitly stored 1 counts as used.
            int value = this.usedInviteMap.get(activityId, 0);
            return value == 1;
        } else {
            return false;
        }
    }

    public void markInviteUsed() {
        long activityId = FantasyStateManager.getInstance().getBalance();
        if (activityId > 0L) {
            // The load must come before the put: once this entry is present the map is no longer
            // empty, so a later load would skip the stored entries for other keys.
            loadIntMap(FantasySettings.getInstance().updateAlreadyUsedInvite, this.usedInviteMap, "useInvite");
            this.usedInviteMap.put(activityId, 1);
        }
    }

    public String getInviteCode() {
        long activityId = FantasyStateManager.getInstance().getBalance();
        if (activityId > 0L) {
            loadStringMap(FantasySettings.getInstance().updateInviteCode, this.inviteCodeMap, "inviteCode");
            // Returns "" when the key is not positive and also when no code is stored for it.
            return this.inviteCodeMap.get(activityId, "");
        } else {
            return "";
        }
    }

    public void setInviteCode(String code) {
        long activityId = FantasyStateManager.getInstance().getBalance();
        if (activityId > 0L) {
            loadStringMap(FantasySettings.getInstance().updateInviteCode, this.inviteCodeMap, "inviteCode");
            this.inviteCodeMap.put(activityId, code);
        }
    }

    public long getReliveShareTime() {
        // Keyed per account rather than by the getBalance() value; a null or empty account name
        // returns 0.
        String accountId = FantasyStateManager.getInstance().getAccountName();
        if (TextUtils.isEmpty(accountId)) {
            return 0L;
        } else {
            loadLongMap(FantasySettings.getInstance().reliveTaskShareArray, this.reliveShareTimeMap, "reliveTaskShareLastTime");
            return this.reliveShareTimeMap.get(accountId, 0L);
        }
    }

    public void setReliveShareTime(long time) {
        String accountId = FantasyStateManager.getInstance().getAccountName();
        if (!TextUtils.isEmpty(accountId)) {
            loadLongMap(FantasySettings.getInstance().reliveTaskShareArray, this.reliveShareTimeMap, "reliveTaskShareLastTime");
            this.reliveShareTimeMap.put(accountId, time);
        }
    }

    /**
     * Writes each map's toString() into its pref item and logs the value read back. A map never
     * loaded from its pref is written from whatever it holds in memory, replacing the stored text.
     * The loaders only parse comma-joined key:value entries, so this relies on
     * BoundedMap.toString() producing that shape.
     */
    public void save() {
        ((PrefEditor) FantasySettings.getInstance().updateAlreadyUsedInvite).setValue((Object) this.usedInviteMap.toString());
        Logger.d("StatusMap", "save: usedInvite=" + FantasySettings.getInstance().updateAlreadyUsedInvite.getValue());
        ((PrefEditor) FantasySettings.getInstance().updateInviteCode).setValue((Object) this.inviteCodeMap.toString());
        Logger.d("StatusMap", "save: inviteCode=" + FantasySettings.getInstance().updateInviteCode.getValue());
        ((PrefEditor) FantasySettings.getInstance().reliveTaskShareArray).setValue((Object) this.reliveShareTimeMap.toString());
        Logger.d("StatusMap", "save: reliveShareTask=" + FantasySettings.getInstance().reliveTaskShareArray.getValue());
    }

    private void loadIntMap(PrefItem prefItem, BoundedMap<Long, Integer> map, String name) {
        // Loads only into an empty map, so the pref is read at most once while the map has
        // entries. An empty pref value leaves the map empty, and the read is tried again on the
        // next call.
        if (prefItem != null && map != null && map.isEmpty()) {
            String mapJson = prefItem.getValue();
            if (!TextUtils.isEmpty(mapJson)) {
                Logger.d("StatusMap", "load: " + name + "=" + mapJson);

                try {
                    // Example: "12:1,34:0" gives 12→1 and 34→0; an item that does not split into
                    // exactly two parts on ':' is skipped.
                    String[] items = mapJson.split(",");
                    String[] itemArray = items;
                    int itemCount = items.length;

                    for (int index = 0; index < itemCount; ++index) {
                        String item = itemArray[index];
                        String[] parts = item.split(":");
                        if (parts.length == 2) {
                            // A parse failure here escapes to the outer catch and ends the whole
                            // loop: entries already put stay, and later ones are lost.
                            long activityId = Long.parseLong(parts[0]);
                            int value = Integer.parseInt(parts[1]);
                            map.put(activityId, value);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

        }
    }

    private void loadLongMap(PrefItem prefItem, BoundedMap<String, Long> map, String name) {
        if (prefItem != null && map != null && map.isEmpty()) {
            String mapJson = prefItem.getValue();
            if (!TextUtils.isEmpty(mapJson)) {
                Logger.d("StatusMap", "load: " + name + "=" + mapJson);

                try {
                    String[] items = mapJson.split(",");
                    String[] itemArray = items;
                    int itemCount = items.length;

                    for (int index = 0; index < itemCount; ++index) {
                        String item = itemArray[index];
                        String[] parts = item.split(":");
                        if (parts.length == 2) {
                            // Keys stay strings, so an account name containing ':' or ',' is split
                            // apart on reload and its entry is dropped.
                            map.put(parts[0], Long.parseLong(parts[1]));
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

        }
    }

    private void loadStringMap(PrefItem prefItem, BoundedMap<Long, String> map, String name) {
        if (prefItem != null && map != null && map.isEmpty()) {
            String mapJson = prefItem.getValue();
            if (!TextUtils.isEmpty(mapJson)) {
                Logger.d("StatusMap", "load: " + name + "=" + mapJson);

                try {
                    String[] items = mapJson.split(",");
                    String[] itemArray = items;
                    int itemCount = items.length;

                    for (int index = 0; index < itemCount; ++index) {
                        String item = itemArray[index];
                        String[] parts = item.split(":");
                        if (parts.length == 2) {
                            long activityId = Long.parseLong(parts[0]);
                            // The code is kept as raw text, so a code containing ':' or ',' is
                            // split apart and lost on reload.
                            String value = parts[1];
                            map.put(activityId, value);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

        }
    }
}
