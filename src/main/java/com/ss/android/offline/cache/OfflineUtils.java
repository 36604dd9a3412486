/*
 * Empty package-private class with no members and no behavior.
 */
package com.ss.android.offline.cache;

class OfflineUtils {
}
