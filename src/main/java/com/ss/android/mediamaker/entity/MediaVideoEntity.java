/*
 * Describes one video publish: the local video and cover files, the title and metadata the user
 * set, and the upload's id, address, progress and status. toPublishFields turns the entity into
 * the string fields of the publish request. toJson and fromJson give the JSON form that
 * DraftManager stores as a draft, so the two methods must use the same keys. The task id inherited
 * from MediaEntity ties the entity to its draft entry.
 */
package com.ss.android.mediamaker.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A video to publish: local files, what the user entered, and the upload state (status 0 done,
 * 1 uploading, -1 failed; progress 0..100).
 */
public class MediaVideoEntity extends MediaEntity {
    /**
     * Server address of the uploaded cover; it is sent as thumb_uri when set.
     */
    public String remoteCoverPath;
    private String videoUploadId;
    private String videoUploadUrl;
    private String title;
    private long duration;
    private int progress;
    /**
     * Starts at 1, uploading, until set otherwise; fromJson uses the same default.
     */
    private int status = 1;
    private String coverPath;
    /**
     * Only a setter exists; the value is saved in drafts and sent as cover_timestamp.
     */
    private int coverTimeStamp;
    /**
     * No setter exists; the list is filled only by fromJson and stays null unless the JSON had
     * image_url_list.
     */
    private List<String> imageUrlList;
    private String videoPath;
    /**
     * getUploadPath prefers this file over videoPath when it exists on disk.
     */
    private String compressedVideoPath;
    private int videoSource;
    private int width;
    private int height;
    private int thumbSource;
    private String hashtags;

    public String getVideoUploadId() {
        return videoUploadId;
    }

    public void setVideoUploadId(String videoUploadId) {
        this.videoUploadId = videoUploadId;
    }

    public String getVideoUploadUrl() {
        return videoUploadUrl;
    }

    public void setVideoUploadUrl(String videoUploadUrl) {
        this.videoUploadUrl = videoUploadUrl;
    }

    /**
     * Size in bytes of the file that is uploaded.
     */
    public long getBytes() {
        String path = getUploadPath();
        // A null path gives 0, and File.length also gives 0 for a file that does not exist.
        return path == null ? 0 : new File(path).length();
    }

    /**
     * The compressed file when there is one, else the original.
     */
    public String getUploadPath() {
        // Because of the existence check, a compressed file deleted from disk makes this fall back
        // to the original videoPath without any error.
        return compressedVideoPath != null && new File(compressedVideoPath).exists() ? compressedVideoPath : videoPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCoverTimeStamp(int coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCompressedVideoPath() {
        return compressedVideoPath;
    }

    public void setCompressedVideoPath(String compressedVideoPath) {
        this.compressedVideoPath = compressedVideoPath;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbSource(int thumbSource) {
        this.thumbSource = thumbSource;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    /**
     * The fields the server's publish call takes.
     */
    public java.util.Map<String, String> toPublishFields() {
        // LinkedHashMap keeps the fields in insertion order.
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        // A null upload id or title is sent as an empty string, and numbers go as decimal text,
        // e.g. a duration of 15000 becomes "15000".
        fields.put("video_id", videoUploadId == null ? "" : videoUploadId);
        fields.put("title", title == null ? "" : title);
        fields.put("video_duration", String.valueOf(duration));
        fields.put("width", String.valueOf(width));
        fields.put("height", String.valueOf(height));
        fields.put("video_source", String.valueOf(videoSource));
        fields.put("thumb_source", String.valueOf(thumbSource));
        fields.put("cover_timestamp", String.valueOf(coverTimeStamp));
        // thumb_uri and hashtags are left out entirely when null rather than sent empty.
        if (remoteCoverPath != null) {
            fields.put("thumb_uri", remoteCoverPath);
        }
        if (hashtags != null) {
            fields.put("hashtags", hashtags);
        }
        return fields;
    }

    public JSONObject toJson() throws JSONException {
        // org.json's put with a null value removes the key, so null fields are simply absent, and
        // fromJson's optString(..., null) reads them back as null.
        JSONObject json = new JSONObject();
        json.put("task_id", taskId);
        json.put("video_upload_id", videoUploadId);
        json.put("video_upload_url", videoUploadUrl);
        json.put("title", title);
        json.put("duration", duration);
        json.put("progress", progress);
        json.put("status", status);
        json.put("cover_path", coverPath);
        json.put("cover_time_stamp", coverTimeStamp);
        json.put("remote_cover_path", remoteCoverPath);
        if (imageUrlList != null) {
            // The list is written as a JSON array of strings; a null list writes no key.
            json.put("image_url_list", new JSONArray(imageUrlList));
        }
        json.put("video_path", videoPath);
        json.put("compressed_video_path", compressedVideoPath);
        json.put("video_source", videoSource);
        json.put("width", width);
        json.put("height", height);
        json.put("thumb_source", thumbSource);
        json.put("hashtags", hashtags);
        return json;
    }

    public static MediaVideoEntity fromJson(JSONObject json) {
        MediaVideoEntity e = new MediaVideoEntity();
        // A missing task_id keeps the creation time the new entity got, so such a draft gets a
        // fresh id.
        e.taskId = json.optLong("task_id", e.taskId);
        e.videoUploadId = json.optString("video_upload_id", null);
        e.videoUploadUrl = json.optString("video_upload_url", null);
        e.title = json.optString("title", null);
        // Missing numeric keys read as 0.
        e.duration = json.optLong("duration");
        e.progress = json.optInt("progress");
        e.status = json.optInt("status", 1);
        e.coverPath = json.optString("cover_path", null);
        e.coverTimeStamp = json.optInt("cover_time_stamp");
        e.remoteCoverPath = json.optString("remote_cover_path", null);
        JSONArray urls = json.optJSONArray("image_url_list");
        if (urls != null) {
            // A new list is built, so the entity never shares the parsed array.
            e.imageUrlList = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                // optString converts non-string elements to text.
                e.imageUrlList.add(urls.optString(i));
            }
        }
        e.videoPath = json.optString("video_path", null);
        e.compressedVideoPath = json.optString("compressed_video_path", null);
        e.videoSource = json.optInt("video_source");
        e.width = json.optInt("width");
        e.height = json.optInt("height");
        e.thumbSource = json.optInt("thumb_source");
        e.hashtags = json.optString("hashtags", null);
        return e;
    }
}
