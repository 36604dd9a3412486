package com.ss.android.module.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.util.LazySingleton;
import com.bytedance.common.utility.Logger;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;

import java.util.List;

/**
 * Forwards every call to an implementation that is loaded on demand. When that implementation
 * cannot be loaded, void calls do nothing and list getters return null.
 */
public class UploadServiceProxy implements UploadService {
	private static final String tag = UploadServiceProxy.class.getSimpleName();
	private static LazySingleton<UploadServiceProxy> factory = new UploadServiceFactory();
	private UploadService delegate;

	// Loads the real implementation by reflection on first use
	private void loadDelegate() {
		if (delegate != null || TextUtils.isEmpty("com.ss.android.mediamaker.MediaMakerDependAdapter")) {
			return;
		}
		try {
			Object o = Class.forName("com.ss.android.mediamaker.MediaMakerDependAdapter").newInstance();
			if (o instanceof UploadService) {
				delegate = (UploadService) o;
			}
		} catch (Throwable t) {
			// Any Throwable, including a missing class, is only logged, so callers never see the
			// failure.
			Logger.d("module", "load " + tag + " exception: " + t);
		}
	}

	public static UploadServiceProxy getInstance() {
		return factory.getInstance();
	}

	@Override
	public void upload(long metaId, long userId, long hpInsertId, long questionId, UploadListener listener) {
		loadDelegate();
		if (delegate != null) {
			delegate.upload(metaId, userId, hpInsertId, questionId, listener);
		}
	}

	/** The upload page opened: uploads start (the same as start). */
	public void onPageCreate() {
		start();
	}

	/** The upload page closed: uploads stop (the same as stopAll). */
	public void onPageDestroy() {
		stopAll();
	}

	/** Opens the upload chooser over the activity (the same as showUploadDialog). */
	public void startUpload(Activity activity) {
		showUploadDialog(activity);
	}

	@Override
	public void start() {
		loadDelegate();
		if (delegate != null) {
			delegate.start();
		}
	}

	@Override
	public void stopAll() {
		loadDelegate();
		if (delegate != null) {
			delegate.stopAll();
		}
	}

	@Override
	public void cancel(long taskId) {
		loadDelegate();
		if (delegate != null) {
			delegate.cancel(taskId);
		}
	}

	@Override
	public void retry(Context context, VideoUploadModel videoUploadModel, int errorCode) {
		loadDelegate();
		if (delegate != null) {
			delegate.retry(context, videoUploadModel, errorCode);
		}
	}

	@Override
	public void addTask(VideoUploadModel videoUploadModel) {
		loadDelegate();
		if (delegate != null) {
			delegate.addTask(videoUploadModel);
		}
	}

	@Override
	public List<VideoUploadModel> getTasks() {
		loadDelegate();
		// Returns null, not an empty list, when no delegate is loaded.
		return delegate != null ? delegate.getTasks() : null;
	}

	@Override
	public void showUploadDialog(Activity activity) {
		loadDelegate();
		if (delegate != null) {
			delegate.showUploadDialog(activity);
		}
	}

	@Override
	public void remove(long taskId) {
		loadDelegate();
		if (delegate != null) {
			delegate.remove(taskId);
		}
	}

	@Override
	public List<VideoUploadEvent> getUploadEvents() {
		loadDelegate();
		return delegate != null ? delegate.getUploadEvents() : null;
	}

}
