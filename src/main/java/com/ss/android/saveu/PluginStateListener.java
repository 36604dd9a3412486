/*
 * Callback interface for the stages of a plugin or patch update, with one method for each outcome
 * of check, download, install and load, plus a notice when a patch has downloaded.
 */
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hears the steps of a plugin or patch update: check, download, install, load.
 */
public interface PluginStateListener {
    /**
     * Only a successful check carries the patch API version and the patch info. A failed check
     * passes a state code and a JSON reason instead.
     */
    void onCheckSuccess(String name, int patchApiVer, JSONObject patchInfo);

    void onCheckFail(String name, int state, JSONObject reason);

    void onDownloadResult(String name, int tryId, int state, int strategy, String reason);

    void onInstallResult(String name, int tryId, int strategy, String reason);

    void onLoadResult(String name, int tryId, int strategy, String reason);

    void onPatchDownloaded(Context ctx, String name, String cur, long downloadBytes, long patchBytes, JSONObject extra);
}
