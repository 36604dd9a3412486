/*
 * Builds absolute service URLs by putting a fixed scheme and host in front of a caller's path, so
 * each path should start with "/". Each host has its own getter, and apiUrl gives subclasses a
 * protected alias for getApiUrl.
 */
package com.ss.android.common.util;

public class ApiUrls {

    public static String getIbUrl(String path) {
        return "http://ib.service.example" + path;
    }


    protected static String getSecurityUrl(String path) {
        return "https://security.service.example" + path;
    }


    protected static String getIsubUrl(String path) {
        return "http://isub.service.example" + path;
    }


    public static String getApiUrl(String path) {
        return "http://api.service.example" + path;
    }

    /** The API host URL of the path, for the URL tables of subclasses. */
    protected static String apiUrl(String path) {
        return getApiUrl(path);
    }


    public static String getIchannelUrl(String path) {
        return "http://ichannel.service.example" + path;
    }


    /**
     * Built once when the class initializes, from the ib host and "/location/sulite/".
     */
    public static final String suliteLocationPath = ApiUrls.getIbUrl("/location/sulite/");

}
