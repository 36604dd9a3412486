/*
 * Loads one entry's profile from the server by id and fills the EntryItem obtained for that id. It
 * returns null, logging any thrown error, in five cases: an id of 0 or less, an empty reply, a
 * reply that fails the success check, a profile with a different id, or a throw.
 */
package com.ss.android.subscribe.manager;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.subscribe.EntryItem;

import org.json.JSONObject;

public class SubscribeHelper {

	/**
	 * 获取一个EntryItem对象
	 */
	public static EntryItem fetchEntryItem(long entryId) {
		EntryItem entry = null;
		if (entryId > 0) {
			try {
				UrlBuilder param = new UrlBuilder(ApiUrls.PROFILE);
				param.addParam("entry_id", entryId);

				String data = LoginHelper.executeGet(-1, param.build());
				if (!StringUtils.isEmpty(data)) {
					JSONObject result = new JSONObject(data);
					if (!JsonApiRequest.isSuccess2(result)) {
						Logger.d("SubscribeHelper", "get entry profile error: " + result);
					} else {
						JSONObject obj = result.getJSONObject("data");
						// Example: asking for 42 and receiving data.id 43 returns null and obtains
						// no item.
						if (obj.optLong("id") == entryId) {
							EntryItem item = EntryItem.obtain(entryId);
							item.extractFields(obj);
							entry = item;
						}
					}
				}
			} catch (Throwable t) {
				Logger.w("SubscribeHelper", "get entry profile exception: " + t);
			}
		}

		return entry;
	}

}
