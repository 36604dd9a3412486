/*
 * Models a subscribable entry (a media account, category, city, topic or web page, per the TYPE
 * constants) and keeps one shared, synchronized instance per id through obtain. extractFields
 * fills the public fields from a server JSON object. The subscribed flag is tied to a global
 * counter: clearAllSubscribeFlag bumps the counter, and any item whose stored tag no longer
 * matches it reads as unsubscribed until setSubscribed is called again.
 */
package com.ss.android.module.subscribe;

import com.bytedance.common.utility.collection.AnimatorEndListener;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.CommonUserAuthInfo;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EntryItem implements Serializable {
	public static final int TYPE_PGC_MEDIA = 1;
	public static final int TYPE_CATEGORY = 2;
	public static final int TYPE_CITY = 3;
	public static final int TYPE_TOPIC = 4;
	public static final int TYPE_WAP = 5;

	/**
	 * 常量
	 */
	public final long mId;
	public String mName;
	public String mDescription;
	public String mIconUrl;
	public int mSubscribeCount;
	public int mType;
	public long mGroupId;
	public String mWapUrl;
	public boolean mShowNewTip;
	public String mLabel;
	public int mLabelStyle;
	private boolean mSubscribed;
	/**
	 * -1 means no position; extractFields also falls back to -1 when the JSON has no "index".
	 */
	public int mPosition = -1;
	public String mShareUrl;

	/**
	 * Stays -1 until setUserId is called, since extractFields never sets it.
	 */
	private long mUserId = -1l;

	public CommonUserAuthInfo mUserAuthInfo;

	/**
	 * 状态量
	 */
	public transient boolean mIsLoading = false;

	/**
	 * Counter value at which mSubscribed was last set; being transient, a deserialized item holds
	 * 0 and reads as subscribed only while the global counter is still 0.
	 */
	private transient int mSubTag = 0;
	private static AtomicInteger sSubTagGlobal = new AtomicInteger();

	/**
	 * Clears the subscribed state of every item at once without visiting them: an item tagged 3
	 * reads false as soon as the counter moves to 4.
	 */
	public static void clearAllSubscribeFlag() {
		sSubTagGlobal.incrementAndGet();
	}

	private static AnimatorEndListener<Long, EntryItem> sEntryMapCache = new AnimatorEndListener<Long, EntryItem>();

	/**
	 * Creates and caches an unfilled item the first time an id is asked for; synchronized so two
	 * threads cannot cache separate items for one id.
	 */
	public static synchronized EntryItem obtain(long id) {
		EntryItem entry = sEntryMapCache.get(id);
		if (entry == null) {
			entry = new EntryItem(id, false);
			sEntryMapCache.put(id, entry);
		}
		return entry;
	}

	/**
	 * Unlike obtain, this only looks up the cache and never creates an item.
	 */
	public static synchronized EntryItem optObtain(long id) {
		return sEntryMapCache.get(id);
	}

	private transient boolean mIdOnly;

	private EntryItem(long id, boolean idOnly) {
		super();
		mId = id;
		this.mSubTag = sSubTagGlobal.get();
		mIdOnly = idOnly;
	}

	/**
	 * The item is not cached and has mIdOnly set, yet it still equals a cached item with the same
	 * id, because equality uses mId alone.
	 */
	public static EntryItem getFake(long id) {
		return new EntryItem(id, true);
	}

	public boolean isIdOnly() {
		return mIdOnly;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only mId to match equals; for example, id 5 gives 31 * 1 + 5 = 36.
		result = prime * result + (int) (mId ^ (mId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EntryItem other = (EntryItem) obj;
		if (mId != other.mId)
			return false;
		return true;
	}

	public void extractFields(JSONObject json) {
		// A null object leaves every field unchanged.
		if (json == null) {
			return;
		}
		// Missing keys fall back to the opt defaults: 0 for numbers and an empty string for text.
		mType = json.optInt("type");
		mName = json.optString("name");
		mDescription = json.optString("description");
		mIconUrl = json.optString("icon");
		mSubscribeCount = json.optInt("subscribe_count");
		setSubscribed(JsonApiRequest.getBooleanFlag(json, "is_subscribed",
				false));
		mShowNewTip = JsonApiRequest.getBooleanFlag(json, "tip_new", false);
		mGroupId = json.optLong("group_id");
		mWapUrl = json.optString("url");
		mPosition = json.optInt("index", -1);

		mLabel = json.optString("label");
		mLabelStyle = json.optInt("label_style");

		mShareUrl = json.optString("share_url");
	}

	public boolean isSubscribed() {
		// True only if the flag was set during the current counter value.
		return this.mSubscribed && mSubTag == sSubTagGlobal.get();
	}

	public void setSubscribed(boolean subscribed) {
		this.mSubscribed = subscribed;
		// Takes the current counter value so the new flag counts even after a
		// clearAllSubscribeFlag.
		if (mSubTag != sSubTagGlobal.get()) {
			mSubTag = sSubTagGlobal.get();
		}
	}

	public void setUserId(long userId) {
		this.mUserId = userId;
	}

	public long getUserId() {
		return mUserId;
	}

	@Override
	public String toString() {
		return "EntryItem [mId=" + mId + ", mType=" + mType + ", mName="
				+ mName + ", mDescription=" + mDescription + ", mIconUrl="
				+ mIconUrl + ", mSubscribeCount=" + mSubscribeCount
				+ ", mSubscribed=" + mSubscribed + ", mShowNewTip="
				+ mShowNewTip + ", mPosition=" + mPosition + ", mIsLoading="
				+ mIsLoading + ", mLabelStyle=" + mLabelStyle
				+ ", mLabel=" + mLabel + "]";
	}
}
