/*
 * Describes the five share channels as parallel lists (icons, names, keys and ShareType values)
 * built in the same order, so index i in each list names the same channel. It also reports which
 * of those indices are usable on the device, based on installed apps. A most-recent-first list of
 * channel ids is kept in app settings as a "!"-joined string. saveRecentChannel reads that string
 * through loadRecentChannels, moves the given id to the front and writes it back. Callers reach
 * the single shared instance through getInstance.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.account.platform.AccountManager2;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.AppInstallUtils;
import com.alvabex.storage.sp.setting.PrefEditor;
import com.alvabex.storage.sp.setting.PrefItem;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareChannelManager {
    private ShareChannelManager() {
    }

    public static ShareChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    public List<Integer> getInstalledChannelIds(Context context) {
        // Channel ids are positions in the parallel lists below: 0 and 1 need the first package, 2
        // and 3 need the AccountManager2 check, and 4 needs the last package. The result stays in
        // ascending order; for example, having only the last package installed gives [4].
        boolean isInstallWeixin = AppInstallUtils.isAppInstalled(context, "com.tencent.mm");
        boolean isInstallSSO = AccountManager2.isQQInstalled(context);
        boolean isInstallSinaWeibo = AppInstallUtils.isAppInstalled(context, "com.sina.weibo");
        List<Integer> installedChannelIds = new ArrayList<>();
        if (isInstallWeixin) {
            installedChannelIds.add(Integer.valueOf(0));
            installedChannelIds.add(Integer.valueOf(1));
        }
        if (isInstallSSO) {
            installedChannelIds.add(Integer.valueOf(2));
            installedChannelIds.add(Integer.valueOf(3));
        }
        if (isInstallSinaWeibo) {
            installedChannelIds.add(4);
        }
        return installedChannelIds;
    }

    /**
     * This getter and the three below each build a new list in the same channel order, index 0 to
     * 4.
     */
    public List<Integer> getChannelIconResIds() {
        List<Integer> channelIconResIds = new ArrayList<>();
        channelIconResIds.add(Integer.valueOf(R.drawable.new_share_p_y_q));
        channelIconResIds.add(Integer.valueOf(R.drawable.login_wechat));
        channelIconResIds.add(Integer.valueOf(R.drawable.login_qq));
        channelIconResIds.add(Integer.valueOf(R.drawable.new_share_q_q_k_j));
        channelIconResIds.add(Integer.valueOf(R.drawable.login_sina));
        return channelIconResIds;
    }

    public List<String> getChannelNames() {
        List<String> channelNames = new ArrayList<>();
        channelNames.add(BaseApplication.getInst().getString(R.string.little_video_share_friends_cricle_text));
        channelNames.add(BaseApplication.getInst().getString(R.string.little_video_share_wechat_text));
        channelNames.add(BaseApplication.getInst().getString(R.string.little_video_share_qq_text));
        channelNames.add(BaseApplication.getInst().getString(R.string.little_video_share_qzone_text));
        channelNames.add(BaseApplication.getInst().getString(R.string.little_video_share_weibo_text));
        return channelNames;
    }

    public List<String> getChannelKeys() {
        List<String> channelKeys = new ArrayList<>();
        channelKeys.add("weixin_moments");
        channelKeys.add("weixin");
        channelKeys.add("qq");
        channelKeys.add("qzone");
        channelKeys.add("weibo");
        return channelKeys;
    }

    public List<ShareType> getChannelTypes() {
        List<ShareType> channelTypes = new ArrayList<>();
        channelTypes.add(ShareType.WEIXIN_TIMELINE);
        channelTypes.add(ShareType.WEIXIN_SESSION);
        channelTypes.add(ShareType.QQ);
        channelTypes.add(ShareType.QZONE);
        channelTypes.add(ShareType.WEIBO);
        return channelTypes;
    }

    private List<Integer> loadRecentChannels() {
        PrefItem share_recent_channels = AppSettings.getInstance().shareRecentChannels;
        List<Integer> recentChannels = new ArrayList<>();
        // Returns an empty list when the setting is missing or blank.
        if (share_recent_channels == null || TextUtils.isEmpty(share_recent_channels.get()) || share_recent_channels.get().length() <= 0) {
            return recentChannels;
        }
        // Stored as channel ids joined by "!"
        String[] typeStr = share_recent_channels.get().split("!");
        if (typeStr == null) {
            return null;
        }
        // Parts that are not integers are skipped, so "3!x!1" yields [3, 1].
        for (int i = 0; i < typeStr.length; i++) {
            try {
                recentChannels.add(Integer.valueOf(Integer.parseInt(typeStr[i])));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return recentChannels;
    }

    /**
     * Moves channelId to the front of the stored list. For example, with "2!0!4" stored, saving 4
     * removes it and inserts it at index 0, writing "4!2!0"; saving 1 after that writes "1!4!2!0".
     */
    public void saveRecentChannel(int channelId) {
        List<Integer> recentChannels = loadRecentChannels();
        if (recentChannels != null) {
            // Only the first matching entry is removed before the id is put back at the front.
            if (recentChannels.size() > 0 && recentChannels.contains(Integer.valueOf(channelId))) {
                Iterator<Integer> iterator = recentChannels.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (iterator.next().intValue() == channelId) {
                        iterator.remove();
                        break;
                    }
                }
            }
            recentChannels.add(0, Integer.valueOf(channelId));
            String strShareRecentChannels = "";
            // Joins the ids with "!" and no trailing separator, the format that loadRecentChannels
            // splits.
            if (recentChannels.size() > 0) {
                for (int i = 0; i < recentChannels.size(); i++) {
                    if (i == recentChannels.size() - 1) {
                        strShareRecentChannels = strShareRecentChannels + recentChannels.get(recentChannels.size() - 1);
                    } else {
                        strShareRecentChannels = strShareRecentChannels + recentChannels.get(i) + "!";
                    }
                }
            }
            ((PrefEditor) AppSettings.getInstance().shareRecentChannels).set(strShareRecentChannels.trim().toString());
        }
    }

    /**
     * Holds the single instance, created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        public static ShareChannelManager instance = new ShareChannelManager();
    }

}
