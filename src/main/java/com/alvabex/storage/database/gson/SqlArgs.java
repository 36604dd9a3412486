/*
 * Wraps one long value as a one-element decimal string array, e.g. 42 becomes {"42"}.
 */
package com.alvabex.storage.database.gson;

public class SqlArgs {

    public static String[] of(long value) {
        return new String[]{String.valueOf(value)};
    }
}
