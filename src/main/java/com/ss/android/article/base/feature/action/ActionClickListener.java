/*
 * Routes taps in the action dialog to the shared VideoActionHelper, which holds all the state;
 * this listener keeps only that reference. The clicked view's tag names the action, and the
 * matching helper method runs. Each of the five share channels also records an index from 0 to 4.
 * After such a share, if the individual share channel setting is on, the installed-app flags are
 * refreshed and that channel is moved to the front when its app is present. onActionReported does
 * nothing.
 */
package com.ss.android.article.base.feature.action;

import android.view.View;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.action.info.UgcVideoActionInfo;

import org.json.JSONObject;

class ActionClickListener implements VideoActionDialog.ClickListener {
    final VideoActionHelper host;

    ActionClickListener(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onViewClicked(View v) {
        // index of the clicked share channel, -1 for actions that are not shares
        int shareIndex = -1;
        // The tag must be a VideoActionDialog.Action or this cast throws; a view with no tag does
        // nothing at all.
        VideoActionDialog.Action action = (VideoActionDialog.Action) v.getTag();
        if (action != null) {
            switch (action) {
                case WX_MOMENTS:
                    host.shareToWeixin(1, true, host.category);
                    shareIndex = 0;
                    break;
                case WECHAT:
                    host.shareToWeixin(0, true, host.category);
                    shareIndex = 1;
                    break;
                case QQ:
                    host.shareToQQ(action, false, true);
                    shareIndex = 2;
                    break;
                case QZONE:
                    host.shareToQQ(action, true, true);
                    shareIndex = 3;
                    break;
                case WEIBO:
                    try {
                        host.shareToWeibo("inside");
                        // shareIndex is set only after shareToWeibo returns, so if it throws, the
                        // index stays -1 and the channel is not reordered.
                        shareIndex = 4;
                    } catch (Throwable e) {
                        //ignore
                    }
                    break;
                case COPY_URL:
                    host.copyLink();
                    break;
                case SYSTEM_SHARE:
                    host.systemShare();
                    break;
                case DISLIKE:
                    if (null != host.callback) {
                        host.callback.onCancel();
                    }
                    break;
                case OFFLINE:
                case OFFLINE_DONE:
                    host.downloadArticle();
                    break;
                case FOLLOW:
                case FOLLOWED:
                    // Only article and UGC video infos have a follow path; any other info type
                    // makes this tap a no-op, as with DIGG below.
                    if (host.actionInfo instanceof ArticleActionInfo) {
                        host.followAuthor();
                    } else if (host.actionInfo instanceof UgcVideoActionInfo) {
                        host.followUgcUser();
                    }
                    break;
                case REPORT:
                    host.showMoreDialog();
                    break;
                case RECOMMEND_GOODS:
                    if (null != host.callback) {
                        host.callback.onDismiss();
                    }
                    break;
                case DIGG_DONE:
                case DIGG:
                    if (host.actionInfo instanceof ArticleActionInfo) {
                        host.toggleDigg();
                    } else if (host.actionInfo instanceof UgcVideoActionInfo) {
                        host.toggleUgcDigg();
                    }
                    break;
                case COLLECT:
                case COLLECTED:
                    host.toggleFavorite();
                    break;
            }

            // Move the clicked channel to the front of sharing panel
            if (shareIndex > -1 &&
                    (AppSettings.getInstance()).isShareChannelIndividual()) {
                // Runs before the wxInstalled, qqInstalled and weiboInstalled flags are read in
                // the test below.
                host.checkInstalledApps();
                // Indexes 0 and 1 need wxInstalled, 2 and 3 need qqInstalled, and 4 needs
                // weiboInstalled; for example, QZONE gives 3 and moves only when qqInstalled is
                // true.
                if (((shareIndex == 1
                        || shareIndex == 0)
                        && host.wxInstalled)
                        || ((shareIndex == 2
                        || shareIndex == 3)
                        && host.qqInstalled)
                        || (shareIndex == 4
                        && host.weiboInstalled)) {
                    host.moveToFront(shareIndex);
                }
            }
        }
    }

    @Override
    public void onActionReported(VideoActionDialog.Action action, JSONObject report) {

    }

}
