/*
 * Input to both ShareChecker checks: the url in question and sourceUrl.
 */
package com.telnenor.tunion.sdk.filter.model;

public class FilterOptions {
    public String url;
    public String sourceUrl;
}
