/*
 * Supplies a set of string tags to its callers.
 */
package com.ss.android.feature;

import java.util.Set;

public interface SetProvider {
    Set<String> getTags();
}
