/*
 * Routes clicks on the detail screen to activity handlers by view id, with several ids sharing one
 * handler, such as both close buttons; a view whose id is not listed is ignored.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

import com.zenretor.android.R;

class DetailClickListener implements View.OnClickListener {

	final LittleVideoDetailActivity activity;

	DetailClickListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
			case R.id.error_close:
				activity.onCloseClick();
				break;
			case R.id.more:
				activity.showMoreDialog();
				break;
			case R.id.follow_prompt:
				activity.onFollowClick();
				break;
			case R.id.avatar:
			case R.id.nick_name:
				activity.onAuthorClick(v);
				break;
			case R.id.retry_view:
				activity.onRetryClick();
				break;
			case R.id.turn_video:
			case R.id.comments_icon:
			case R.id.like_video:
			case R.id.iv_like_video:
			case R.id.comment_video:
			case R.id.comments_num:
				// The view is passed on, so the handler can still tell which of these six ids was
				// clicked.
				activity.onClickWithoutLogin(v);
				break;
			case R.id.close_comment:
				activity.hideCommentList();
				break;
		}
	}
}
