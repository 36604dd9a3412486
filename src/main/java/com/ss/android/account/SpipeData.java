/*
 * Keeps the signed-in account for the whole process in one object: profile fields, session key,
 * and per-platform bound, synced and publish state, saved to the "com.ss.spipe_setting"
 * preferences. init must run before getInstance. loadSettings restores state once, and
 * saveSettings writes it back whenever a login result or logout changes it. Login, refresh and
 * bind requests run as background AccountSessionData or PlatformBindRequest objects that report
 * through the main-looper handler, so handleMsg and everything it calls run on the main thread.
 * Version counters decide when an on-resume refresh is due, and results go out to listeners,
 * callbacks, AccountDelegate and the message bus.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.prefs.PrefsHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.services.core.ServiceManager;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.ActionSettingsListener;
import com.ss.android.account.activity.AuthActivity;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.bus.event.LoginTipEvent;
import com.ss.android.account.bus.event.LogoutFailEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.prefs.Platform;
import com.ss.android.account.session.AccountSessionData;
import com.ss.android.account.helper.LoginResultCallback;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.session.PlatformBindRequest;
import com.ss.android.account.share.model.UserInfoModel;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.SessionHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.model.CommonUserAuthInfo;
import com.zenretor.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageCallback so the handler field delivers every background result to handleMsg.
 */
