/*
 * The two answers a ShareChecker check gives for a url.
 */
package com.telnenor.tunion.sdk.filter.model;

public enum FilterResult {
    YES, NO
}
