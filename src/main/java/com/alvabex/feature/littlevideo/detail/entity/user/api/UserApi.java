/*
 * Wraps two user endpoints. updateUserInfo posts a single key/value pair to the user endpoint, and
 * queryUser fetches a user from a URL the caller supplies. Both hand the JSON response to Api for
 * parsing into a User and pass any exception on to the caller.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.api;

import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class UserApi {
	private static final String UPDATE_USER = "http://video-api.example/user/";

	public static final String UPDATE_HEAD = "http://video-api.example/upload/image/";

	public static User updateUserInfo(String key, String value) throws Exception {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("value", value));
		return Api.executePostJSONObject(UPDATE_USER, params, User.class);
	}

	public static User queryUser(String url) throws Exception {
		return Api.executeGetJSONObject(url, User.class);
	}
}
