package com.ss.android.derivative.bean;

import org.json.JSONObject;

/**
 * An app that the server suggests: where to get it, how to offer it (processType: 0 download,
 * 1 look for a downloaded apk, 2 wait for the app to be opened; dislayMode 0 or 2 shows a
 * notification) and how long to wait (installDelay, seconds).
 */
public class InstallInfo {
    public String packageName;
    public String downloadUrl;
    public String md5;
    public long packageSize;
    public String appVersion;
    public int processType;
    public int dislayMode;
    public int notifyType;
    public long installDelay;
    public long expId;
    public long expGroupId;
    public String packageLocalPath;
    /** The server's object, kept to hand the info to the notification actions. */
    public String json;

    public static InstallInfo fromJson(JSONObject obj) {
        InstallInfo info = new InstallInfo();
        info.packageName = obj.optString("package_name");
        info.downloadUrl = obj.optString("download_url");
        info.md5 = obj.optString("md5");
        info.packageSize = obj.optLong("package_size");
        info.appVersion = obj.optString("app_version");
        info.processType = obj.optInt("process_type");
        info.dislayMode = obj.optInt("display_mode");
        info.installDelay = obj.optLong("install_delay");
        info.expId = obj.optLong("exp_id");
        info.expGroupId = obj.optLong("exp_group_id");
        info.json = obj.toString();
        return info;
    }
}
