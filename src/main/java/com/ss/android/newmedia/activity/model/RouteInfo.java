/*
 * A URL paired with a numeric code; it counts as valid only with a non-empty URL and a code of
 * zero or more.
 */
package com.ss.android.newmedia.activity.model;

import com.bytedance.common.utility.StringUtils;

public class RouteInfo {

	public String url;
	public int code;


	public boolean isValid(){
		return !StringUtils.isEmpty(url) && code >= 0;
	}
}
