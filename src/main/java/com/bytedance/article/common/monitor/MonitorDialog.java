/*
 * Overlay dialog with two text lines, looper status and FPS, that LooperFpsMonitor's status thread
 * updates, hosted in a MonitorDialogWindow. The text views exist only after createContentView
 * runs, so the setters ignore updates that arrive earlier.
 */
package com.bytedance.article.common.monitor;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.dialog.DialogHost;
import com.ss.android.common.dialog.OverlayDialog;

public class MonitorDialog extends OverlayDialog {
	@Override
	public ViewGroup createContentView() {
		final BaseApplication app = BaseApplication.getInstance();
		// Views are built on the application context, so the overlay is not tied to any activity.
		LinearLayout layout = new LinearLayout(app);
		layout.setBackgroundColor(Color.parseColor("#a0505050"));
		layout.setOrientation(LinearLayout.VERTICAL);
		int textColor = Color.parseColor("#ffdadada");
		looperText = new TextView(app);
		looperText.setTextColor(textColor);
		layout.addView(looperText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fpsText = new TextView(app);
		fpsText.setTextColor(textColor);
		layout.addView(fpsText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return layout;
	}

	@Override
	public DialogHost createDialogHost() {
		return new MonitorDialogWindow(this, BaseApplication.getInstance());
	}

	private TextView looperText;
	private TextView fpsText;

	public void setLooperStatus(String looperText) {
		if (this.looperText != null) {
			this.looperText.setText(looperText);
		}
	}

	public void setFpsText(String fpsText) {
		if (this.fpsText != null) {
			this.fpsText.setText(fpsText);
		}
	}

	@Override
	public void requestDismiss(int dismissCode) {
		// Requests with code -2 or -3 are ignored; any other code goes to the base class.
		if (dismissCode != -2 && dismissCode != -3) {
			super.requestDismiss(dismissCode);
		}
	}
}
