/*
 * Keeps one process-wide copy of the current user, read from the "live_user" SharedPreferences
 * when the manager is created and written back when server data changes a stored field. Update,
 * query and upload methods run their network calls through ApiExecutor and deliver results as
 * messages to a Handler. Queries started without a Handler go to the manager's own MessageHandler,
 * whose handleMsg merges the fetched User into the cache through updateCurUser. Refresh checks
 * combine three pieces of state: whether server data has arrived, an explicit out-of-date mark,
 * and a leave timestamp measured against a three-minute window.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.compat.EditorCompat;
import com.bytedance.common.utility.collection.MessageHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.ImageModel;
import com.alvabex.feature.littlevideo.detail.entity.user.model.AvatarUri;
import com.alvabex.feature.littlevideo.detail.entity.user.model.RoomAttrs;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.alvabex.feature.littlevideo.detail.entity.user.model.UserStats;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the callback for its own MessageHandler, so results of the no-argument queryUser() come
 * back to handleMsg.
 */
public class UserManager implements MessageHandler.Callback {
	/**
	 * These strings name entries in the live_user preferences file. BIRTHDAY, NICKNAME, SIGNATURE,
	 * GENDER and AVATAR_URI are also posted by update() as the server field name.
	 */
	public static final String FAN_TICKET_COUNT = "fan_ticket_count";
	public static final String AVATAR_URI = "avatar_uri";
    public static final String AVATAR_THUMB = "avatar_thumb";
    public static final String AVATAR_MEDIUM = "avatar_medium";
    public static final String AVATAR_LARGE = "avatar_large";
	public static final String ALLOW_STATUS = "allow_status";
	public static final String ALLOW_VIDEO_STATUS = "allow_video_status";
	public static final String ID = "id";
	public static final String SHORT_ID = "short_id";
	public static final String NICKNAME = "nickname";
	public static final String GENDER = "gender";
	public static final String SIGNATURE = "signature";
	public static final String LEVEL = "level";
	public static final String BIRTHDAY = "birthday";
	public static final String BIRTHDAY_VALID = "birthday_valid";
	public static final String FOLLOW_STATUS = "follow_status";
	public static final String BIRTHDAY_DESCRIPTION = "birthday_description";
	public static final String CONSTELLATION = "constellation";
	public static final String CITY = "city";
    public static final String VERIFY_STATUS = "verify_status";
	public static final String WEIBO_VERIFIED = "weibo_verified";
	public static final String WEIBO_VERIFIED_REASON = "weibo_verified_reason";
	public static final String COMMENT_PUSH = "comment_push";
    public static final String USER_BANNED = "user_id_banned";
	public static final String USER_BANNED_PROMPT = "user_banned_prompt";
    public static final String LIVE_USER = "live_user";
	/**
	 * Codes 0 to 4 tag single-field update results, MESSAGE_UPLOAD_AVATAR tags the avatar upload
	 * and MESSAGE_USER tags a user query. handleMsg here acts on MESSAGE_USER only.
	 */
	public static final int MESSAGE_NICKNAME_UPDATE = 0;
	public static final int MESSAGE_GENDER_UPDATE = 1;
	public static final int MESSAGE_SIGNATURE_UPDATE = 2;
	public static final int MESSAGE_BIRTHDAY_UPDATE = 3;
	public static final int MESSAGE_AVATAR_UPDATE = 4;
	public static final int MESSAGE_SERIAL_USER_WALLET = 110;
	public static final int MESSAGE_UPLOAD_AVATAR = 111;
	public static final int MESSAGE_USER = 112;
	private static final String GET_USER = "http://video-api.example/user/";
	private static final String GET_USER_WITH_ID = "http://video-api.example/user/%d/";
	/**
	 * volatile is required by the double-checked locking in inst(), so that another thread never
	 * sees a reference to a half-built instance.
	 */
	private static volatile UserManager mUserManager;
	/**
	 * True once server data has been set or merged. It is false after a plain load from
	 * preferences, which makes shouldRefresh return true.
	 */
	private boolean mIsUpdated;
	/**
	 * Receives results of queryUser() calls that carry no caller Handler.
	 */
	private MessageHandler mHanler = new MessageHandler(this);
	private User mCurUser;
	private String mBannedPrompt;
	/**
	 * Set by userDataOutdate. Cleared whenever setCurUser or updateCurUser stores new data.
	 */
	private boolean mIsOutOfDate;
	/**
	 * -1 means unset. Otherwise it holds the first time passed to updateLeaveTime since data last
	 * arrived.
	 */
	private long mLeaveTime;
	/**
	 * 1000 * 60 * 3 = 180,000 ms, or three minutes.
	 */
	private static final long REFRESH_DURATION = 1000l * 60 * 3;

