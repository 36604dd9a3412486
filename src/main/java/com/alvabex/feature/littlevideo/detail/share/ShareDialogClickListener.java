/*
 * Handles taps in the share/action dialog built by DetailShareController, using that controller's
 * media, share helper, loader and dialog. For share actions it first records the click, which
 * rebuilds the controller's ShareInfo and posts a ShareEvent, and then calls ShareHelper.shareTo
 * with that ShareInfo. The other actions copy a link, open a report dialog, start an item load
 * whose result comes back through the controller's CountCallback methods, or send a cache event.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.littlevideo.detail.DetailEventTracker;
import com.alvabex.feature.littlevideo.detail.DetailHelper;
import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.alvabex.feature.littlevideo.detail.TextHolder;
import com.alvabex.feature.littlevideo.detail.report.widget.ReportDialog;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import org.json.JSONObject;

class ShareDialogClickListener implements ActionCallback {
    final DetailShareController controller;
    final Activity activity;

    ShareDialogClickListener(DetailShareController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * A null or empty platform skips everything, so shareParams keeps its earlier value. The
     * platform is looked up in ShareChannelManager's key list and its index is saved as the recent
     * channel only when found; for example, keys [weixin, qq] with platform qq save 1.
     */
    private void recordShareClick(String platform) {
        if (!TextUtils.isEmpty(platform)) {
            int index = -1;
            if (ShareChannelManager.getInstance().getChannelKeys() != null) {
                index = ShareChannelManager.getInstance().getChannelKeys().indexOf(platform);
            }
            if (index > -1) {
                ShareChannelManager.getInstance().saveRecentChannel(index);
            }
            // The section tag follows the detail display mode: MORE maps to player_more and any
            // other mode to detail_bottom_bar.
            String section =
                DetailHelper.getDisplayMode() == BaseActionDialog.DisplayMode.MORE ? "player_more" : "detail_bottom_bar";
            String authorId = null;
            // Without media, no ShareInfo is built and no event is posted, so the shareTo call
            // that follows receives the previous ShareInfo.
            if (controller.media != null) {
                if (controller.media.getAuthor() != null) {
                    // authorId stays null when the media has no author.
                    authorId = String.valueOf(controller.media.getAuthor().getId());
                }
                controller.shareParams = new ShareInfo(
                    String.valueOf(controller.media.getGroupID()),
                    String.valueOf(controller.media.getId()));
                controller.shareParams.logPb = controller.media.getLog_pb();
                controller.shareParams.groupSource = String.valueOf(controller.media.getGroupSource());
                controller.shareParams.categoryName = DetailEventTracker.category;
                controller.shareParams.enterFrom = "click_category";
                controller.shareParams.position = "detail";
                controller.shareParams.sharePlatform = platform;
                controller.shareParams.section = section;
                controller.shareParams.iconSeat = "inside";
                controller.shareParams.authorId = authorId;
                controller.shareParams.articleType = "video";
                // Posted with event type 3 and the same ShareInfo object that the following share
                // call receives.
                MessageBus.post(new ShareEvent(3, controller.shareParams));
            }
        }
    }

    @Override
    public boolean onActionSelected(BaseActionDialog.ActionItem item, View view, BaseActionDialog dialog) {
        JSONObject jsonObject = new JSONObject();
        switch (item.actionId) {
            case 1:
                // recordShareClick must run before shareTo because it replaces
                // controller.shareParams, which shareTo reads. A false result from shareTo shows
                // the client-not-available toast for that platform.
                recordShareClick("weixin_moments");
                if (!controller.shareManager.shareTo(ShareType.WEIXIN_TIMELINE,
                    controller.shareParams)) {
                    ToastUtils.showToast(controller.activity,
                        R.string.weixin_client_not_available);
                }
                break;
            case 2:
                recordShareClick("weixin");
                if (!controller.shareManager.shareTo(ShareType.WEIXIN_SESSION,
                    controller.shareParams)) {
                    ToastUtils.showToast(controller.activity,
                        R.string.weixin_client_not_available);
                }
                break;
            case 3:
                recordShareClick("qq");
                if (!controller.shareManager.shareTo(ShareType.QQ,
                    controller.shareParams)) {
                    ToastUtils.showToast(controller.activity, R.string.qq_client_not_available);
                }
                break;
            case 4:
                recordShareClick("qzone");
                if (!controller.shareManager.shareTo(ShareType.QZONE,
                    controller.shareParams)) {
                    ToastUtils.showToast(controller.activity, R.string.qq_client_not_available);
                }
                break;
            case 5:
                recordShareClick("weibo");
                if (!controller.shareManager.shareTo(ShareType.WEIBO,
                    controller.shareParams)) {
                    ToastUtils.showToast(controller.activity, R.string.weibo_client_not_available);
                }
                break;
            case 6:
                recordShareClick("copy");
                // The copied text is the weibo description format filled with the author name and
                // a share URL tagged copy_link; the same text serves as both the clip label and
                // the content.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String shareText =
                    activity.getString(R.string.media_share_weibo_desc,
                        controller.shareManager.authorName(), ShareHelper
                        .buildShareUrl(activity, controller.media, "copy_link"));
                ClipData clip = ClipData.newPlainText(shareText, shareText);
                // If no clipboard service is returned, nothing is copied, but the toast below is
                // still shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                ToastUtils.showToast(controller.activity, R.string.already_copy_to_clipboard);
                break;
            case 7:
                // Reporting needs a network; when offline, only a toast is shown and the dialog
                // stays open.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                    ToastUtils.showToast(BaseApplication.getAppContext(),
                        R.string.network_unavailable);
                } else {
                    // The author id falls back to 0 when the media has no author. The share dialog
                    // is closed after the report dialog is shown.
                    ReportDialog reportDialog = new ReportDialog(controller.activity,
                        controller.media.getId(),
                        controller.media.getAuthor() != null ? controller.media.getAuthor().getId() : 0,
                        DetailHelper.getSourceFrom());
                    reportDialog.show();
                    controller.shareDialog.dismiss();
                }
                break;
            case 8:
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                    ToastUtils.showToast(BaseApplication.getAppContext(),
                        R.string.network_unavailable);
                } else {
                    // A TextHolder holding null is posted before the load starts. The loader
                    // reports to the controller, whose onCountChanged or onError closes the
                    // dialog, so this case does not dismiss it directly.
                    MessageBus.post(new TextHolder(null));
                    controller.actionHandler.load(controller.media.getId(), "detail");
                }
                break;
            case 9:
                // The video_cache event is sent only from LittleVideoDetailActivity, whose
                // category type and tab flag go into it; other activities ignore this action.
                if (controller.activity instanceof LittleVideoDetailActivity) {
                    //save video
                    DetailEventTracker.sendDetailEvent(controller.activity,
                        ((LittleVideoDetailActivity) controller.activity).categoryType,
                        "video_cache", ((LittleVideoDetailActivity) controller.activity).isHotsoonTab,
                        controller.media);
                }
                break;
            default:
                break;
        }

        return false;
    }
}
