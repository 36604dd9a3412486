package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.theme.ClickTracker;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.module.ugc.UploadListener;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * Bottom-sheet dialog with share, edit and delete buttons for a user video cell. Which buttons
 * show depends on the article's local upload event or its server upload status, worked out once
 * the views are bound in onCreate. Delete either cancels and removes a local upload task or sends
 * a server delete whose outcome arrives in DeleteResultListener. Share and edit notify the
 * ActionListener, and edit may also log an event. Each action returns early when cellRef is null
 * and otherwise ends by dismissing the dialog.
 */
public class UgcMoreDialog extends BaseDialog implements View.OnClickListener,
		com.bytedance.common.utility.collection.MessageHandler.Callback {

	Context context;
	CellRef cellRef;
	Article article;
	/**
	 * Holds the strong reference to the delete listener while the upload service receives only the
	 * WeakProxyFactory wrapper.
	 */
	private UploadListener deleteCallback;
	private TextView shareView;
	private TextView editView;
	private TextView deleteView;

	public interface ActionListener {
		void onShare();

		void onDeleted();

		void onEdit();
	}

	/**
	 * Stays null until setActionListener; every use checks for null first.
	 */
	ActionListener actionListener;
	/**
	 * Set when the local upload event reports status -1 or 6; it sends onDeleteClicked down the
	 * failed-upload branch.
	 */
	private boolean uploadFailed = false;

	public UgcMoreDialog(Activity context, CellRef cellRef, boolean canReport) {
		super(context, R.style.detail_more_dlg);
		this.context = context;
		this.cellRef = cellRef;
		// cellRef is dereferenced here, so it must not be null even though the click handlers
		// check it.
		article = this.cellRef.article;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow();
	}

	private void initWindow() {
		View contentView = LayoutInflater.from(context).inflate(
				getLayoutRes(), null);
		setContentView(contentView);
		// Only a ResolverDrawerLayout root gets the dismiss hook, closing the dialog when the
		// drawer is dismissed.
		if (contentView instanceof ResolverDrawerLayout) {
			((ResolverDrawerLayout) contentView)
					.setOnDismissedListener(new DismissListener(this));
		}

		final Window window = getWindow();
		if (window != null) {
			// The sheet spans the screen and is only as tall as its buttons.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			// The slide-up window animation is applied only if the bottom gravity actually took
			// effect.
			if (window.getAttributes().gravity == Gravity.BOTTOM) {
				window.setWindowAnimations(R.style.bottom_dialog_animation);
			}
		}

		// Views are bound before refreshButtons runs, since that method changes their visibility.
		bindViews(contentView);
		refreshButtons();
	}

	private void bindViews(View contentView) {
		shareView = (TextView) contentView.findViewById(R.id.ugc_dialog_share);
		shareView.setOnClickListener(this);
		deleteView = (TextView) contentView
				.findViewById(R.id.ugc_dialog_delete);
		deleteView.setOnClickListener(this);
		editView = (TextView) contentView.findViewById(R.id.ugc_dialog_edit);
		editView.setOnClickListener(this);

		shareView.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(
				context, R.drawable.material_ic_share_big), null, null, null);
		ClickTracker.attach(shareView);
		deleteView.setCompoundDrawablesWithIntrinsicBounds(
				ContextResUtils.getDrawable(context, R.drawable.material_ic_delete),
				null, null, null);
		ClickTracker.attach(deleteView);
		editView.setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(
				context, R.drawable.material_ic_mode_edit_black), null, null,
				null);
		ClickTracker.attach(editView);
	}

	/**
	 * A local upload with no event leaves the buttons as inflated. A server item with status 0
	 * shows delete and share and logs click_point_panel; any other status shows delete only.
	 */
	private void refreshButtons() {
		if (article.mUgcFromLocal) {
			VideoUploadEvent e = article.mVideoUploadEvent;
			if (e != null) {
				updateForUploadEvent(e);
			}
		} else {
			if (article.mUgcUploadStatus == 0) {
				setButtonsVisible(true);
				UIUtils.setViewVisibility(deleteView, View.VISIBLE);
				UIUtils.setViewVisibility(shareView, View.VISIBLE);

                String category_name = "";

				// category_name stays empty unless the dialog sits on UgcActivity or on the Mine
				// module's activity.
				if (context instanceof UgcActivity) {
                    category_name = "show_point_homepage";
                } else if (ModuleContainer.getModule(MineRouter.class).getActivityClass().isInstance(context)) {
                    category_name = "show_my_video";
                }

                JSONObject logParam = ActionLogHelper.getArticleLogParams(article);
                logParam = EventParamsBuilder.putAll(logParam, "category_name", category_name, "position", "list", "fullscreen", "notfullscreen", "section", "point_panel");
                AppLogger2.onEvent("click_point_panel", logParam);

			} else {
				setButtonsVisible(true);
				UIUtils.setViewVisibility(deleteView, View.VISIBLE);
			}
		}
	}

	/**
	 * Status -1 or 6 shows delete and edit and marks the upload as failed. Status 0, 1 and 2 show
	 * delete only, and any other status leaves the inflated layout untouched.
	 */
	private void updateForUploadEvent(VideoUploadEvent e) {
		switch (e.status) {
		case -1:
		case 6:
			setButtonsVisible(true);
			UIUtils.setViewVisibility(deleteView, View.VISIBLE);
			UIUtils.setViewVisibility(editView, View.VISIBLE);
			uploadFailed = true;
			break;
		case 0:
			setButtonsVisible(true);
			UIUtils.setViewVisibility(deleteView, View.VISIBLE);
			break;
		case 1:
		case 2:
			setButtonsVisible(true);
			UIUtils.setViewVisibility(deleteView, View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * No message is handled; every what value falls to the empty default.
	 */
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ugc_dialog_delete) {
			onDeleteClicked();
		} else if (v.getId() == R.id.ugc_dialog_share) {
			onShareClicked();
		} else if (v.getId() == R.id.ugc_dialog_edit) {
			onEditClicked();
		}
	}

	private void onDeleteClicked() {
		if (this.cellRef == null) {
			return;
		}
		VideoUploadEvent e = this.article.mVideoUploadEvent;
		// A server delete needs status 0 and a non-empty uploadId. Any other live event is treated
		// as an unfinished upload and cancelled.
		boolean deleteRemote = (e != null && e.status == 0
				&& e.model != null && !StringUtils.isEmpty(e.model.uploadId));

		// A live event that has not failed is treated as in progress or uploaded; a failed one, or
		// no event at all, takes the else branch.
		boolean handled = (e != null && !uploadFailed);

		if (handled) {
			if (deleteRemote) {

				long itemid = e.model.getItemId();
				long groupid = e.model.getGroupId();
				// For example, an event with status 0, an uploadId and ids 5 and 9 sends
				// requestDelete(5, 9); the same event with item id 0 only dismisses.
				boolean ready = (itemid > 0 && groupid > 0);
				if (ready) {
					requestDelete(itemid, groupid);
				} else {
					dismiss();
				}
			} else if (e.model != null) {
				// The running task is cancelled and then removed from the upload service.
				UploadServiceProxy.getInstance().cancel(e.model.taskId);
				UploadServiceProxy.getInstance().remove(e.model.taskId);
				ToastUtils.showToast(context, R.string.delete_success);

				JSONObject bodyObj = new JSONObject();
				try {
					bodyObj.put("video_type", "uploading");
					bodyObj.put("item_id", e.model.getItemId());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				long groupId = e.model.getGroupId();
				EventTracker.onEvent(getContext(), "my_video", "delete",
						groupId, 0, bodyObj);
			}
		} else {
			// A failed upload with a model is dropped locally and marked deleted. An event without
			// a model, like no event, falls through to the server delete.
			if (e != null && e.model != null) {
				UploadServiceProxy.getInstance().remove(e.model.taskId);
				ToastUtils.showToast(context, R.string.delete_success);
				this.article.mDeleted = true;

				JSONObject bodyObj = new JSONObject();
				try {
					bodyObj.put("video_type", "uploading_fail");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				long groupId = e.model.getGroupId();
				EventTracker.onEvent(getContext(), "my_video", "delete",
						groupId, 0, bodyObj);
				if (this.actionListener != null) {
					this.actionListener.onDeleted();
				}
			} else {
				// Without network the dialog dismisses and returns here, skipping the final
				// dismiss.
				if (LoginHelper.isNetworkAvailable()) {
					requestDelete(this.cellRef.article.mItemId,
							this.cellRef.article.mGroupId);
				} else {
					ToastUtils.showToast(context, R.string.network_unavailable);
					dismiss();
					return;
				}
			}
		}
		dismiss();
	}

	/**
	 * Each call replaces deleteCallback, so only the newest listener stays strongly held. The
	 * service gets the user id, media id, item id and group id.
	 */
	private void requestDelete(long itemId, long groupId) {
		deleteCallback = new DeleteResultListener(this);
		UploadServiceProxy.getInstance().upload(SpipeData.getInstance().getUserId(),
				SpipeData.getInstance().getMediaId(), itemId, groupId,
				WeakProxyFactory.createWeakProxy(deleteCallback));
	}

	private void onShareClicked() {
		if (this.cellRef == null) {
			return;
		}
		if (this.actionListener != null) {
			this.actionListener.onShare();
		}
		dismiss();
	}

	private void onEditClicked() {
		if (this.cellRef == null) {
			return;
		}
		// The edit event is logged only for an article with a positive group id opened from the
		// Mine module's activity.
		if (cellRef.article != null && cellRef.article.mGroupId > 0) {
			JSONObject bodyObj = new JSONObject();
			try {
				bodyObj.put("video_type", "upload_fail");
				if (ModuleContainer.getModule(MineRouter.class).getActivityClass().isInstance(context)) {
					EventTracker.onEvent(context, "my_video", "delete",
							cellRef.id, 0, bodyObj);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (this.actionListener != null) {
			this.actionListener.onEdit();
		}
		dismiss();
	}

	@Override
	public void show() {

		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * true hides all three buttons and false shows all three; every caller here passes true and
	 * then shows the buttons it needs.
	 */
	private void setButtonsVisible(boolean hideAll) {
		UIUtils.setViewVisibility(shareView, hideAll ? View.GONE : View.VISIBLE);
		UIUtils.setViewVisibility(deleteView, hideAll ? View.GONE : View.VISIBLE);
		UIUtils.setViewVisibility(editView, !hideAll ? View.VISIBLE : View.GONE);
	}

	private int getLayoutRes() {
		return R.layout.material_ugc_edit_dialog;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