	/**
	 * The first inst() call reads preferences and may start a Fresco prefetch, so AppData must
	 * already hold an application context.
	 */
	private UserManager() {
		createUser();
	}

	/**
	 * The outer check skips locking once the instance exists. The inner check stops two racing
	 * threads from both constructing one.
	 */
	public static UserManager inst() {
		if (mUserManager == null) {
			synchronized (UserManager.class) {
				if (mUserManager == null) {
					mUserManager = new UserManager();
				}
			}
		}
		return mUserManager;
	}

	/**
	 * The birthday is sent as its decimal text, for example 123 becomes "123".
	 */
	public void updateBirthday(Handler handler, long birthday) {
		update(handler, BIRTHDAY, String.valueOf(birthday), MESSAGE_BIRTHDAY_UPDATE);
	}

	public void updateNickName(Handler handler, String nickname) {
		update(handler, NICKNAME, nickname, MESSAGE_NICKNAME_UPDATE);
	}

	public void updateSignature(Handler handler, String signature) {
		// A null signature goes through String.valueOf(Object) and is sent as the text "null".
		// updateNickName passes its value unchanged.
		update(handler, SIGNATURE, String.valueOf(signature), MESSAGE_SIGNATURE_UPDATE);
	}

	public void updateGender(Handler handler, int gender) {
		update(handler, GENDER, String.valueOf(gender), MESSAGE_GENDER_UPDATE);
	}

	public void updateAvatarUri(Handler handler, String avatarUri) {
		update(handler, AVATAR_URI, avatarUri, MESSAGE_AVATAR_UPDATE);
	}

	/**
	 * ApiExecutor runs the POST as a Callable and tags the result with message for the given
	 * handler. The cache is not touched here, so a caller wanting the cache updated must pass the
	 * returned User to updateCurUser or setCurUser.
	 */
	private void update(Handler handler, final String key, final String value, int message) {
		ApiExecutor.getInstance().execute(handler, new Callable<User>() {
			@Override
			public User call() throws Exception {
				return UserApi.updateUserInfo(key, value);
			}
		}, message);
	}
	
	/**
	 * Because the internal handler is used, a successful result is merged into the cache
	 * automatically by handleMsg.
	 */
	public void queryUser() {
		final String userUrl = GET_USER;

		queryUser(mHanler, userUrl, MESSAGE_USER);
	}
	
	/**
	 * The result goes only to the caller's Handler. The cache changes only if that Handler
	 * forwards the User to updateCurUser.
	 */
	public void queryUser(Handler handler) {
		final String userUrl = GET_USER;

		queryUser(handler, userUrl, MESSAGE_USER);
	}

	private void queryUser(Handler handler, final String url, int message) {
		ApiExecutor.getInstance().execute(handler, new Callable<User>() {
			@Override
			public User call() throws Exception {
				return UserApi.queryUser(url);
			}
		}, message);
	}

	/**
	 * Uploads the file at path and posts the parsed AvatarUri tagged MESSAGE_UPLOAD_AVATAR. The
	 * cached user is not changed.
	 */
	public void uploadAvatar(Handler handler, final String url, final int size, final String path) {
		ApiExecutor.getInstance().execute(handler, new Callable<AvatarUri>() {
			@Override
			public AvatarUri call() throws Exception {
				return Api.executePostFileSONObject(url, size, path, AvatarUri.class);
			}
		}, MESSAGE_UPLOAD_AVATAR);
	}
	
	/**
	 * Stats are never written to preferences, so this count lives only in memory. A User rebuilt
	 * by createUser starts with no stats, which is why a fresh UserStats is attached when none
	 * exists.
	 */
	public void updateUserRecordTotalCount(int recordCount) {
		if (mCurUser == null) {
			createUser();
		}

		UserStats userStats = mCurUser.getStats();
		if (userStats == null) {
			userStats = new UserStats();
			mCurUser.setStats(userStats);
		}

		userStats.setRecordCount(recordCount);
	}
	
