/*
 * Carries a video upload's model and status, with an error hint that starts at zero.
 */
package com.ss.android.bus.event;

import com.alvabex.storage.database.DBData;
import com.ss.android.bus.model.VideoUploadModel;

@DBData
public class VideoUploadEvent {
	public VideoUploadModel model;
	public int status;
	public int errorHint = 0;

	public VideoUploadEvent(VideoUploadModel model, int status) {
		this.model = model;
		this.status = status;
	}

	/**
	 * The model must not be null, since its own toString opens the text, followed by status and
	 * errorHint.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.model.toString()).append(", status = ")
				.append(this.status).append(", errorHint = ")
				.append(this.errorHint);

		return builder.toString();
	}
}
