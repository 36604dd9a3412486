/*
 * Saves a copy of a previewed file once the storage permission is granted, and reports each
 * outcome with a toast. The target name is namePrefix plus the suffix the activity derives from
 * the source path and name, and it is placed in directory. If no storage is mounted, nothing is
 * copied.
 */
package com.ss.android.article.common;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.util.AppInstallUtils;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.zenretor.android.R;

import java.io.File;

class DownloadPermissionCallback extends PermissionCallback {
	final ThumbPreviewActivity activity;
	final Context context;
	final File file;
	final String fileName;
	final String namePrefix;
	final String directory;

	DownloadPermissionCallback(ThumbPreviewActivity activity, Context context,
			File file, String fileName, String namePrefix, String directory) {
		this.activity = activity;
		this.context = context;
		this.file = file;
		this.fileName = fileName;
		this.namePrefix = namePrefix;
		this.directory = directory;
	}

	@Override
	public void onGranted() {
		if (!EnvironmentUtils.isMounted()) {
			UIUtils.displayToast(context, 0, R.string.toast_download_sdcard_unavail);
		} else {
			String suffix = activity.getFileSuffix(file.getAbsolutePath(),
					fileName);
			String targetName = namePrefix + suffix;
			String targetPath;
			// A slash is added only when it is missing, so "/sdcard/pics" and "/sdcard/pics/" with
			// "a.jpg" both give "/sdcard/pics/a.jpg".
			if (this.directory.endsWith("/"))
				targetPath = this.directory + targetName;
			else
				targetPath = this.directory + "/" + targetName;
			File fileNew = new File(targetPath);

			// An identical file already saved counts as a successful download
			if ((fileNew.isFile()) && (file.length() == fileNew.length())) {
				UIUtils.displayToast(context, 0, R.string.toast_download_successful);
			} else if (!FileUtils.copyFile(file.getAbsolutePath(),
					this.directory, fileNew.getName())) {
				UIUtils.displayToast(context, 0, R.string.toast_download_failed);
			} else {
				// Only a fresh copy is opened; a file already present of equal size just gets the
				// success toast.
				AppInstallUtils.openFile(context, targetPath);
				UIUtils.displayToast(context, 0, R.string.toast_download_successful);
			}
		}
	}

	/**
	 * A denied permission is ignored: there is no toast and no copy.
	 */
	@Override
	public void onDenied(String permission) {
	}
}
