package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A part of the app that has its own share of the app settings: it parses them from the server
 * answer, loads and saves them, and hears about settings and account events.
 * <p>
 * The implementations name the same callbacks differently; the methods the app calls
 * (updateSettings, loadSettings, saveSettings, collectSettings, onSettingsFetched,
 * onSettingsUpdate, onAccountChanged) pass each call on to those names, all of which do nothing
 * unless overridden.
 */
public interface ActionSettingsListener {

    default boolean updateSettings(JSONObject json) {
        boolean a = onSettingsReceived(json);
        boolean b = parseConfig(json);
        boolean c = updateAppSettings(json);
        boolean d = applySettings(json);
        return a || b || c || d;
    }

    default void loadSettings(SharedPreferences prefs) {
        loadState(prefs);
    }

    default void saveSettings(SharedPreferences.Editor editor) {
        saveState(editor);
        saveSettingsToEditor(editor);
    }

    default void collectSettings(boolean force) {
        onSettingsUpdated(force);
        onVisibilityChanged(force);
        reportUserSettings(force);
        onBackgroundChanged(force);
    }

    default void onSettingsFetched() {
        onSettingsLoaded();
        loadData();
        onStart();
        onResume();
    }

    default void onSettingsUpdate() {
        onSettingsSynced();
        onSettingsChanged();
        onPause();
    }

    default void onAccountChanged() {
        onSettingsCleared();
        refreshRedBadge();
        onAccountRefresh();
        onDestroy();
    }

    default boolean onSettingsReceived(JSONObject json) {
        return false;
    }

    default boolean parseConfig(JSONObject json) {
        return false;
    }

    default boolean updateAppSettings(JSONObject json) {
        return false;
    }

    default boolean applySettings(JSONObject json) {
        return false;
    }

    default void loadState(SharedPreferences prefs) {
    }

    default void saveState(SharedPreferences.Editor editor) {
    }

    default void saveSettingsToEditor(SharedPreferences.Editor editor) {
    }

    default void onSettingsUpdated(boolean persist) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void reportUserSettings(boolean resetPending) {
    }

    default void onBackgroundChanged(boolean background) {
    }

    default void onSettingsLoaded() {
    }

    default void loadData() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onSettingsSynced() {
    }

    default void onSettingsChanged() {
    }

    default void onPause() {
    }

    default void onSettingsCleared() {
    }

    default void refreshRedBadge() {
    }

    default void onAccountRefresh() {
    }

    default void onDestroy() {
    }
}
