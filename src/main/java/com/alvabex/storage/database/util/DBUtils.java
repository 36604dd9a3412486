/*
 * Turns varargs strings into an array by returning the varargs array unchanged.
 */
package com.alvabex.storage.database.util;

public class DBUtils {

    public static String[] toArgs(String... args) {
        return args;
    }
}
