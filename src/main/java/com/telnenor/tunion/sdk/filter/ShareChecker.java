package com.telnenor.tunion.sdk.filter;

import com.telnenor.tunion.sdk.filter.model.FilterOptions;
import com.telnenor.tunion.sdk.filter.model.FilterResult;

/**
 * Decides which urls of the SDK browser leave it: app schemes to open, http pages for the trade
 * service.
 */
public interface ShareChecker {
    FilterResult checkSchemeUrl(FilterOptions options);

    FilterResult checkHttpUrl(FilterOptions options);
}
