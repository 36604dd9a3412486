/*
 * Adds nothing to UrlBuilder and starts with no url.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public class ParamsBuilder extends UrlBuilder {
}
