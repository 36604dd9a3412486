/*
 * Hosts a short-lived transitional screen through which a QQ or QZone share runs and its result is
 * relayed back. start stores the caller's callback in a static field and launches the screen with
 * the share type. onCreate hands the screen to onShareReady so the caller can begin the share from
 * it. onActivityResult passes the result to AccountManager2 with a QQShareListener and then always
 * finishes, and onDestroy clears the static callback.
 */
package com.ss.android.article.base.feature.action.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.platform.AccountManager2;
import com.ss.android.newmedia.activity.TransitionActivity;

public class QQShareActivity extends TransitionActivity {
	public static abstract interface QQShareCallback {
		public abstract void onShareResult(boolean success);
		
		public abstract void onShareReady(Activity activity);
	}
	
	private int shareType;
	static QQShareCallback shareCallback;
	
	 private AccountManager2.FantasyActivityCallback shareListener = new QQShareListener(this);

	public static void start(Context context, int shareType, QQShareCallback callback) {
		Intent intent = new Intent(context, QQShareActivity.class);
		intent.putExtra("type", shareType);
		context.startActivity(intent);
		shareCallback = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, which takes the QQ path in onActivityResult.
		shareType = getIntent().getIntExtra("type", 0);
		if (shareCallback != null) {
			shareCallback.onShareReady(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0: share to QQ, 1: share to QZone
		if (shareType == 0) {
			if (AccountManager2.handleShareResult(requestCode, resultCode, data, shareListener, false)) {
				
			}
		}
		if (shareType == 1) {
			if (AccountManager2.handleShareResult(requestCode, resultCode, data, shareListener, true)) {
				
			}
		}
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareCallback = null;
	}
}