	/**
	 * Works like updateUserRecordTotalCount but sets the following count. It is also memory-only.
	 */
	public void updateUserFollowingTotalCount(int followingCount) {
		if (mCurUser == null) {
			createUser();
		}

		UserStats userStats = mCurUser.getStats();
		if (userStats == null) {
			userStats = new UserStats();
			mCurUser.setStats(userStats);
		}

		userStats.setFollowingCount(followingCount);
	}
	
	/**
	 * Works like updateUserRecordTotalCount but sets the follower count. It is also memory-only.
	 */
	public void updateUserFollowerTotalCount(int followerCount) {
		if (mCurUser == null) {
			createUser();
		}

		UserStats userStats = mCurUser.getStats();
		if (userStats == null) {
			userStats = new UserStats();
			mCurUser.setStats(userStats);
		}

		userStats.setFollowerCount(followerCount);
	}

	public void updateUserFollowingCount(int followingCount) {
		if (mCurUser == null) {
			createUser();
		}
		UserStats userStats = mCurUser.getStats();
		if (userStats == null) {
			userStats = new UserStats();
			mCurUser.setStats(userStats);
		}
		userStats.setFollowingCount(followingCount);
	}
	
	/**
	 * Builds a brand-new User from preferences and clears all three refresh flags. Because
	 * mIsUpdated becomes false, the next shouldRefresh() returns true.
	 */
	private void createUser() {
        mIsUpdated = false;
		mIsOutOfDate = false;
		mLeaveTime = -1;
        SharedPreferences sp = AppData.getInstance().getAppInfo().getContext()
                .getSharedPreferences(LIVE_USER, Context.MODE_PRIVATE);
		mCurUser = new User();
		// The -1 defaults mark a user that was never stored. getCurUserId relies on that value to
		// fall back to the account id.
		mCurUser.setId(sp.getLong(ID, -1));
		mCurUser.setShortId(sp.getLong(SHORT_ID, -1));
		mCurUser.setNickName(sp.getString(NICKNAME, ""));
		mCurUser.setGender(sp.getInt(GENDER, 0));
		mCurUser.setLevel(sp.getInt(LEVEL, 0));
		mCurUser.setBirthday(sp.getLong(BIRTHDAY, 0));
		mCurUser.setAgeLevelDescription(sp.getString(BIRTHDAY_DESCRIPTION, ""));
		mCurUser.setConstellation(sp.getString(CONSTELLATION, ""));
		mCurUser.setCity(sp.getString(CITY, ""));
		mCurUser.setAllowStatus(sp.getInt(ALLOW_STATUS, 0));
		mCurUser.setFollowStatus(sp.getInt(FOLLOW_STATUS, 0));
		mCurUser.setSignature(sp.getString(SIGNATURE, ""));
		mCurUser.setBirthdayValid(sp.getBoolean(BIRTHDAY_VALID, false));
		mCurUser.setFanTicketCount(sp.getLong(FAN_TICKET_COUNT, 0));
		mCurUser.setVerifyStatus(sp.getInt(VERIFY_STATUS, 0));
		mCurUser.setVerified(sp.getBoolean(WEIBO_VERIFIED, false));
		mCurUser.setVerifiedReason(sp.getString(WEIBO_VERIFIED_REASON, ""));
		// Comment push defaults to true when nothing has been stored. The other flags default to
		// false.
		mCurUser.setEnableCommentPush(sp.getBoolean(COMMENT_PUSH, true));
		mCurUser.setAllowVideoStatus(sp.getInt(ALLOW_VIDEO_STATUS, 0));
		mBannedPrompt = sp.getString(USER_BANNED_PROMPT, "");

		// Avatars are stored as strings and parsed with Gson. A parse exception lands in the empty
		// catch, so the avatar fields after the failing one stay unset and the prefetch is
		// skipped.
		try {
			Gson gson = new Gson();
			mCurUser.setAvatarThumb(gson.fromJson(sp.getString(AVATAR_THUMB, ""), ImageModel.class));
			mCurUser.setAvatarMedium(gson.fromJson(sp.getString(AVATAR_MEDIUM, ""), ImageModel.class));
			mCurUser.setAvatarLarge(gson.fromJson(sp.getString(AVATAR_LARGE, ""), ImageModel.class));
            // Only the first URL of the large avatar is sent to the disk-cache prefetch, with this
            // manager passed as the caller context.
            ImageModel imageModel = mCurUser.getAvatarLarge();
			if (imageModel != null) {
				String url = "";
				if (imageModel.getUrls() != null && !imageModel.getUrls().isEmpty())
					url = imageModel.getUrls().get(0);
				Uri uri = Uri.parse(url);
				// hand the large avatar to the image pipeline
				Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears fields in memory only to the same defaults createUser uses for an empty file.
	 * Preferences, stats, room attrs, top fans, comment push and the banned prompt are left as
	 * they are. mCurUser must be non-null.
	 */
	private void resetUser(){
		mIsUpdated = false;
		mIsOutOfDate = false;
		mLeaveTime = -1;
		mCurUser.setId(-1);
		mCurUser.setShortId(-1);
		mCurUser.setNickName("");
		mCurUser.setGender(0);
		mCurUser.setLevel(0);
		mCurUser.setBirthday(0);
		mCurUser.setAgeLevelDescription("");
		mCurUser.setConstellation("");
		mCurUser.setCity("");
		mCurUser.setAllowStatus(0);
	    mCurUser.setVerifyStatus(0);
		mCurUser.setFollowStatus(0);
		mCurUser.setSignature("");
		mCurUser.setBirthdayValid(false);
		mCurUser.setFanTicketCount(0);
        mCurUser.setVerifyStatus(0);
		mCurUser.setVerified(false);
		mCurUser.setVerifiedReason("");
		mCurUser.setAvatarThumb(null);
        mCurUser.setAvatarMedium(null);
        mCurUser.setAvatarLarge(null);
		mCurUser.setAllowVideoStatus(0);
    }

	/**
	 * Writes every persisted field in a single editor commit through EditorCompat.apply. Stats,
	 * room attrs, top fans and the banned prompt are not written, so createUser cannot restore
	 * them.
	 */
	private void saveUser() {
		if (mCurUser != null) {
			SharedPreferences sp = AppData.getInstance().getAppInfo().getContext().getSharedPreferences(LIVE_USER, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(ID, mCurUser.getId());
			editor.putLong(SHORT_ID, mCurUser.getShortId());
			editor.putString(NICKNAME, mCurUser.getNickName());
			editor.putInt(GENDER, mCurUser.getGender());
			editor.putString(SIGNATURE, mCurUser.getSignature());
			editor.putInt(LEVEL, mCurUser.getLevel());
			editor.putLong(BIRTHDAY, mCurUser.getBirthday());
			editor.putString(BIRTHDAY_DESCRIPTION, mCurUser.getAgeLevelDescription());
			editor.putString(CONSTELLATION, mCurUser.getConstellation());
			editor.putString(CITY, mCurUser.getCity());
			editor.putInt(ALLOW_STATUS, mCurUser.getAllowStatus());
			editor.putInt(FOLLOW_STATUS, mCurUser.getFollowStatus());
			editor.putBoolean(BIRTHDAY_VALID, mCurUser.isBirthdayValid());
			editor.putLong(FAN_TICKET_COUNT, mCurUser.getFanTicketCount());
			editor.putInt(VERIFY_STATUS, mCurUser.getVerifyStatus());
			editor.putBoolean(WEIBO_VERIFIED, mCurUser.isVerified());
			editor.putString(WEIBO_VERIFIED_REASON, mCurUser.getVerifiedReason());
			editor.putBoolean(COMMENT_PUSH, mCurUser.isEnableCommentPush());
			editor.putString(AVATAR_THUMB, mCurUser.getAvatarThumb() == null ? "" : mCurUser.getAvatarThumb().toString());
			editor.putString(AVATAR_MEDIUM, mCurUser.getAvatarMedium() == null ? "" : mCurUser.getAvatarMedium().toString());
			editor.putString(AVATAR_LARGE, mCurUser.getAvatarLarge() == null ? "" : mCurUser.getAvatarLarge().toString());
			editor.putInt(ALLOW_VIDEO_STATUS, mCurUser.getAllowVideoStatus());
            EditorCompat.apply(editor);
		}
	}

	public User getCurUser() {
		return mCurUser;
	}

	/**
	 * Stores the given object itself as the cache, with no field merging. It marks the data as
	 * fresh and persists all stored fields. Passing null skips the save.
	 */
	public void setCurUser(User mCurUser) {
		this.mCurUser = mCurUser;
		mIsUpdated = true;
		mIsOutOfDate = false;
		mLeaveTime = -1;
		saveUser();
	}

    /**
     * Uses the cached id unless it is the -1 "never stored" value, then falls back to SpipeData's
     * user id. mCurUser must be non-null.
     */
    public long getCurUserId() {
        return mCurUser.getId() != -1 ? mCurUser.getId() : SpipeData
                .getInstance().getUserId();
    }

    /**
     * Writes to preferences only when the status actually changes.
     */
    public void updateVerifyStatus(int verifyStatus) {
        if (mCurUser != null && verifyStatus != mCurUser.getVerifyStatus()) {
            mCurUser.setVerifyStatus(verifyStatus);
            saveUser();
        }
    }

	/**
	 * verifiedReason must be non-null, because equals is called on it. The save runs only when the
	 * flag or the reason differs.
	 */
	public void updateIdentifyStatus(boolean isVerified, String verifiedReason) {
		if (mCurUser != null && (isVerified != mCurUser.isVerified() || !verifiedReason.equals(mCurUser.getVerifiedReason()))) {
			mCurUser.setVerified(isVerified);
			mCurUser.setVerifiedReason(verifiedReason);
			saveUser();
		}
	}

	/**
	 * Merges a fetched user into the cache field by field and saves only if a persisted field
	 * changed. The staleness mark and leave time are cleared even when user is null, but
	 * mIsUpdated is set only for a non-null user.
	 */
	public void updateCurUser(User user) {
		mIsOutOfDate = false;
		mLeaveTime = -1;

		if (user != null) {
            boolean isNeedUpdate = false;
			// With no cache, the incoming object becomes the cache. The comparisons below then
			// match it against itself and find nothing, but isNeedUpdate is already true, so it
			// still gets saved.
			if (mCurUser == null) {
				mCurUser = user;
                isNeedUpdate = true;
			}

            if (mCurUser.getId() != user.getId()) {
                mCurUser.setId(user.getId());
                isNeedUpdate = true;
            }

            if (mCurUser.getShortId() != user.getShortId()) {
                mCurUser.setShortId(user.getShortId());
                isNeedUpdate = true;
            }

            if (!StringUtils.equal(mCurUser.getNickName(), user.getNickName())) {
                mCurUser.setNickName(user.getNickName());
                isNeedUpdate = true;
            }

            if (!StringUtils.equal(mCurUser.getSignature(), user.getSignature())) {
                mCurUser.setSignature(user.getSignature());
                isNeedUpdate = true;
            }

            if (mCurUser.getGender() != user.getGender()) {
                mCurUser.setGender(user.getGender());
                isNeedUpdate = true;
            }

            if (mCurUser.getLevel() != user.getLevel()) {
                mCurUser.setLevel(user.getLevel());
                isNeedUpdate = true;
            }

            if (mCurUser.getBirthday() != user.getBirthday()) {
                mCurUser.setBirthday(user.getBirthday());
                isNeedUpdate = true;
            }

			if (mCurUser.isBirthdayValid() != user.isBirthdayValid()) {
				mCurUser.setBirthdayValid(user.isBirthdayValid());
				isNeedUpdate = true;
			}

            if (!StringUtils.equal(mCurUser.getAgeLevelDescription(), user.getAgeLevelDescription())) {
                mCurUser.setAgeLevelDescription(user.getAgeLevelDescription());
                isNeedUpdate = true;
            }

            if (!StringUtils.equal(mCurUser.getConstellation(), user.getConstellation())) {
                mCurUser.setConstellation(user.getConstellation());
                isNeedUpdate = true;
            }

            if (!StringUtils.equal(mCurUser.getCity(), user.getCity())) {
                mCurUser.setCity(user.getCity());
                isNeedUpdate = true;
            }

            if (mCurUser.getAllowStatus() != user.getAllowStatus()) {
                mCurUser.setAllowStatus(user.getAllowStatus());
                isNeedUpdate = true;
            }

            if (mCurUser.getFanTicketCount() != user.getFanTicketCount()) {
                mCurUser.setFanTicketCount(user.getFanTicketCount());
                isNeedUpdate = true;
            }

            if (mCurUser.getVerifyStatus() != user.getVerifyStatus()) {
                mCurUser.setVerifyStatus(user.getVerifyStatus());
                isNeedUpdate = true;
            }

			if (mCurUser.isVerified() != user.isVerified()) {
				mCurUser.setVerified(user.isVerified());
				isNeedUpdate = true;
			}

			if (!StringUtils.equal(mCurUser.getVerifiedReason(), user.getVerifiedReason())) {
				mCurUser.setVerifiedReason(user.getVerifiedReason());
				isNeedUpdate = true;
			}

			if (mCurUser.isEnableCommentPush() != user.isEnableCommentPush()) {
				mCurUser.setEnableCommentPush(user.isEnableCommentPush());
				isNeedUpdate = true;
			}

			if (mCurUser.getAllowVideoStatus() != user.getAllowVideoStatus()) {
				mCurUser.setAllowVideoStatus(user.getAllowVideoStatus());
				isNeedUpdate = true;
			}

			// Stats, room attrs and top fans are replaced only when the server sent them. They do
			// not set isNeedUpdate because saveUser never stores them.
			UserStats userStats = user.getStats();
			if (userStats != null) {
				mCurUser.setStats(userStats);
			}

            ImageModel thumb = user.getAvatarThumb();
            // This null-safe change check fires when either side is non-null and the two differ.
            // For example, a cached null with a new thumb T trips the second clause and stores T,
            // while both null trips neither clause.
            if ((mCurUser.getAvatarThumb() != null && !mCurUser.getAvatarThumb().equals(thumb)) || (thumb != null && !thumb.equals(mCurUser.getAvatarThumb()))) {
                mCurUser.setAvatarThumb(thumb);
                isNeedUpdate = true;
            }

            ImageModel medium = user.getAvatarMedium();
            if ((medium != null && !medium.equals(mCurUser.getAvatarMedium())) || (mCurUser.getAvatarMedium() != null && !mCurUser.getAvatarMedium().equals(medium))) {
                mCurUser.setAvatarMedium(medium);
                isNeedUpdate = true;
            }

            ImageModel large = user.getAvatarLarge();
            if ((large != null && !large.equals(mCurUser.getAvatarLarge())) || (mCurUser.getAvatarLarge() != null && !mCurUser.getAvatarLarge().equals(large))) {
                mCurUser.setAvatarLarge(large);
                isNeedUpdate = true;
            }

			// The prefetch runs on every merge that has a large avatar, even an unchanged one.
			if (large != null) {
				String url = "";
				if (large.getUrls() != null && !large.getUrls().isEmpty())
					url = large.getUrls().get(0);
				Uri uri = Uri.parse(url);
				Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), this);
			}

			RoomAttrs roomAttrs = user.getRoomAttrs();
			if (roomAttrs != null) {
				mCurUser.setRoomAttrs(roomAttrs);
			}

			List<User> topFans = user.getTopFans();
			if (topFans != null) {
				mCurUser.setTopFans(topFans);
			}

            // Set even when nothing changed, so a successful fetch alone satisfies the !mIsUpdated
            // part of shouldRefresh.
            mIsUpdated = true;
            if (isNeedUpdate) {
                saveUser();
            }
		}
	}

	public boolean hasUpdated() {
		return mIsUpdated;
	}

	/**
	 * Failed requests arrive with an Exception as msg.obj and are ignored. The cache and flags
	 * stay as they were, so shouldRefresh keeps returning whatever it did before.
	 */
	@Override
	public void handleMsg(Message msg) {
		if (!(msg.obj instanceof Exception)) {
			switch (msg.what) {
			case MESSAGE_USER:
				updateCurUser((User) msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The mark stays until the next setCurUser or updateCurUser.
	 */
	public void userDataOutdate(){
		mIsOutOfDate = true;
	}
	
	/**
	 * Keeps the earliest leave time. For example, calls with 1000 and then 5000 leave 1000 in
	 * place until new data resets the value to -1.
	 */
	public void updateLeaveTime(long time){
		mLeaveTime = mLeaveTime != -1 ? mLeaveTime : time;
	}

	/**
	 * For example, with mLeaveTime at 1000 and the clock at 181000, the gap of 180000 reaches
	 * REFRESH_DURATION and the method returns true. At -1 the time clause is skipped.
	 */
	public boolean shouldRefresh() {
		return !mIsUpdated || (mLeaveTime>=0 && (System.currentTimeMillis()-mLeaveTime) >= REFRESH_DURATION) || mIsOutOfDate;
	}

    /**
     * Unlike shouldRefresh, this does not check for the unset -1 and ignores mIsUpdated. With
     * mLeaveTime at -1 the gap is currentTimeMillis() + 1.
     */
    public boolean shouldRefreshWallet() {
        return (System.currentTimeMillis()-mLeaveTime) >= REFRESH_DURATION || mIsOutOfDate;
    }

	/**
	 * Read from preferences only in createUser. Nothing in this class writes it.
	 */
	public String getBannedPrompt() {
		return mBannedPrompt;
	}
}
