package com.ss.android.module.ugc;

import android.app.Activity;
import android.content.Context;

import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;

import java.util.List;

/**
 * Upload task operations. Task ids are the ones passed to cancel and remove.
 */
public interface UploadService {
	void upload(long metaId, long userId, long hpInsertId,
				long questionId, UploadListener listener);

	void start();

	void stopAll();

	void cancel(long taskId);

	void retry(Context context, VideoUploadModel videoUploadModel, int errorCode);

	void addTask(VideoUploadModel videoUploadModel);

	List<VideoUploadModel> getTasks();

	void showUploadDialog(Activity activity);

	void remove(long taskId);

	List<VideoUploadEvent> getUploadEvents();
}
