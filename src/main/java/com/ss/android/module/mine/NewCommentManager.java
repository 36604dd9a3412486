package com.ss.android.module.mine;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.creator.ServiceCreator;
import com.bytedance.module.container.creator.SingletonCreator;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.provider.wschannel.NewFollowVideoEvent;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;

import org.json.JSONObject;

/**
 * Keeps the new-comment count per user key (the user id when logged in, otherwise the device id).
 * It registers itself for login changes so that a count is never shown to a different user.
 */
public class NewCommentManager implements LoginStateListener, NewCommentStore {

  private NewMessageCountEvent newComment;
  private NewFollowVideoEvent newMessage;
  private SpipeData accountService = SpipeData.getInstance();

  public static ServiceCreator<NewCommentStore> create() {
    return new SingletonCreator<>(new NewCommentManagerFactory());
  }

  /**
   * Package-private; instances come from NewCommentManagerFactory through the singleton creator.
   */
  NewCommentManager() {
    accountService.addLoginListener(this);
  }

  private SharedPreferences getPrefs() {
    return AppData.getSettingsPrefsByType(
        BaseApplication.getInstance(),
        0);
  }

  @Override
  public void setNewComments(NewMessageCountEvent event) {
    String userId = getCurrentUserKey();
    if (StringUtils.isEmpty(userId) || event == null) {
      event = new NewMessageCountEvent();
    }
    newComment = event;
    JSONObject json = EventParamsBuilder.build(
        "uid", userId,
        "new_msg", event.toJson().toString()
    );
    getPrefs().edit()
        .putString("mesage_new_comment_count", json.toString())
        .apply();
    MessageBus.post(event);
  }

  /**
   * Returns the saved user key and event JSON. When nothing is saved or the JSON cannot be parsed,
   * it returns ("0", "").
   */
  private Pair<String, String> getCommentCountPair() {
    String json = getPrefs().getString("mesage_new_comment_count", "");
    if (StringUtils.isEmpty(json)) {
      return Pair.create("0", "");
    }
    JSONObject obj = EventParamsBuilder.parse(json);
    if (obj != null) {
      return Pair.create(obj.optString("uid"), obj.optString("new_msg"));
    }
    return Pair.create("0", "");
  }

  @Override
  public NewMessageCountEvent getNewComments() {
    if (newComment == null) {
      Pair<String, String> commentCountPair = getCommentCountPair();
      String savedUserId = commentCountPair.first;
      NewMessageCountEvent event = null;

      String userId = getCurrentUserKey();
      if (StringUtils.equal(savedUserId, userId)) {
        event = NewMessageCountEvent.parse(commentCountPair.second);
      }
      newComment = event == null ? new NewMessageCountEvent() : event;
    }
    return newComment;
  }

  @Override
  public NewFollowVideoEvent getCurrentMessage() {
    return newMessage;
  }

  @Override
  public void onLoginStateChanged(boolean isLogin, int platform) {
    String uid = getCurrentUserKey();
    String savedUid = getCommentCountPair().first;
    if (!StringUtils.equal(savedUid, uid)) {
      BaseApplication.getMainHandler().post(new NewCommentResetTask(this));
    }
  }

  @Override
  public void setCurrentMessage(NewFollowVideoEvent msg) {
    newMessage = msg;
    if (newMessage != null) {
      MessageBus.post(msg);
    }
  }

  private String getCurrentUserKey() {
    if (accountService.isLoggedIn()) {
      return String.valueOf(accountService.getUserId());
    } else {
      return AppLog.getDeviceId();
    }
  }
}
