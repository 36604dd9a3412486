package com.ss.android.common;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.BaseRequest;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest.Priority;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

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

	/** Local (cache) queries run one at a time, off the main thread. */
	private static final Executor LOCAL_EXECUTOR = Executors.newSingleThreadExecutor();

	/** Whether this request first tries to answer from local data (see runLocalQuery). */
	public boolean shouldLoadLocal() {
		return false;
	}

	/**
	 * Answers from local data, off the main thread; true when that was enough, so the network
	 * request does not run.
	 */
	public boolean runLocalQuery() {
		return false;
	}

	/**
	 * Queues the request. One that loads locally first runs its local query, and goes to the
	 * network only when the local query did not answer.
	 */
	@Override
	public void start() {
		if (!shouldLoadLocal()) {
			super.start();
			return;
		}
		LOCAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				boolean answered = false;
				try {
					answered = !isCanceled() && runLocalQuery();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!answered && !isCanceled()) {
					JsonApiRequest.super.start();
				}
			}
		});
	}

	// The request's callers start it under these names; each queues it like start().

	public void execute() {
		start();
	}

	public void submit() {
		start();
	}

	public void launch() {
		start();
	}

	public void startAsync() {
		start();
	}

	public void startTask() {
		start();
	}

	public void startThread() {
		start();
	}

	public void startRequest() {
		start();
	}

	public void startLoad() {
		start();
	}

	public void startQuery() {
		start();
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
