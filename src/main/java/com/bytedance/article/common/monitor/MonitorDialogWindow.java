/*
 * Window host for MonitorDialog that supplies its window layout: a full-width, content-height
 * strip pinned to the top-left, added as a toast-type window under the application's package name.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.dialog.WindowDialogHost;

class MonitorDialogWindow extends WindowDialogHost {
	final MonitorDialog dialog;

	MonitorDialogWindow(MonitorDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return createLayoutParams();
	}

	public WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Not focusable and not touchable, so the overlay takes no input and touches go to the
		// window beneath it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.packageName = BaseApplication.getInstance().getPackageName();
		return layoutParams;
	}
}
