// Stand-in for the video upload SDK (not served). It uploads the file to the address that the app's server gave for
// it (setUploadUrl: the upload_video_url answer), in slices of sliceSize KB, each a multipart "file" part with its
// Content-Range, on a background thread as the SDK does; a slice is sent again up to sliceRetryCount times. The
// listener hears the progress, then the video id that the last slice's answer names, or the failure.
package com.ss.ttuploader;

import com.alvabex.network.HttpClientHolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TTVideoUploader {
    /** Error code: the file to upload is missing or empty. */
    private static final int ERROR_NO_FILE = -1;
    /** Error code: no upload address, or the upload service refused or could not be reached. */
    private static final int ERROR_NO_SERVICE = -2;

    private int sliceSize;
    private int socketNum;
    private int sliceTimeout;
    private int fileRetryCount;
    private int sliceRetryCount;
    private String pathName;
    private String uploadUrl;
    private TTVideoUploaderListener listener;
    private volatile boolean closed;

    public void setSliceSize(int size) {
        sliceSize = size;
    }

    public void setSocketNum(int num) {
        socketNum = num;
    }

    public void setSliceTimeout(int timeout) {
        sliceTimeout = timeout;
    }

    public void setFileRetryCount(int count) {
        fileRetryCount = count;
    }

    public void setSliceReTryCount(int count) {
        sliceRetryCount = count;
    }

    public void setPathName(String path) {
        pathName = path;
    }

    public void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public void setListener(TTVideoUploaderListener l) {
        listener = l;
    }

    public void start() {
        new Thread(this::upload, "TTVideoUploader").start();
    }

    private void upload() {
        File file = pathName == null ? null : new File(pathName);
        TTVideoUploaderListener l = listener;
        if (l == null) {
            return;
        }
        l.onLog(1, 0, "upload " + pathName + " to " + uploadUrl + " slice=" + sliceSize + "KB sockets=" + socketNum
                + " timeout=" + sliceTimeout + " retries=" + fileRetryCount + "/" + sliceRetryCount);
        if (file == null || !file.isFile() || file.length() == 0) {
            l.onNotify(2, ERROR_NO_FILE, new TTVideoInfo());
            return;
        }
        long total = file.length();
        int slice = sliceSize > 0 ? sliceSize * 1024 : (int) total;
        TTVideoInfo info = new TTVideoInfo();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (long start = 0; start < total && !closed; start += slice) {
                byte[] bytes = new byte[(int) Math.min(slice, total - start)];
                in.readFully(bytes);
                JSONObject answer = null;
                for (int tries = 0; answer == null && tries <= sliceRetryCount && !closed; tries++) {
                    answer = send(bytes, "bytes " + start + "-" + (start + bytes.length - 1) + "/" + total);
                }
                if (answer == null) {
                    break;
                }
                info.mVideoId = answer.optString("video_id", null);
                l.onNotify(1, (start + bytes.length) * 100 / total, info);
                if (start + bytes.length == total) {
                    if (!closed) {
                        l.onNotify(0, 100, info);
                    }
                    return;
                }
            }
        } catch (IOException e) {
            l.onLog(3, 0, String.valueOf(e));
        }
        if (!closed) {
            l.onNotify(2, ERROR_NO_SERVICE, new TTVideoInfo());
        }
    }

    /** Sends one slice; the service's answer, or null when it refused or could not be reached. */
    private JSONObject send(byte[] bytes, String range) {
        if (uploadUrl == null) {
            return null;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", new File(pathName).getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                .build();
        Request request = new Request.Builder().url(uploadUrl).header("Content-Range", range).post(body).build();
        try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            return response.isSuccessful() && answer.optInt("err_no", -1) == 0 ? answer : null;
        } catch (Exception e) {
            listener.onLog(3, 0, String.valueOf(e));
            return null;
        }
    }

    public void close() {
        closed = true;
    }
}
