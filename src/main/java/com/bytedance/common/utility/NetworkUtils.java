/*
 * Classifies the active network as none, Wi-Fi, 2G, 3G, 4G or generic mobile. isNetworkAvailable
 * and getNetworkType first ask the interceptor set through setNetworkTypeInterceptor, and query
 * ConnectivityManager only when none is set or it returns null. getNetworkTypeName and
 * getNetworkAccessType map a type to a short lower-case label, and getMacAddress reads the Wi-Fi
 * connection info separately.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Network state from ConnectivityManager; a developer setting may simulate the type. */
public final class NetworkUtils {

    public enum NetworkType {
        /**
         * The stored value differs from the ordinal (WIFI is 4, MOBILE_4G is 5), so use
         * getValue(), not ordinal().
         */
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CompressType {
        NONE, GZIP, DEFLATER
    }

    /** Replaces the real network type, e.g. to try the app on a simulated network. */
    public interface NetworkTypeInterceptor {
        NetworkType getNetworkType();
    }

    /**
     * volatile, so a change on one thread is seen by others; readers copy it into a local so a
     * concurrent clear can't cause a null dereference between check and call.
     */
    private static volatile NetworkTypeInterceptor sInterceptor;

    private NetworkUtils() {
    }

    public static void setNetworkTypeInterceptor(NetworkTypeInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Any exception during the system service lookup is treated as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkTypeInterceptor interceptor = sInterceptor;
        if (interceptor != null) {
            NetworkType type = interceptor.getNetworkType();
            if (type != null) {
                // Example: an interceptor returning WIFI makes this true even with no real
                // connection.
                return type != NetworkType.NONE;
            }
        }
        NetworkInfo info = activeInfo(context);
        // Requires both available and connected; a network that is still connecting counts as
        // unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkTypeInterceptor interceptor = sInterceptor;
        if (interceptor != null) {
            NetworkType type = interceptor.getNetworkType();
            if (type != null) {
                return type;
            }
        }
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any other connected type, such as Ethernet, is reported as generic MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Unknown subtypes, including any not listed here, fall to generic MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }

    public static String getNetworkTypeName(NetworkType type) {
        if (type == null) {
            // Null and NONE both give "".
            return "";
        }
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            default:
                return "";
        }
    }

    /** Name of the current network type, or null without a network. */
    public static String getNetworkAccessType(Context context) {
        NetworkType type = getNetworkType(context);
        // Unlike getNetworkTypeName, no network gives null rather than "".
        return type == NetworkType.NONE ? null : getNetworkTypeName(type);
    }

    public static String getMacAddress(Context context) {
        try {
            // A null context throws inside the try and ends as null, like any other failure here.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