public class SpipeData implements CallbackHandler.MessageCallback {
   /**
    * Created by init; getInstance throws until then.
    */
   private static SpipeData instance;
   public static final String loginUrl;
   public static final String loginContinueUrl;
   public static final String logoutUrl;
   public static final String ssoSwitchBindUrl;
   public static final String passportLoginUrl;
   public static final String userInfoUrl;
   public static final String userLogoutUrl;
   public static final String userUpdateUrl;
   public static final String modifyGenderUrl;
   public static final String uploadPhotoUrl;
   public static final String blockCreateUrl;
   public static final String blockCancelUrl;
   public static final String followUrl;
   public static final String unfollowUrl;
   public static final String batchItemActionUrl;
   public static final String appShareUrl;
   /**
    * Action names indexed by id, with null marking ids that have no name; slot 0 is null, so id 0
    * doubles as "unknown".
    */
   private static final String[] platformNames;
   /**
    * Reverse lookup from name to id, filled once in the static block; for example "share" maps to
    * 7.
    */
   private static final ConcurrentHashMap<String, Integer> platformIds;
   private int userGender;
   private boolean generated;
   private String avatarUrl;
   private boolean userVerified;
   private boolean recommendAllowed;
   private String recommendHintMessage;
   private String errorTip;
   private CommonUserAuthInfo userAuthInfo;
   /**
    * Written to preferences right away by setLoginMethod and again on every saveSettings.
    */
   public int loginMethod;
   private boolean loggedIn = false;
   private String userName = "";
   private String screenName = "";
   private String description = "";
   private int userScore = 0;
   private long userId = 0L;
   private String sessionKey = "";
   /**
    * Generation counter, bumped by startLogin, clearLoginState and once by loadSettings; session
    * tasks are started with it.
    */
   private int version = 0;
   /**
    * Set to version when a task starts and to -1 when its result reaches handleMsg, so version !=
    * currentVersion means no task is pending for the current generation.
    */
   private int currentVersion = 0;
   /**
    * Catches up with version when a result or a session expiry is handled; refreshOnResume
    * compares it with version to pick between its 20-minute and 25-second waits.
    */
   private int loginVersion = 0;
   /**
    * Stamped by startLoginTask; refreshOnResume measures its waits from it.
    */
   private long lastActionTime = 0L;
   /**
    * Last platform found expired by checkExpiredPlatforms, set before its dialog listeners are
    * created.
    */
   Platform expiredPlatform = null;
   private long pgcMediaId = 0L;
   private String pgcAvatarUrl = "";
   private String pgcName = "";
   public long mediaId = 0L;
   /**
    * Time of the last weibo expiry prompt; isWeiboExpiredTimeReached updates it in memory and
    * saveSettings persists it.
    */
   private long lastWeiboExpiredTime = 0L;
   private ListenerContainer<LoginStateListener> loginListeners = new ListenerContainer<>();
   private ListenerContainer<LoginResultCallback> loginCallbacks = new ListenerContainer<>();
   /**
    * Bound to the main looper, so results posted by background requests are handled on the main
    * thread.
    */
   protected final CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);
   /**
    * Stamped by startLogin, startLogoutThread and handleLoginState.
    */
   long lastUpdateTime = 0L;
   final Context appContext;
   /**
    * Guards loadSettings so preferences are read only once per instance.
    */
   private boolean initialized;
   private final Platform[] loginPlatforms;
   private final Platform[] sessionPlatforms;
   private final Platform[] shareTargets;
   private final Platform[] allShareTargets;
   private final Platform[] defaultPlatforms;

   static {
      loginUrl = buildIsubUrl("/2/auth/login/v2/");
      loginContinueUrl = buildIsubUrl("/2/auth/login_continue/");
      logoutUrl = buildIsubUrl("/2/auth/logout/");
      ssoSwitchBindUrl = buildIsubUrl("/2/auth/sso_switch_bind/");
      passportLoginUrl = buildIsubUrl("/passport/auth/login/");
      userInfoUrl = buildIsubUrl("/2/user/info/");
      userLogoutUrl = buildIsubUrl("/2/user/logout/");
      userUpdateUrl = buildIsubUrl("/2/user/update/v2/");
      modifyGenderUrl = buildIbUrl("/2/essay/zone/modify_gender/");
      uploadPhotoUrl = buildIsubUrl("/2/user/upload_photo/");
      blockCreateUrl = buildIbUrl("/user/block/create/");
      blockCancelUrl = buildIbUrl("/user/block/cancel/");
      followUrl = buildIsubUrl("/2/relation/follow/");
      unfollowUrl = buildIsubUrl("/2/relation/unfollow/");
      batchItemActionUrl = buildIsubUrl("/2/data/batch_item_action/");
      appShareUrl = buildIsubUrl("/2/data/v2/app_share/");
      platformNames = new String[]{null, "digg", "bury", "download", "repin", "unrepin", "play", "share", "comment", "dislike", "undislike", "share_weixin", "share_wx_moments", "share_system", null, "share_qq", null, "share_qzone", "like", "unlike", null, null, "undigg", "unbury"};
      platformIds = new ConcurrentHashMap<String, Integer>();

      // Starts at 1 and skips null or empty names, so slot 0 and the unnamed gaps never enter the
      // map.
      for(int index = 1; index < platformNames.length; ++index) {
         if(!StringUtils.isEmpty(platformNames[index])) {
            platformIds.put(platformNames[index], index);
         }
      }

   }

   private SpipeData(Context context) {
      this.appContext = context.getApplicationContext();
      this.initialized = false;
      // SECOND, THIRD and FOURTH are the same objects here and in shareTargets, so bound and
      // synced flags set through either array are seen through the other.
      this.loginPlatforms = new Platform[]{Platform.MOBILE, Platform.SECOND, Platform.THIRD, Platform.FOURTH};
      // Assigned by reference, not copied; allShareTargets below is likewise the shareTargets
      // array itself.
      this.sessionPlatforms = this.loginPlatforms;
      this.shareTargets = new Platform[]{Platform.SECOND, Platform.THIRD, Platform.FOURTH};
      this.allShareTargets = this.shareTargets;
      this.defaultPlatforms = new Platform[]{Platform.THIRD};
   }

   /**
    * Endpoints are split between two hosts; this one serves gender, block and cancel-block paths.
    */
   private static String buildIbUrl(String path) {
      StringBuilder builder = new StringBuilder();
      builder.append("https://ib.service.example");
      builder.append(path);
      return builder.toString();
   }

   /**
    * Host for all other endpoint paths built in the static block.
    */
   private static String buildIsubUrl(String path) {
      StringBuilder builder = new StringBuilder();
      builder.append("https://isub.service.example");
      builder.append(path);
      return builder.toString();
   }

   /**
    * Example: buildLoginUrl("a b") gives loginUrl + "?platform=a%20b", followed by whatever
    * AppLog.appendCommonParams appends.
    */
   public static String buildLoginUrl(String platform) {
      StringBuilder builder = new StringBuilder(loginUrl);
      builder.append("?platform=").append(Uri.encode(platform));
      AppLog.appendCommonParams(builder, false);
      return builder.toString();
   }

   /**
    * Both values are URL-encoded, and unbind_exist=1 is always added before the common params.
    */
   public static String buildLoginContinueUrl(String platform, String authToken) {
      StringBuilder builder = new StringBuilder(loginContinueUrl);
      builder.append("?platform=").append(Uri.encode(platform));
      builder.append("&auth_token=").append(Uri.encode(authToken));
      builder.append("&unbind_exist=1");
      AppLog.appendCommonParams(builder, false);
      return builder.toString();
   }

   /**
    * Unlike the two login builders, no common params are appended here.
    */
   public static String buildLogoutUrl(String platform) {
      StringBuilder builder = new StringBuilder(logoutUrl);
      builder.append("?platform=").append(Uri.encode(platform));
      return builder.toString();
   }

   /**
    * Ids outside 1..length-1 give null, and so do ids whose slot is null, such as 14.
    */
   public static String getPlatformName(int id) {
      String name;
      if(id > 0 && id < platformNames.length) {
         name = platformNames[id];
      } else {
         name = null;
      }

      return name;
   }

   /**
    * Null and unknown names give 0, and the range check keeps any mapped value within 1..length-1;
    * for example getPlatformId("like") returns 18.
    */
   public static int getPlatformId(String name) {
      int id;
      if(name == null) {
         id = 0;
      } else {
         Integer value = platformIds.get(name);
         if(value == null) {
            id = 0;
         } else {
            id = value;
            if(id <= 0 || id >= platformNames.length) {
               id = 0;
            }
         }
      }

      return id;
   }

   /**
    * Only the first call builds the instance, so later calls keep it even with another Context;
    * when Logger.debug() is on, the call only logs the instance and pid.
    */
   public static void init(Context context) {
      if(instance == null) {
         instance = new SpipeData(context);
      }

      if(Logger.debug()) {
         StringBuilder builder = new StringBuilder();
         builder.append(" SpipeData = ");
         builder.append(instance.toString());
         builder.append(" pid = ");
         builder.append(String.valueOf(android.os.Process.myPid()));
         Logger.d("Process", builder.toString());
      }

   }

   /**
    * Throws IllegalStateException until init has run.
    */
   public static SpipeData getInstance() {
      if(instance == null) {
         throw new IllegalStateException("SpipeData not inited");
      } else {
         return instance;
      }
   }

   /**
    * Starts a background refresh only when no task is pending for the current generation and
    * enough time has passed since lastActionTime. For example, with version == loginVersion and 30
    * minutes elapsed, the early return is skipped. A task then starts if the activity is not an
    * authorization screen and the network is up.
    */
   public void refreshOnResume(Activity activity) {
      if(this.version != this.currentVersion) {
         long now = System.currentTimeMillis();
         // When version == loginVersion, the first clause is true, so the return needs elapsed <=
         // 1200000 ms (20 minutes). Otherwise the second clause is true and the return needs
         // elapsed <= 25000 ms (25 seconds).
         if((this.version == this.loginVersion || now - this.lastActionTime <= 25000L) && (this.version != this.loginVersion || now - this.lastActionTime <= 1200000L)) {
            return;
         }

         // No refresh is started while an AuthorizeActivity or AuthActivity is being resumed.
         if(!(activity instanceof AuthorizeActivity) && !(activity instanceof AuthActivity)) {
            if(LoginHelper.isNetworkAvailable()) {
               // Marking the task pending first makes later resumes return early until handleMsg
               // resets currentVersion to -1.
               this.currentVersion = this.version;
               this.startLoginTask(activity, this.currentVersion, 0);
            }
         }
      }

   }

   public void addLoginListener(LoginStateListener listener) {
      this.loginListeners.add(listener);
   }

   public void removeLoginListener(LoginStateListener listener) {
      this.loginListeners.remove(listener);
   }

   public void addLoginCallback(LoginResultCallback callback) {
      this.loginCallbacks.add(callback);
   }

   public void removeLoginCallback(LoginResultCallback callback) {
      this.loginCallbacks.remove(callback);
   }

   public Platform[] getPlatforms() {
      return this.allShareTargets;
   }

   /**
    * Returns an empty list when logged out; otherwise the bound share targets in array order.
    */
   public List<Platform> getLoggedInPlatforms() {
      List<Platform> platforms = new ArrayList<>();
      if(this.loggedIn) {
         for(Platform platform : this.allShareTargets) {
            if(platform.bound) {
               platforms.add(platform);
            }
         }
      }

      return platforms;
   }

   // Encodes the platform index in the low four bits with 0x80 marking a platform login.
   int getPlatformFlag(boolean usePlatform, String platformName) {
      // Example: a name matching allShareTargets[1] gives 1 & 15 | 128 = 129. usePlatform false,
      // an empty name or an unknown name gives 0.
      int flag = 0;
      if(usePlatform && !StringUtils.isEmpty(platformName)) {
         int index = 0;
         while(true) {
            if(index >= this.allShareTargets.length) {
               index = -1;
               break;
            }

            if(this.allShareTargets[index].name.equals(platformName)) {
               break;
            }

            ++index;
         }

         if(index >= 0) {
            flag = index & 15 | 128;
         }
      }

      return flag;
   }

   /**
    * True only for a non-cancelled result whose "callback" extra has a scheme starting with
    * "snssdk" and an error_name query parameter equal to "connect_switch".
    */
   public boolean isConnectSwitchCallback(int resultCode, Intent intent) {
      boolean connectSwitch = false;
      // A resultCode of 0 is Activity.RESULT_CANCELED, so cancelled results never count.
      if(resultCode != 0 && intent != null) {
         Bundle extras = intent.getExtras();
         if(extras != null && extras.containsKey("callback")) {
            String callback = extras.getString("callback");
            // A callback string that fails to parse is treated as no switch.
            try {
               Uri uri = Uri.parse(callback);
               String scheme = uri.getScheme();
               if(scheme != null && scheme.startsWith("snssdk") && "connect_switch".equals(uri.getQueryParameter("error_name"))) {
                  connectSwitch = true;
               }
            } catch (Exception e) {
            }
         }
      }

      return connectSwitch;
   }

   /**
    * With usePlatform false the flag is 0, so a plain session login starts.
    */
   public void loginWithPlatform(Context context, String platform, boolean usePlatform) {
      this.startLogin(context, this.getPlatformFlag(usePlatform, platform));
   }

   public void loginWithPlatformTokens(Context context, String platform, String arg1, String arg2, String arg3) {
      this.loginWithPlatformTokensAndFlag(context, platform, arg1, arg2, arg3, (String)null, false);
   }

   public void loginWithPlatformTokensAndFlag(Context context, String platform, String arg1, String arg2, String arg3, String extra, boolean flag) {
      this.loginWithPlatformTokensFull(context, platform, arg1, arg2, arg3, extra, flag, (Map)null);
   }

   /**
    * Uses the current version without bumping it, unlike startLogin; the outcome comes back
    * through handler.
    */
   public void loginWithPlatformTokensFull(Context context, String platform, String arg1, String arg2, String arg3, String extra, boolean flag, Map params) {
      int platformFlag = this.getPlatformFlag(true, platform);
      (new AccountSessionData(context, this.handler, this.version, platform, arg1, arg2, arg3, platformFlag, extra, flag, params)).start();
   }

   public void loginWithPlatformId(Context context, String platform, String platformId) {
      this.loginWithPlatformIdAndFlag(context, platform, platformId, (String)null, false);
   }

   /**
    * Same path as the token variant but with a platform id; the version is not bumped.
    */
   public void loginWithPlatformIdAndFlag(Context context, String platform, String platformId, String extra, boolean flag) {
      int platformFlag = this.getPlatformFlag(true, platform);
      (new AccountSessionData(context, this.handler, this.version, platform, platformId, platformFlag, extra, flag)).start();
   }

   /**
    * Opens a new generation: version and currentVersion move to the same new value, the task
    * carries it, and it is returned to the caller.
    */
   int startLogin(Context context, int flag) {
      this.lastUpdateTime = System.currentTimeMillis();
      ++this.version;
      this.currentVersion = this.version;
      this.startLoginTask(context, this.currentVersion, flag);
      return this.currentVersion;
   }

   /**
    * Reruns the session task with the existing currentVersion; it does not open a new generation
    * or stamp lastUpdateTime.
    */
   public void refreshSession(Context context) {
      this.startLoginTask(context, this.currentVersion, 0);
   }

   /**
    * An empty name is rejected with error 107 and a logged-out user with 105, both through the
    * login callbacks before any request starts.
    */
   public void bindPlatform(Context context, String platform) {
      if(StringUtils.isEmpty(platform)) {
         this.notifyLoginCallbacks(false, 107, (String)null);
      } else if(!this.loggedIn) {
         this.notifyLoginCallbacks(false, 105, (String)null);
      } else {
         (new PlatformBindRequest(context, this.handler, platform, 0, 1)).start();
      }
   }

   public void logout() {
      this.startLogoutThread(false);
   }

   /**
    * logout() always passes false here, so a failure is reported through message 1018.
    */
   private void startLogoutThread(boolean silent) {
      this.lastUpdateTime = System.currentTimeMillis();
      (new LogoutThread(this, "LogoutThread", IRequest.Priority.HIGH, silent)).start();
   }

   /**
    * Makes a blocking GET to userLogoutUrl. On a "success" message it posts 1017, which clears the
    * session on the main thread, and returns without a failure message. Otherwise the error code
    * stays 18 unless the response's data block or the thrown error supplies another. Unless
    * silent, a 1018 message then carries that code and description.
    */
   void handleLogoutResponse(boolean silent) {
      int errorCode = 18;
      String description = "";

      // Any Throwable, including a JSON parse error on a non-empty body, is mapped to an error
      // code by AccountDelegate.
      try {
         String response = LoginHelper.executeGet(1024, (new StringBuilder(userLogoutUrl)).toString());
         if(!StringUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            if("success".equals(json.getString("message"))) {
               String newSessionKey = json.optString("session_key");
               this.handler.obtainMessage(1017, newSessionKey).sendToTarget();
               return;
            }

            JSONObject data = json.optJSONObject("data");
            if(data != null) {
               errorCode = data.optInt("error_code");
               description = data.optString("description");
            }
         }
      } catch (Throwable e) {
         errorCode = AccountDelegate.getInstance().getErrorCode(this.appContext, e);
      }

      if(!silent) {
         Message message = this.handler.obtainMessage(1018);
         message.arg1 = errorCode;
         message.obj = description;
         this.handler.sendMessage(message);
      }
   }

   public void clearSession() {
      this.clearLoginState(true);
   }

   /**
    * Wipes state only when logged in. All three counters move to one new value, so version ==
    * currentVersion and refreshOnResume does not refresh. With notify set, message 1000 (arg1 0)
    * is sent even if already logged out, and handleMsg reports it as success.
    */
   void clearLoginState(boolean notify) {
      if(this.loggedIn) {
         this.loggedIn = false;
         this.userId = 0L;
         AppLog.setUserId(this.userId);
         this.sessionKey = "";
         AppLog.setSessionKey(this.sessionKey);
         this.userName = "";
         this.userGender = 0;
         this.screenName = "";
         this.description = "";
         this.userScore = 0;
         this.userVerified = false;
         this.recommendAllowed = false;
         ++this.version;
         this.currentVersion = this.version;
         this.loginVersion = this.version;
         this.userAuthInfo = null;
         // Bound flags are cleared before saveSettings, so the saved "platforms" and
         // "publish_selected_platforms" lists come out empty.
         Platform[] platforms = this.allShareTargets;
         int length = platforms.length;

         for(int index = 0; index < length; ++index) {
            platforms[index].bound = false;
         }

         this.mediaId = 0L;
         this.saveSettings(this.appContext);
      }

      if(notify) {
         this.handler.sendEmptyMessage(1000);
      }

   }

   /**
    * Stamps lastActionTime for refreshOnResume's waits, then runs the task in the background with
    * the given version and flag.
    */
   private void startLoginTask(Context context, int version, int flag) {
      this.lastActionTime = System.currentTimeMillis();
      (new AccountSessionData(context, this.handler, version, flag)).start();
   }

   @Override
   public void handleMsg(Message msg) {
      switch(msg.what) {
      case 1000:
         // A positive arg1 carries an error. sendEmptyMessage(1000) from clearLoginState leaves
         // arg1 at 0 and so reports success.
         if(msg.arg1 > 0) {
            this.notifyLoginStateChanged(false, msg.arg1);
         } else {
            this.notifyLoginStateChanged(true, 0);
         }
         break;
      case 1001:
         // Marks the generation answered: loginVersion catches up, and currentVersion -1 lets
         // refreshOnResume start the next refresh when due.
         this.loginVersion = this.version;
         this.currentVersion = -1;
         this.handleLoginState(msg);
         break;
      case 1002:
         // A failed result also frees the pending slot, but loginVersion moves only for error 105
         // in handleLoginError.
         this.currentVersion = -1;
         this.handleLoginError(msg);
         break;
      case 1007:
         // A String payload replaces both userName and screenName; any other payload leaves them
         // unchanged but still reports success.
         if(msg.obj instanceof String) {
            String name = (String)msg.obj;
            this.userName = name;
            this.screenName = name;
         }

         this.notifyLoginCallbacks(true, 0, (String)null);
         break;
      case 1008:
         String errorMessage = null;
         // A non-String payload reports the failure with a null message.
         if(msg.obj instanceof String) {
            errorMessage = (String)msg.obj;
         }

         this.notifyLoginCallbacks(false, msg.arg1, errorMessage);
         break;
      case 1017:
         // A successful logout clears local state, and its message 1000 then reaches the
         // listeners.
         this.clearSession();
         break;
      case 1018:
         this.showLogoutFailure(msg);
      }

   }

   /**
    * Code 1037 keeps the description from msg.obj. Codes 12, 14 and 15 each pick their own string
    * resource, and any other code picks the unknown-failure text. The event is posted with success
    * false.
    */
   void showLogoutFailure(Message msg) {
      int errorCode = msg.arg1;
      int messageRes;
      switch(errorCode) {
      case 12:
         messageRes = R.string.ss_logout_fail_no_connection;
         break;
      case 14:
         messageRes = R.string.ss_logout_fail_network_timeout;
         break;
      case 15:
         messageRes = R.string.ss_logout_fail_network_error;
         break;
      case 1037:
         messageRes = 0;
         break;
      default:
         messageRes = R.string.ss_logout_fail_unknown;
      }

      LogoutFailEvent event = new LogoutFailEvent();
      event.success = false;
      event.errorCode = errorCode;
      if(messageRes != 0) {
         event.errorMessage = this.appContext.getResources().getString(messageRes);
      } else {
         event.errorMessage = (String)msg.obj;
      }

      MessageBus.post(event);
   }

   /**
    * Merges a LoginStateData into the fields, setting changed only where a value differs. Settings
    * are saved and the session key pushed to AppLog only on a real change. A non-LoginStateData
    * payload or a userId <= 0 reports failure, and userId <= 0 also wipes a logged-in profile. On
    * success the reported error is msg.arg1; otherwise it stays the unknown-failure resource id.
    */
   public void handleLoginState(Message msg) {
      boolean changed = false;
      boolean success = true;
      this.lastUpdateTime = System.currentTimeMillis();
      int error = R.string.ss_states_fail_unknown;
      if(!(msg.obj instanceof AccountSessionData.LoginStateData)) {
         success = false;
      } else {
         AccountSessionData.LoginStateData data = (AccountSessionData.LoginStateData)msg.obj;
         long newUserId = data.userId;
         if(newUserId <= 0L) {
            if(this.loggedIn) {
               this.loggedIn = false;
               this.userId = 0L;
               this.userName = "";
               this.userGender = 0;
               this.screenName = "";
               this.avatarUrl = "";
               this.description = "";
               this.userScore = 0;
               this.userVerified = false;
               this.recommendAllowed = false;
               this.sessionKey = "";
               this.userAuthInfo = null;
               changed = true;
            }

            success = false;
         } else {
            // wasLoggedIn separates a fresh login, which resets and reselects platform sync and
            // publish choices, from a refresh, which keeps them.
            boolean wasLoggedIn = this.loggedIn;
            if(!this.loggedIn) {
               this.loggedIn = true;
               changed = true;

               // Failures from cookie sync or SessionHelper are swallowed, so they cannot stop the
               // login merge.
               try {
                  CookieSyncManager.getInstance().sync();
                  SessionHelper.onLoggedIn();
               } catch (Throwable e) {
               }
            }

            if(this.userId != newUserId) {
               this.userId = newUserId;
               AppLog.setUserId(this.userId);
               changed = true;
            }

            if(!StringUtils.equal(this.userName, data.userName)) {
               this.userName = data.userName;
               changed = true;
            }

            if(!StringUtils.equal(this.screenName, data.screenName)) {
               this.screenName = data.screenName;
               changed = true;
            }

            if(this.userGender != data.gender) {
               this.userGender = data.gender;
               changed = true;
            }

            if(!StringUtils.equal(this.description, data.description)) {
               this.description = data.description;
               changed = true;
            }

            if(!StringUtils.equal(this.avatarUrl, data.avatarUrl)) {
               this.avatarUrl = data.avatarUrl;
               changed = true;
            }

            if(this.userVerified != data.userVerified) {
               this.userVerified = data.userVerified;
               changed = true;
            }

            if(!StringUtils.equal(this.pgcAvatarUrl, data.pgcAvatarUrl)) {
               this.pgcAvatarUrl = data.pgcAvatarUrl;
               changed = true;
            }

            if(this.mediaId != data.mediaId) {
               this.mediaId = data.mediaId;
               changed = true;
            }

            if(!StringUtils.equal(this.pgcName, data.pgcName)) {
               this.pgcName = data.pgcName;
               changed = true;
            }

            if(this.pgcMediaId != data.pgcMediaId) {
               this.pgcMediaId = data.pgcMediaId;
               changed = true;
            }

            if(this.recommendAllowed != data.recommendAllowed) {
               this.recommendAllowed = data.recommendAllowed;
               changed = true;
            }

            if(!StringUtils.equal(this.recommendHintMessage, data.recommendHintMessage)) {
               this.recommendHintMessage = data.recommendHintMessage;
               changed = true;
            }

            if(!StringUtils.equal(this.sessionKey, data.sessionKey)) {
               this.sessionKey = data.sessionKey;
               changed = true;
            }

            // A change is seen when exactly one side is null or when equals reports a difference.
            if(this.userAuthInfo != null ? !this.userAuthInfo.equals(data.userAuthInfo) : data.userAuthInfo != null) {
               this.userAuthInfo = data.userAuthInfo;
               changed = true;
            }

            // Copied without counting as a change, so generated alone never triggers a save.
            this.generated = data.generated;

            // bound is rebuilt from data.platforms on every result, so a platform missing from the
            // response ends up unbound.
            for(Platform platform : this.loginPlatforms) {
               platform.bound = false;
               // A fresh login resets the sync and publish selections of every platform.
               if(!wasLoggedIn) {
                  if(platform.synced || platform.publishSelected) {
                     changed = true;
                  }

                  platform.synced = false;
                  platform.publishSelected = false;
               }

               Platform boundPlatform = data.platforms.get(platform.name);
               if(boundPlatform != null) {
                  platform.bound = true;
                  platform.userId = boundPlatform.userId;
                  platform.avatarUrl = boundPlatform.avatarUrl;
                  platform.userName = boundPlatform.userName;
                  platform.accessToken = boundPlatform.accessToken;
                  platform.refreshToken = boundPlatform.refreshToken;
                  if(!wasLoggedIn) {
                     if(!platform.synced || !platform.publishSelected) {
                        changed = true;
                     }

                     // A bound qzone_sns stays unsynced and unselected after a fresh login.
                     if(!"qzone_sns".equals(platform.name)) {
                        platform.synced = true;
                        platform.publishSelected = true;
                     }
                  }

                  // A bound platform gets expireTime -1, which saveSettings skips and
                  // checkExpiredPlatforms treats as expired.
                  platform.expireTime = -1L;
               }
            }

            error = msg.arg1;
            this.loggedIn = true;
         }
      }

      if(changed) {
         this.saveSettings(this.appContext);
         AppLog.setSessionKey(this.sessionKey);
      }

      this.notifyLoginStateChanged(success, error);
   }

   /**
    * Order: AccountDelegate first, then the ActionSettingsListener service if registered, then
    * each registered listener, skipping null entries.
    */
   void notifyLoginStateChanged(boolean success, int error) {
      AccountDelegate.getInstance().onAccountRefresh(success, error);
      ActionSettingsListener settingsListener = ServiceManager.getService(ActionSettingsListener.class);
      if(settingsListener != null) {
         settingsListener.onAccountChanged();
      }

      for(LoginStateListener listener : this.loginListeners) {
         if(listener != null) {
            listener.onLoginStateChanged(success, error);
         }
      }

   }

   /**
    * On success each callback also gets onAccountInfoLoaded(null) after onModifyNameResult.
    */
   void notifyLoginCallbacks(boolean success, int error, String errorMessage) {
      for(LoginResultCallback callback : this.loginCallbacks) {
         if(callback != null) {
            callback.onModifyNameResult(success, error, errorMessage);
            if(success) {
               callback.onAccountInfoLoaded((Bundle)null);
            }
         }
      }

   }

   void notifyBundleCallbacks(Bundle bundle) {
      for(LoginResultCallback callback : this.loginCallbacks) {
         if(callback != null) {
            callback.onAccountInfoLoaded(bundle);
         }
      }

   }

   /**
    * Error 111 only stores the tip and posts a LoginTipEvent, skipping the listeners. Error 105
    * clears the login without its own 1000 message, because the listeners get the failure below.
    * Other codes map to string resource ids passed as the error.
    */
   protected void handleLoginError(Message msg) {
      int errorCode = msg.arg1;
      Bundle data = msg.getData();
      int messageRes;
      switch(errorCode) {
      case 12:
         messageRes = R.string.ss_states_fail_no_connection;
         break;
      case 14:
         messageRes = R.string.ss_states_fail_network_timeout;
         break;
      case 15:
         messageRes = R.string.ss_states_fail_network_error;
         break;
      case 111:
         if(data != null) {
            this.errorTip = data.getString("bundle_error_tip");
         }

         MessageBus.post(new LoginTipEvent(data));
         return;
      case 105:
         // clearLoginState then moves all three counters to one new value, so this assignment is
         // overtaken when it wipes a logged-in state.
         this.loginVersion = this.version;
         messageRes = R.string.ss_states_fail_session_expire;
         this.clearLoginState(false);
         break;
      default:
         messageRes = R.string.ss_states_fail_unknown;
      }

      this.notifyLoginStateChanged(false, messageRes);
   }

   /**
    * Searches loginPlatforms, so the MOBILE entry counts here but not in hasBoundPlatform.
    */
   public boolean isBound(String name) {
      if(this.loggedIn && !StringUtils.isEmpty(name)) {
         for(Platform platform : this.loginPlatforms) {
            if(platform.bound && platform.name.equals(name)) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean hasBoundPlatform() {
      if(this.loggedIn) {
         for(Platform platform : this.allShareTargets) {
            if(platform.bound) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Matches names against the share targets only; the bound flag is not checked.
    */
   public boolean isPlatformBound(String name) {
      boolean found = false;

      for(Platform platform : this.allShareTargets) {
         if(platform.name.equals(name)) {
            found = true;
            break;
         }
      }

      return found;
   }

   public boolean isLoggedIn() {
      return this.loggedIn;
   }

   public String getAvatarUrl() {
      return this.avatarUrl;
   }

   /**
    * The main-thread runnable is posted only when the value differs; TextUtils.equals treats two
    * nulls as equal.
    */
   public void setAvatarUrl(String url) {
      boolean changed = !TextUtils.equals(url, this.avatarUrl);
      this.avatarUrl = url;
      if(changed) {
         BaseApplication.getMainHandler().post(new AvatarChangedRunnable(this));
      }

   }

   public String getUserName() {
      return this.userName;
   }

   public int getGender() {
      return this.userGender;
   }

   public String getScreenName() {
      return this.screenName;
   }

   public String getDescription() {
      return this.description;
   }

   /**
    * Same change test as setAvatarUrl; an unchanged description posts nothing.
    */
   public void setDescription(String text) {
      boolean changed = !TextUtils.equals(text, this.description);
      this.description = text;
      if(changed) {
         BaseApplication.getMainHandler().post(new DescriptionChangedRunnable(this));
      }

   }

   /**
    * Values outside 0..2 are ignored, keeping the previous gender.
    */
   public void setGender(int gender) {
      if(gender >= 0 && gender <= 2) {
         this.userGender = gender;
      }

   }

   public long getUserId() {
      return this.userId;
   }

   public long getPgcMediaId() {
      return this.pgcMediaId;
   }

   public String getErrorTip() {
      return this.errorTip;
   }

   public boolean isUserVerified() {
      return this.userVerified;
   }

   public CommonUserAuthInfo getUserAuthInfo() {
      return this.userAuthInfo;
   }

   /**
    * Runs once per instance; later calls do nothing, even with another Context.
    */
   public void loadSettings(Context context) {
      if(!this.initialized) {
         this.initialized = true;
         SharedPreferences prefs = context.getSharedPreferences("com.ss.spipe_setting", 0);
         this.loggedIn = prefs.getBoolean("is_login", false);
         this.userId = prefs.getLong("user_id", 0L);
         this.sessionKey = prefs.getString("session_key", "");
         this.userName = prefs.getString("user_name", "");
         this.userGender = prefs.getInt("user_gender", 0);
         this.screenName = prefs.getString("screen_name", "");
         this.userVerified = prefs.getBoolean("user_verified", false);
         this.avatarUrl = prefs.getString("avatar_url", "");
         this.description = prefs.getString("user_description", "");
         this.userScore = prefs.getInt("user_score", 0);
         this.recommendAllowed = prefs.getBoolean("is_recommend_allowed", false);
         this.recommendHintMessage = prefs.getString("recommend_hint_message", "");
         this.lastWeiboExpiredTime = prefs.getLong("last_show_weibo_expired_time", 0L);
         this.loginMethod = prefs.getInt("user_login_method", 0);
         this.mediaId = prefs.getLong("media_id", 0L);
         // Repairs mismatched stored pairs. For example, is_login true with user_id 0 becomes
         // logged out, and an id stored without login is zeroed.
         if(this.loggedIn && this.userId <= 0L) {
            this.loggedIn = false;
            this.userId = 0L;
         } else if(!this.loggedIn && this.userId > 0L) {
            this.userId = 0L;
         }

         // version becomes 1 while currentVersion and loginVersion stay 0, and lastActionTime is
         // still 0, so the first refreshOnResume can start a refresh at once.
         ++this.version;
         String authInfo = prefs.getString("user_auth_info", "");
         if(!TextUtils.isEmpty(authInfo)) {
            try {
               this.userAuthInfo = CommonUserAuthInfo.extractFromJson(new JSONObject(authInfo));
            } catch (JSONException e) {
               e.printStackTrace();
               this.userAuthInfo = null;
            }
         } else {
            this.userAuthInfo = null;
         }

         try {
            HashMap<String, String> names = new HashMap<>();
            // The two lists are comma-separated platform names; the expire data is a JSON object
            // from platform name to a time in ms.
            String platforms = prefs.getString("platforms", (String)null);
            String publishSelected = prefs.getString("publish_selected_platforms", (String)null);
            String expirePlatforms = prefs.getString("expire_platforms", (String)null);
            JSONObject expireTimes;
            if(StringUtils.isEmpty(expirePlatforms)) {
               expireTimes = new JSONObject();
            } else {
               expireTimes = new JSONObject(expirePlatforms);
            }

            if(!StringUtils.isEmpty(platforms)) {
               String[] parts = platforms.split(",");
               if(parts != null && parts.length > 0) {
                  for(String part : parts) {
                     names.put(part, part);
                  }

                  // Expire times are read only inside this branch, so they load only when the
                  // synced list is non-empty.
                  for(Platform platform : this.allShareTargets) {
                     if(names.containsKey(platform.name)) {
                        platform.synced = true;
                     }

                     // optLong falls back to -1 when the stored value is not a number.
                     if(!expireTimes.isNull(platform.name)) {
                        platform.expireTime = expireTimes.optLong(platform.name, -1L);
                     }
                  }
               }
            }

            names.clear();
            if(!StringUtils.isEmpty(publishSelected)) {
               String[] parts = publishSelected.split(",");
               if(parts != null && parts.length > 0) {
                  for(String part : parts) {
                     names.put(part, part);
                  }

                  for(Platform platform : this.allShareTargets) {
                     if(names.containsKey(platform.name)) {
                        platform.publishSelected = true;
                     }
                  }
               }
            }
         } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("load selection exception: ");
            builder.append(e);
            Logger.d("snssdk", builder.toString());
         }

         try {
            HashMap<String, String> names = new HashMap<>();
            String showedPlatforms = prefs.getString("showed_platforms", (String)null);
            if(!StringUtils.isEmpty(showedPlatforms)) {
               String[] parts = showedPlatforms.split(",");
               if(parts != null && parts.length > 0) {
                  for(String part : parts) {
                     names.put(part, null);
                  }

                  for(Platform platform : this.allShareTargets) {
                     if(names.containsKey(platform.name)) {
                        platform.showed = true;
                     }
                  }
               }
            }
         } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("load showed platform exception: ");
            builder.append(e);
            Logger.d("snssdk", builder.toString());
         }

         // bound is never restored from storage; it stays false until the next login result fills
         // it.
         for(int index = 0; index < this.loginPlatforms.length; ++index) {
            this.loginPlatforms[index].bound = false;
         }

         // A session id from the old storage format is moved into a cookie.
         String session = prefs.getString("session", (String)null);
         Logger.d("snssdk", "loadSession: " + !StringUtils.isEmpty(session));
         if(!StringUtils.isEmpty(session)) {
            // The cookie expires 2592000000 ms (30 × 86400000, 30 days) from now, with Max-Age
            // 2591999 seconds, one second short of that. Removing "session" afterwards makes the
            // move happen once.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date expires = new Date(System.currentTimeMillis() + 2592000000L);
            StringBuilder builder = new StringBuilder();
            builder.append("sessionid=").append(session);
            builder.append("; Domain=").append(".service.example");
            builder.append("; expires=").append(format.format(expires));
            builder.append("; Max-Age=").append(2591999);
            String cookie = builder.append("; Path=/").toString();

            try {
               CookieManager.getInstance().setCookie("http://i.service.example/", cookie);
            } catch (Throwable e) {
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("session");
            PrefsHelper.apply(editor);
         }

         // AppLog learns the id and key only when a positive id was loaded.
         if(this.userId > 0L) {
            AppLog.setUserId(this.userId);
            AppLog.setSessionKey(this.sessionKey);
         }
      }

   }

   /**
    * Each list is joined with commas in array order; two matching platforms a and b give "a,b".
    * Only bound platforms enter the synced and publish lists, while the showed list ignores bound.
    * Expire times are written only when positive. Everything is committed through
    * PrefsHelper.apply.
    */
   public void saveSettings(Context context) {
      StringBuilder syncedBuilder = new StringBuilder();
      boolean first = true;

      for(Platform platform : this.allShareTargets) {
         if(platform.bound && platform.synced) {
            if(!first) {
               syncedBuilder.append(",");
            }

            syncedBuilder.append(platform.name);
            first = false;
         }
      }

      String synced = syncedBuilder.toString();
      StringBuilder publishBuilder = new StringBuilder();
      first = true;

      for(Platform platform : this.allShareTargets) {
         if(platform.bound && platform.publishSelected) {
            if(!first) {
               publishBuilder.append(",");
            }

            publishBuilder.append(platform.name);
            first = false;
         }
      }

      String publishSelected = publishBuilder.toString();
      StringBuilder showedBuilder = new StringBuilder();
      first = true;

      for(Platform platform : this.allShareTargets) {
         if(platform.showed) {
            if(!first) {
               showedBuilder.append(",");
            }

            showedBuilder.append(platform.name);
            first = false;
         }
      }

      String showed = showedBuilder.toString();
      JSONObject expireTimes = new JSONObject();

      for(Platform platform : this.allShareTargets) {
         if(platform.expireTime > 0L) {
            try {
               expireTimes.put(platform.name, platform.expireTime);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

      SharedPreferences.Editor editor = context.getSharedPreferences("com.ss.spipe_setting", 0).edit();
      editor.putString("platforms", synced);
      editor.putString("publish_selected_platforms", publishSelected);
      editor.putString("expire_platforms", expireTimes.toString());
      editor.putString("showed_platforms", showed);
      // Dropping "session" on every save keeps loadSettings from finding a leftover legacy value.
      editor.remove("session");
      editor.putBoolean("is_login", this.loggedIn);
      editor.putLong("user_id", this.userId);
      editor.putString("session_key", this.sessionKey);
      editor.putString("user_name", this.userName);
      editor.putInt("user_gender", this.userGender);
      editor.putString("screen_name", this.screenName);
      editor.putBoolean("user_verified", this.userVerified);
      editor.putString("avatar_url", this.avatarUrl);
      editor.putString("user_description", this.description);
      editor.putInt("user_score", this.userScore);
      editor.putLong("pgc_mediaid", this.pgcMediaId);
      editor.putString("pgc_avatar_url", this.pgcAvatarUrl);
      editor.putString("pgc_name", this.pgcName);
      editor.putBoolean("is_recommend_allowed", this.recommendAllowed);
      editor.putString("recommend_hint_message", this.recommendHintMessage);
      editor.putLong("last_show_weibo_expired_time", this.lastWeiboExpiredTime);
      editor.putLong("media_id", this.mediaId);
      editor.putString("user_auth_info", this.userAuthInfo != null ? this.userAuthInfo.toJson() : "");
      editor.putInt("user_login_method", this.loginMethod);
      PrefsHelper.apply(editor);
   }

   /**
    * True when more than the configured number of days has passed since lastWeiboExpiredTime; 7
    * days, for example, is 604800000 ms. A true result restarts the interval in memory, so the
    * next call is false until it passes again. The new time is stored only by the next
    * saveSettings.
    */
   public boolean isWeiboExpiredTimeReached() {
      boolean reached;
      if(System.currentTimeMillis() - this.lastWeiboExpiredTime > AccountConfig.getInstance().getWeiboExpiredIntervalDays() * 24 * 60 * 60 * 1000) {
         reached = true;
      } else {
         reached = false;
      }

      if(reached) {
         this.lastWeiboExpiredTime = System.currentTimeMillis();
      }

      return reached;
   }

   /**
    * Walks the share targets named in the comma-separated list, in array order, and shows one
    * dialog for the first expired one, then returns. sina_weibo follows isWeiboExpiredTimeReached.
    * The others count as expired when expireTime is -1 or more than 1296000000 ms (15 days) old. A
    * failing show() is swallowed.
    */
   public void checkExpiredPlatforms(String platformNames, Context context) {
      if(!StringUtils.isEmpty(platformNames) && context != null) {
         String[] names = platformNames.split(",");
         if(names != null) {
            for(Platform platform : this.allShareTargets) {
               boolean expired = false;

               for(String name : names) {
                  if(platform.name.equals(name)) {
                     if("sina_weibo".equals(platform.name)) {
                        if(this.isWeiboExpiredTimeReached()) {
                           expired = true;
                           this.expiredPlatform = platform;
                        }
                     } else if(platform.expireTime == -1L || System.currentTimeMillis() - platform.expireTime > 1296000000L) {
                        expired = true;
                        this.expiredPlatform = platform;
                     }

                     if(expired) {
                        break;
                     }
                  }
               }

               if(expired && this.appContext != null) {
                  // The label comes from the platform's nameResId and fills the placeholder in the
                  // dialog text.
                  String platformLabel = this.appContext.getString(platform.nameResId);
                  AlertDialogBuilder builder = AccountDelegate.getInstance().createDialogBuilder(context);
                  builder.setPositiveButton(R.string.expire_platform_dlg_ok, new ExpirePlatformConfirmListener(this, context));
                  builder.setNegativeButton(R.string.expire_platform_dlg_cancel, new ExpirePlatformCancelListener(this));
                  builder.setMessage(String.format(context.getString(R.string.expire_platform_dlg_content), platformLabel));

                  try {
                     builder.show();
                     return;
                  } catch (Exception e) {
                     return;
                  }
               }
            }
         }
      }

   }

   /**
    * Uses the tip saved by handleLoginError for error 111 when one is present, otherwise the
    * default bind-account string. A null activity does nothing; otherwise an event is logged after
    * the dialog is shown.
    */
   public static void showLoginDupAlert(Activity activity, boolean arg1, boolean arg2) {
      if(activity != null) {
         AlertDialogBuilder builder = AccountDelegate.getInstance().createDialogBuilder((Context)activity);
         builder.setTitle(R.string.tip);
         if(!StringUtils.isEmpty(getInstance().getErrorTip())) {
            builder.setMessage(getInstance().getErrorTip());
         } else {
            builder.setMessage(R.string.ss_states_fail_bind_account);
         }

         builder.setPositiveButton(activity.getString(R.string.label_known), new LoginDupKnownListener(activity));
         builder.setNegativeButton(activity.getString(R.string.label_need_help), new LoginDupHelpListener(activity, arg1, arg2));
         builder.show();
         EventTracker.onEvent(activity, "xiangping", "login_dup_alert");
      }

   }

   public void showLoginDialog(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position) {
      this.showLoginDialogWithCallback(activity, source, position, (Runnable)null, (AccountLoginAssistActivity.LoginResultCallback)null);
   }

   /**
    * Posts the dialog runnable 200 ms later on the main-looper handler; a null activity does
    * nothing.
    */
   public void showLoginDialogWithCallback(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position, Runnable runnable, AccountLoginAssistActivity.LoginResultCallback callback) {
      if(activity != null) {
         this.handler.postDelayed(new LoginDialogRunnable(this, activity, source, position, runnable, callback), 200L);
      }

   }

   public long getMediaId() {
      return this.mediaId;
   }

   /**
    * Persisted at once with apply, separately from saveSettings.
    */
   public void setLoginMethod(int method) {
      this.loginMethod = method;
      this.appContext.getSharedPreferences("com.ss.spipe_setting", 0).edit().putInt("user_login_method", this.loginMethod).apply();
   }

   public int getLoginMethod() {
      return this.loginMethod;
   }

   /**
    * A null model gives null. Only the profile fields and the session key are copied, and
    * recommendAllowed is true only for a positive value.
    */
   public AccountSessionData.LoginStateData buildUserInfo(UserInfoModel model) {
      AccountSessionData.LoginStateData data;
      if(model == null) {
         data = null;
      } else {
         data = new AccountSessionData.LoginStateData();
         data.userName = model.getUserName();
         data.gender = model.getGender();
         data.screenName = model.getScreenName();
         data.description = model.getDescription();
         data.userId = model.getUserId();
         data.avatarUrl = model.getAvatarUrl();
         data.generated = model.isGenerated();
         data.userVerified = model.isUserVerified();
         data.mediaId = model.getMediaId();
         data.newUser = model.isNewUser();
         data.recommendAllowed = model.getIsRecommendAllowed() > 0;
         data.recommendHintMessage = model.getRecommendHintMessage();
         data.sessionKey = model.getSessionKey();
      }

      return data;
   }

   /**
    * Logs what the user did with a login guide (5: shown by itself, 6: shown from a tab click).
    */
   public void reportGuideAction(int action) {
      // is_login is sent as 1 or 0, and a JSON error drops the event.
      JSONObject params = new JSONObject();
      try {
         params.put("action", action);
         params.put("is_login", this.loggedIn ? 1 : 0);
      } catch (JSONException e) {
         return;
      }
      AppLogger2.onEvent("login_guide", params);
   }
}
