/*
 * Memberless marker type that every FantasyProvider share method takes.
 */
package com.alvabex.feature.fantasy.sdk;

public interface ShareTarget {
}
