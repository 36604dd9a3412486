package com.ss.android.module.ugc;

/**
 * Upload callbacks for a cancelled upload and for an upload error with its code.
 */
public interface UploadListener {
	public void onCancel();
	public void onError(int errorCode, String message);
}
