/*
 * Holds a title that counts as valid only when it is not null or empty.
 */
package com.ss.android.newmedia.activity.model;

import com.bytedance.common.utility.StringUtils;

public class TitleInfo {

	public String title;

	public boolean isValid(){
		return !StringUtils.isEmpty(title);
	}
}
