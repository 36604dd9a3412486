/*
 * Holds the state of one video upload task: ids, URL, local and compressed paths, cover images,
 * size, duration, progress and dimensions. Item and group ids are not stored as fields. They are
 * parsed on demand from the extraJson text and come back as -1 when that text is empty, unparsable
 * or lacks the key.
 */
package com.ss.android.bus.model;

import com.bytedance.common.utility.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class VideoUploadModel {
	public String uploadId;
	public String uploadUrl;
	public long bytes;
	public String title;
	public long duration;
	public long taskId;
	public int progress;
	public String coverPath;
	public List<String> coverRemotePaths;
	public String videoPath;
	public String compressedVideoPath;
	public String extraJson;
	public int videoSource;
	public int width;
	public int height;

	/**
	 * Marked transient, so Java serialization leaves this flag out.
	 */
	public transient boolean cached;

	/**
	 * Sets only the task id; width and height are set to zero, and every other field keeps its
	 * default of null, zero or false.
	 */
	public VideoUploadModel(long taskId) {
		this.taskId = taskId;
		this.width = 0;
		this.height = 0;
	}

	/**
	 * Fills every field except extraJson and cached, which stay null and false.
	 */
	public VideoUploadModel(String uploadId, String uploadUrl, long bytes,
			String title, long duration, long taskId, int progress,
			String coverPath, List<String> coverRemotePaths, String videoPath,
			String compressedVideoPath, int videoSource, int width, int height) {
		this.uploadId = uploadId;
		this.uploadUrl = uploadUrl;
		this.bytes = bytes;
		this.title = title;
		this.duration = duration;
		this.taskId = taskId;
		this.progress = progress;
		this.coverPath = coverPath;
		this.coverRemotePaths = coverRemotePaths;
		this.videoPath = videoPath;
		this.compressedVideoPath = compressedVideoPath;
		this.videoSource = videoSource;
		this.width = width;
		this.height = height;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VideoUploadModel: uploadId = ")
				.append(this.uploadId).append(", uploadUrl = ")
				.append(this.uploadUrl).append(", bytes = ")
				.append(this.bytes).append(", title = ").append(this.title)
				.append(", duration = ").append(this.duration)
				.append(", taskId = ").append(this.taskId)
				.append(", progress = ").append(this.progress)
				.append(", coverPath = ").append(this.coverPath)
				.append(", coverRemotePath = ").append(this.coverRemotePaths)
				.append(", videoPath = ").append(this.videoPath)
				.append(", compressedVideoPath = ")
				.append(this.compressedVideoPath).append(", videoSource = ")
				.append(this.videoSource).append(", width = ")
				.append(this.width).append(", height = ").append(this.height);

		return builder.toString();
	}

	/**
	 * Parses extraJson again on each call. For example, {"item_id":42} gives 42, while {} or empty
	 * text gives -1; a parse failure prints the stack trace and also gives -1.
	 */
	public long getItemId() {
		long itemId = -1L;

		if (!StringUtils.isEmpty(this.extraJson)) {
			try {
				JSONObject jsonObject = new JSONObject(this.extraJson);
				itemId = jsonObject.optLong("item_id", -1L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return itemId;
	}

	/**
	 * Parses extraJson the same way as getItemId, but reads the group_id key.
	 */
	public long getGroupId() {
		long groupId = -1L;

		if (!StringUtils.isEmpty(this.extraJson)) {
			try {
				JSONObject jsonObject = new JSONObject(this.extraJson);
				groupId = jsonObject.optLong("group_id", -1L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return groupId;
	}
}
