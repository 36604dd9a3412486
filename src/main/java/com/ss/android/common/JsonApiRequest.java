package com.ss.android.common;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.BaseRequest;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest.Priority;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonApiRequest extends BaseRequest {
	/**
	 * Success means the "message" field equals exactly "success"; a null object counts as failure.
	 */
	public static boolean isSuccess2(JSONObject json) {
		boolean success = false;
		if (json != null) {
			String message = json.optString("message");
			if ("success".equals(message)) {
				success = true;
			} else {
				success = false;
			}
		}
		return success;
	}

	/**
	 * Empty or unparseable responses count as failures.
	 */
	public static boolean isSuccessResponse(String response) {
		boolean success = false;
		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (isSuccess2(jsonObject)) {
					success = true;
				} else {
					success = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	// Accepts the flag as a number (>= 1 true, 0 false) or as a boolean
	public static boolean getBooleanFlag(JSONObject json,
			String key, boolean defaultValue) {
		// A missing or JSON-null key returns defaultValue unchanged.
		if ((json == null) || (json.isNull(key))) {
		} else {
			// -1 also stands for a non-numeric value, e.g. 2 gives true, 0 gives false, and true
			// or -5 fall through to optBoolean.
			int value = json.optInt(key, -1);
			if (value >= 1) {
				defaultValue = true;
			} else if (value == 0) {
				defaultValue = false;
			} else {
				defaultValue = json.optBoolean(key,
						defaultValue);
			}

		}
		return defaultValue;
	}

	public static boolean hasMore(JSONObject jsonObject, boolean defaultValue) {
		String extraString = "has_more";
		return getBooleanFlag(jsonObject, extraString, defaultValue);
	}

	protected JsonApiRequest(String name, Priority priority) {
		super(name, priority);
	}

	protected JsonApiRequest(String name) {
		this(name, Priority.NORMAL);
	}

	protected JsonApiRequest() {
		this(null, Priority.NORMAL);
	}

	protected JsonApiRequest(Priority priority) {
		this(null, priority);
	}

	/**
	 * lowPriority selects LOW, otherwise NORMAL; every constructor without a name passes null.
	 */
	protected JsonApiRequest(boolean lowPriority) {
		this(null, lowPriority ? Priority.LOW : Priority.NORMAL);
	}
}
