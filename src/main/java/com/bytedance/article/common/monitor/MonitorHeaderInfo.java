/*
 * Builds the app and device header sent with monitor data. buildHeaderJson starts from the network
 * layer's common parameters and returns null when there are none. Otherwise it copies them and
 * lets fillAppInfo add app metadata plus display, locale and network fields, and fillDeviceInfo
 * adds carrier, ROM and a client UDID. The two map builders convert that JSON for callers that
 * want string or object values. The client UDID lives in SharedPreferences and is mirrored to a
 * locked file in external cache storage, so a valid id found in the file is reused when the
 * preference is missing or invalid.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.manifest.ManifestData;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.AppInstallUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorHeaderInfo {
    public static JSONObject buildHeaderJson(Context context) throws JSONException {
        JSONObject headerJson = new JSONObject();
        // A LinkedHashMap keeps the common parameters in insertion order as they are copied into
        // the JSON.
        Map<String,String> headerHashMap = new LinkedHashMap<String, String>();
        NetworkParams.putCommonParams(headerHashMap, true);

        // No common parameters means no header: null is returned, fillAppInfo is not run, and both
        // map builders pass the null on.
        if(headerHashMap.size() == 0) {
        	headerJson = null;
        }
        else {
            Set<Map.Entry<String, String>> entries = headerHashMap.entrySet();
            for(Map.Entry entry : entries) {
                headerJson.put(entry.getKey().toString(), entry.getValue());
            }
            fillAppInfo(headerJson, context);
        }
        return headerJson;
    }

    public static Map<String,String> buildHeaderMap(Context context) throws JSONException {
        JSONObject headerJson = buildHeaderJson(context);
        if (headerJson == null) return null;
        return toStringMap(headerJson);
    }

    public static Map<String, Object> buildHeaderObjectMap(Context context) throws JSONException {
        JSONObject headerJson = buildHeaderJson(context);
        if (headerJson == null) return null;

        // Entries with an empty key or a null value are left out, and values keep their JSON
        // types, unlike buildHeaderMap.
        Map<String, Object> headerMap = new HashMap<>();
        Iterator<?> keys = headerJson.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (TextUtils.isEmpty(key)) continue;
            Object value = headerJson.opt(key);
            if (value == null) continue;
            headerMap.put(key, value);
        }
        return headerMap;
    }

    private static Map<String, String> toStringMap(JSONObject json) throws JSONException {
        final Map<String, String> stringMap = new HashMap<>();
        final Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next().toString();
            // Every value becomes a string through String.valueOf, so a timezone of 8 is stored as
            // "8".
            stringMap.put(key, String.valueOf(json.get(key)));
        }
        return stringMap;
    }

    /**
     * Returns true only when the package and metadata lookups succeed, and buildHeaderJson ignores
     * the result. Each later block has its own try, so one failing field does not stop the rest,
     * except where the required-key check returns early.
     */
    private static boolean fillAppInfo(JSONObject header, Context context)
    {
        final String[] REQUIRED_KEYS = new String[]{"appkey", "package", "app_version"};
        boolean result = false;
        Map<String, String> required = new HashMap<String, String>();
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing metadata bundle or package throws here; the catch below then ends the
            // method with only the common parameters in the header.
            String appKey = bundle.getString("UMENG_APPKEY");
            required.put("appkey", appKey);
            required.put("package", context.getPackageName());
            required.put("app_version", ManifestData.getString(context, "SS_VERSION_NAME"));

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            ApplicationInfo appinfo = packageInfo.applicationInfo;
            if (appinfo != null && appinfo.labelRes > 0)
            {
                header.put("display_name", context.getString(appinfo.labelRes));
            }

            result = true;
        } catch (Exception e)
        {
            return result;
        }

        try {
            for (String required_key : REQUIRED_KEYS)
            {
                String value = required.get(required_key);
                if (StringUtils.isEmpty(value)) {
                    return false;
                } else {
                    header.put(required_key, value);
                }
            }
            header.put("sdk_version", 1);

            header.put("os", "Android");
            header.put("device_model", Build.MODEL);
            header.put("device_manufacturer", Build.MANUFACTURER);

        } catch (Exception e)
        {
        }

        try {
            int dpi = context.getResources().getDisplayMetrics().densityDpi;
            String density = "ldpi";
            // Only 120, 240 and 320 dpi get their own names; any other density, for example 160 or
            // 480, is labeled mdpi.
            switch (dpi) {
                case 120:
                    density = "ldpi";
                    break;
                case 240:
                    density = "hdpi";
                    break;
                case 320:
                    density = "xhdpi";
                    break;
                default:
                    density = "mdpi";
                    break;
            }
            header.put("display_density", density);
        } catch (Exception e)
        {
        }

        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language))
            {
                header.put("language", language);
            }

            String mc = NetworkUtils.getMacAddress(context);
            if (!StringUtils.isEmpty(mc))
            {
                header.put("mc", mc);
            }

            // The raw offset in milliseconds becomes whole hours, truncated toward zero with
            // daylight saving ignored, and is then clamped to -12..12: UTC+5:30 gives 19800000 /
            // 3600000 = 5.
            int timeZone = TimeZone.getDefault().getRawOffset() / 3600000;
            if (timeZone < -12) {
                timeZone = -12;
            }
            if (timeZone > 12) {
                timeZone = 12;
            }

            header.put("timezone", timeZone);
            String access = NetworkUtils.getNetworkAccessType(context);
            if (access != null)
            {
                header.put("access", access);
            }
        }
        catch (Exception e) {
        }

        // fillDeviceInfo catches its own errors, so it runs whenever all required keys were
        // present.
        fillDeviceInfo(context, header);

        try
        {
            SharedPreferences sp = context.getSharedPreferences("applog_stats",
                    Context.MODE_PRIVATE);
            String uaKey = "user_agent";
            // The user agent from the applog_stats preferences is added only when it is non-empty.
            String userAgent = sp.getString(uaKey, null);
            if (!StringUtils.isEmpty(userAgent))
            {
                header.put(uaKey, userAgent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static void fillDeviceInfo(Context context, JSONObject header) {
        //carrier & mcc_mnc
        String carrier = null;
        String mcc_mnc = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Either value stays null when the telephony service is unavailable or throws, and
            // empty values are left out below.
            carrier = tm.getNetworkOperatorName();
            mcc_mnc = tm.getNetworkOperator();
        } catch (Throwable ignored) { }

        //rom version
        StringBuilder sb = new StringBuilder();
        try
        {
            // On MIUI the ROM field is MIUI- plus the incremental build. Otherwise it is an
            // optional EMUI- prefix, then the ROM version and a dash when that version is present,
            // then Build.VERSION.INCREMENTAL; a non-EMUI version R gives R- followed by the
            // incremental build.
            if (AppInstallUtils.isMiui()) {
                sb.append("MIUI-");
            }
            else {
                String rom = AppInstallUtils.getRomVersion();
                if (AppInstallUtils.isEmui(rom)){
                    sb.append("EMUI-");
                }
                if (!TextUtils.isEmpty(rom)){
                    sb.append(rom).append("-");
                }
            }
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) { }

        // An empty client UDID, which is what a failure returns, is left out of the header.
        String clientUdid = getClientUdid(context);

        try {
            if (!StringUtils.isEmpty(carrier)){
                header.put("carrier", carrier);
            }
            if (!StringUtils.isEmpty(mcc_mnc)){
                header.put("mcc_mnc", mcc_mnc);
            }
            if (!StringUtils.isEmpty(clientUdid)) {
                header.put("clientudid", clientUdid);
            }
            if (sb.length() > 0) {
                header.put("rom",sb.toString());
            }
        } catch (org.json.JSONException e) {
            Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "prepareUDID exception: " + e);
        }
    }

    /**
     * Accepts 13 to 128 characters made only of hexadecimal digits in either case and hyphens. A
     * random UUID string, 32 hex digits plus 4 hyphens and 36 characters long, passes; null fails.
     */
    private static boolean isValidUdid(String udid) {
        if (udid != null) {
            int len = udid.length();
            if (len < 13 || len > 128) {
                return false;
            }

            for (int i = 0; i < len; ++i) {
                char c = udid.charAt(i);
                if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the UDID already stored in the file when it is valid, otherwise writes the given one
     * and returns it. The exclusive channel lock, released in finally, makes this read-then-write
     * run one at a time among holders of the same file lock. Without mounted storage, without a
     * usable directory, or on any error, the given UDID comes back unchanged.
     */
    private static String persistUdidFile(String fileName, String udid) {
        if (EnvironmentUtils.isMounted())
        {
            String udidDir = EnvironmentUtils.getExternalCachePath(BaseApplication.getInstance());
            String udidPath = udidDir + "/" + fileName;
            RandomAccessFile r = null;
            FileLock lock = null;
            try {
                File dir = new File(udidDir);
                if (dir.exists() || dir.mkdirs()) {
                    File udidFile = new File(udidPath);
                    r = new RandomAccessFile(udidFile, "rwd");
                    lock = r.getChannel().lock();
                    if (udidFile.isFile()) {
                        // The buffer is one byte longer than the longest valid UDID, so a full
                        // 129-byte read means the content is too long and gets overwritten; an
                        // empty file reads -1 and is overwritten too.
                        byte[] readBuffer = new byte[129];
                        int readSize = r.read(readBuffer, 0, readBuffer.length);
                        if (readSize > 0 && readSize < readBuffer.length) {
                            String _udid = new String(readBuffer, 0, readSize, "UTF-8");
                            if (isValidUdid(_udid)) {
                                udid = _udid;
                                return udid;
                            }
                        }
                    }

                    byte[] data = udid.getBytes("UTF-8");
                    // Truncating first drops leftover bytes from older, longer content, and the
                    // rwd mode writes the content to storage synchronously.
                    r.setLength(0);
                    r.write(data);
                    return udid;
                }
            }
            catch (Exception e) {
                Logger.d("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "load openudid exception " + e);
            }
            finally {
                if (lock != null) {
                    try {lock.release();} catch(Exception e) {}
                }
                if (r != null) {
                    try {r.close();} catch(Exception e) {}
                }
            }
        }
        return udid;
    }

    /**
     * Synchronized, so callers in one process create at most one new UDID between them: a second
     * caller reads the value the first one committed.
     */
    private static synchronized String getClientUdid(Context context) {
        String udid = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
            final String udidKey = "clientudid";
            udid = sp.getString(udidKey, null);
            // A missing or invalid stored value leads to a new random UUID. persistUdidFile may
            // swap it for a valid id already in the file, and the result is committed back to the
            // preferences so later calls return it directly.
            if (!isValidUdid(udid)) {
                String newUdid = UUID.randomUUID().toString();
                udid = persistUdidFile("clientudid.dat", newUdid);
                if (!isValidUdid(udid)) {
                    udid = newUdid;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(udidKey, udid);
                editor.commit();
            }
        } catch (Exception e) {
            Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when making client_udid: " + e);
            // Any failure yields an empty string, which fillDeviceInfo skips.
            udid = "";
        }
        return udid;
    }

}
