/*
 * A process-wide singleton that holds action-related server settings and forwards action events to
 * the app's ActionReporter. Settings flow in through parseConfig and loadState and out through
 * saveState. isActionEnabled checks impressionPolicy bits. The send, cancel and done methods look
 * up AppSettingsService each time and silently do nothing when it or its reporter is absent.
 * onActionStateChanged also publishes digg and repin changes on the EventBus.
 */
package com.ss.android.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.preference.EditorHelper;
import com.bytedance.frameworks.service.registry.ServiceRegistry;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ActionSettingsListener;
import com.ss.android.action.ActionReporter;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.event.EventBus;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.AppData;

import org.json.JSONObject;

public class ActionSettings implements ActionSettingsListener {

    protected String repostInputHint;

    //评论输入框提示
    protected boolean commentHintShown = false;
    protected boolean commentHintShownCache = false;
    private static ActionSettings instance = null;
    protected int impressionPolicy = -1;

    /**
     * Created lazily on first call; the constructor registers the instance as the
     * ActionSettingsListener service.
     */
    public static ActionSettings getInstance() {
        if (instance == null) {
            instance = new ActionSettings();
        }
        return instance;
    }


    private ActionSettings() {
        ServiceRegistry.register(ActionSettingsListener.class, this);
    }

    public String getRepostInputHint() {
        return repostInputHint;
    }

    /**
     * Preferences are written only when the value differs from the cached copy. loadState sets
     * that cache, so repeating the same value causes no write.
     */
    public void setCommentHintShown(Context ctx, boolean shown) {
        this.commentHintShown = shown;
        if (commentHintShown != commentHintShownCache) {
            commentHintShownCache = commentHintShown;

            AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
            if (appSettings != null) {
                SharedPreferences.Editor editor = appSettings.getPreferences().edit();
                editor.putBoolean("comment_hint_showed", commentHintShownCache);
                EditorHelper.submit(editor);
            }
        }
    }

    /**
     * A policy of -1, the default, enables everything and 0 disables everything. Otherwise each
     * type checks its own bit. For example, policy 5 (bits 0x1 and 0x4) enables type 1 outside
     * "subject_" categories and type 2, but not type 3. Unknown types stay enabled.
     */
    public boolean isActionEnabled(int type, String category) {
        if (impressionPolicy >= 0) {
            if (impressionPolicy == 0) {
                return false;
            }
            boolean enable = true;

            switch (type) {
                case 1:
                    if (category != null && category.startsWith("subject_")) {
                        enable = (impressionPolicy & 0x2) > 0;
                    } else {
                        enable = (impressionPolicy & 0x1) > 0;
                    }
                    break;
                case 2:
                    enable = (impressionPolicy & 0x4) > 0;
                    break;
                case 3:
                    if ("dongtai".equals(category)) {
                        enable = (impressionPolicy & 0x8) > 0;
                    } else {
                        enable = (impressionPolicy & 0x10) > 0;
                    }
                    break;
                case 4:
                    enable = (impressionPolicy & 0x20) > 0;
                    break;
                case 5:
                    enable = (impressionPolicy & 0x40) > 0;
                    break;
                default:
                    break;
            }

            return enable;
        }

        return true;
    }

    public void sendAction(ItemActionV3 event) {
        AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
        if (appSettings != null) {
            // Reporter lookup here passes null instead of the item's type, since no item is
            // available.
            ActionReporter actionReporter = appSettings.getActionReporter(null);
            if (actionReporter != null) {
                actionReporter.saveAction(event);
            }
        }
    }

    public void sendActionWithItem(ItemActionV3 event, SpipeItem item) {
        AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
        if (appSettings != null) {
            ActionReporter actionReporter = appSettings.getActionReporter(null);
            if (actionReporter != null) {
                actionReporter.saveActionWithItem(event, item);
            }
        }
    }

    public void cancelAction(ItemActionV3 event) {
        AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
        if (appSettings != null) {
            ActionReporter actionReporter = appSettings.getActionReporter(null);
            if (actionReporter != null) {
                actionReporter.removeAction(event);
            }
        }
    }

    public void onActionDone(int actionType, long timestamp, SpipeItem item) {
        AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
        if (appSettings != null) {
            // Only action codes 1, 18, 19 and 22 are also forwarded to onItemAction; every code
            // reaches the reporter.
            if (actionType == 18 || actionType == 19 || (actionType == 1) || (actionType == 22)) {
                appSettings.onItemAction(actionType, item);
            }

            // The reporter is chosen by the item's type, so item must be non-null whenever the
            // settings service exists.
            ActionReporter actionReporter = appSettings.getActionReporter(item.mItemType);
            if (actionReporter != null) {
                actionReporter.onAction(actionType, timestamp, item);
            }

        }
    }

    public void onActionStateChanged(int actionType, long timestamp, SpipeItem item, boolean success) {
        AppSettingsService appSettings = ModuleContainer.getModule(AppSettingsService.class);
        if (appSettings != null) {
            ActionReporter actionReporter = appSettings.getActionReporter(item.mItemType);
            if (actionReporter != null) {
                actionReporter.onActionResult(actionType, timestamp, item, success);
            }
        }

        // Codes 1 and 22 publish the digg state and count, while 18 and 19 publish the repin state
        // and count; other codes publish nothing.
        if (null != item) {
            if ((1 == actionType) || (22 == actionType)) {
                EventBus.dispatch(AppData.ITEM_ACTION_EVENT, AppData.ITEM_ACTION_EVENT, Boolean.valueOf(item.mUserDigg),
                        Integer.valueOf(item.mDiggCount), Integer.valueOf(actionType));
            } else if ((18 == actionType) || (19 == actionType)) {
                EventBus.dispatch(AppData.ITEM_ACTION_EVENT, AppData.ITEM_ACTION_EVENT, Boolean.valueOf(item.mUserRepin),
                        Integer.valueOf(item.mRepinCount), Integer.valueOf(actionType));
            }
        }
    }

    /**
     * Returns true when either setting differs from the current value, so the caller knows to
     * save. An absent hint arrives as an empty string from optString, and an absent policy arrives
     * as -1.
     */
    @Override
    public boolean parseConfig(JSONObject jsonObject) {
        boolean settingChanged = false;
        String hint = jsonObject.optString("repost_input_hint");
        if (!StringUtils.equal(hint, repostInputHint)) {
            repostInputHint = hint;
            settingChanged = true;
        }
        int policy = jsonObject.optInt("impression_policy", -1);
        if (policy != impressionPolicy) {
            impressionPolicy = policy;
            settingChanged = true;
        }
        return settingChanged;
    }

    @Override
    public void saveState(SharedPreferences.Editor editor) {
        editor.putString("repost_input_hint", repostInputHint);
        editor.putInt("impression_policy", impressionPolicy);
    }

    /**
     * The comment-hint cache is set to the loaded value so the next setCommentHintShown writes
     * only on a real change.
     */
    @Override
    public void loadState(SharedPreferences prefs) {
        commentHintShown = prefs.getBoolean("comment_hint_showed", false);
        commentHintShownCache = commentHintShown;
        repostInputHint = prefs.getString("repost_input_hint", null);
        impressionPolicy = prefs.getInt("impression_policy", -1);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
