/*
 * Keeps a process-wide list of followed authors in memory and mirrors it to a JSON array string in
 * SharedPreferences. The constructor loads the saved array. follow, unfollow, setFollowUsers and
 * updateSubscription change the list and then rewrite the whole array through save(), while
 * reload() replaces the list with what was saved. Authors are matched by their id field, and the
 * methods that add an author skip an id already present. Separate boolean keys with a fixed prefix
 * record whether a given key has new content waiting.
 */
package com.ss.android.subscribe.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.article.base.feature.model.PgcUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The authors the user follows, kept in order and saved in preferences so the list survives a
 * restart. The whole list is held, so there is never a further page to load.
 */
public class PgcUserManager {
    private static final String PREFS = "pgc_user_follow";
    private static final String KEY_USERS = "users";
    /**
     * Volatile so that the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PgcUserManager sInstance;

    private final SharedPreferences prefs;
    private final List<PgcUser> users = new ArrayList<>();
    /**
     * True only while reload runs. Because reload and isLoading both lock the instance, a call to
     * isLoading from another thread waits until reload finishes and then sees false.
     */
    private boolean loading;

    private PgcUserManager(Context context) {
        // The application context is used so that the singleton does not hold on to the Activity
        // that happened to create it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        reload();
    }

    /**
     * The context from the first call is used for the life of the process, and contexts passed
     * later are ignored.
     */
    public static PgcUserManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PgcUserManager.class) {
                if (sInstance == null) {
                    sInstance = new PgcUserManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the saved list again, replacing what is held.
     */
    public synchronized void reload() {
        loading = true;
        users.clear();
        try {
            // A missing key reads as an empty array. Malformed text makes the JSONArray
            // constructor throw before any author is added, which leaves the list empty.
            JSONArray array = new JSONArray(prefs.getString(KEY_USERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Entries for which the extractor returns null are skipped, so the list can be
                // shorter than the saved array.
                PgcUser user = PgcUser.extractFromMediaInfoJson(array.optJSONObject(i));
                if (user != null) {
                    users.add(user);
                }
            }
        } catch (JSONException ignored) {
        } finally {
            loading = false;
        }
    }

    public void refresh() {
        reload();
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return false;
    }

    /**
     * Every caller holds the instance lock, so the list cannot change while it is written. If a
     * put throws, the fields after it are left out of that object, but the object is still added
     * to the array.
     */
    private void save() {
        JSONArray array = new JSONArray();
        for (PgcUser user : users) {
            JSONObject obj = new JSONObject();
            try {
                // A positive userId wins; otherwise id is written. For example, userId 0 with id
                // 42 writes user_id 42.
                obj.put("user_id", user.userId > 0 ? user.userId : user.id);
                obj.put("media_id", user.mediaId);
                obj.put("name", user.name);
                obj.put("avatar_url", user.avatarUrl);
                obj.put("description", user.desc);
            } catch (JSONException ignored) {
            }
            array.put(obj);
        }
        // The whole list is rewritten each time. The in-memory list has already changed by now,
        // and apply() writes the file in the background.
        prefs.edit().putString(KEY_USERS, array.toString()).apply();
    }

    /**
     * A linear scan over id that returns -1 when the id is absent. It is only called with the
     * instance lock held.
     */
    private int indexOf(long id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean isFollowing(PgcUser user) {
        return user != null && indexOf(user.id) >= 0;
    }

    /**
     * Adds the author at the top of the list; false when already followed.
     */
    public synchronized boolean follow(PgcUser user) {
        // A null author or an id already present returns false without saving.
        if (user == null || indexOf(user.id) >= 0) {
            return false;
        }
        // A new follow goes to index 0, so the list runs from the most recent follow to the
        // oldest.
        users.add(0, user);
        save();
        return true;
    }

    public synchronized boolean unfollow(PgcUser user) {
        if (user == null) {
            return false;
        }
        int index = indexOf(user.id);
        if (index < 0) {
            return false;
        }
        users.remove(index);
        save();
        return true;
    }

    public synchronized List<PgcUser> getFollowUsers() {
        // Returns a copy, so callers can iterate without the lock and cannot change the held list.
        return new ArrayList<>(users);
    }

    public synchronized void setFollowUsers(List<PgcUser> list) {
        users.clear();
        if (list != null) {
            for (PgcUser user : list) {
                // Nulls and repeated ids are dropped, keeping the first occurrence. For example,
                // ids [3, 5, 3] keep [3, 5]. A null list empties the held list and saves an empty
                // array.
                if (user != null && indexOf(user.id) < 0) {
                    users.add(user);
                }
            }
        }
        save();
    }

    /**
     * The followed ids, comma separated.
     */
    public synchronized String getSubscribedIds() {
        List<String> ids = new ArrayList<>();
        for (PgcUser user : users) {
            ids.add(String.valueOf(user.id));
        }
        // An empty list gives the empty string. Ids keep the order of the list.
        return TextUtils.join(",", ids);
    }

    public synchronized String getSubscribedNames() {
        List<String> names = new ArrayList<>();
        for (PgcUser user : users) {
            // Authors without a name are skipped, so the names can be fewer than the ids and no
            // longer line up with them by position.
            if (!TextUtils.isEmpty(user.name)) {
                names.add(user.name);
            }
        }
        return TextUtils.join(",", names);
    }

    public synchronized boolean isSubscribedTo(String pgcId) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both count as not subscribed.
            return indexOf(Long.parseLong(pgcId)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Follows or unfollows by id; an author added this way has only its id until the list is
     * set again.
     */
    public synchronized void updateSubscription(String pgcId, boolean subscribed) {
        long id;
        try {
            id = Long.parseLong(pgcId);
        } catch (NumberFormatException e) {
            return;
        }
        int index = indexOf(id);
        // Only positive ids are added. An add for an id already present, or a removal for an id
        // that is absent, changes nothing and does not save.
        if (subscribed && index < 0 && id > 0) {
            users.add(0, new PgcUser(id));
            save();
        } else if (!subscribed && index >= 0) {
            users.remove(index);
            save();
        }
    }

    public synchronized void clearCache() {
        users.clear();
        // Removes the key instead of writing an empty array, so a later reload reads the default
        // "[]". The has-update flags live under other keys and are kept.
        prefs.edit().remove(KEY_USERS).apply();
    }

    /** Whether new content waits under the key; saved, so a dot survives a restart. */
    public boolean hasUpdate(String key) {
        // A null or empty key always reports false. For example, the key "tab" reads the boolean
        // stored as "has_update_tab".
        return !TextUtils.isEmpty(key) && prefs.getBoolean(KEY_UPDATE_PREFIX + key, false);
    }

    public void setHasUpdate(String key, boolean hasUpdate) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (hasUpdate) {
            prefs.edit().putBoolean(KEY_UPDATE_PREFIX + key, true).apply();
        } else {
            // Clearing removes the entry instead of storing false, which reads back the same way
            // through the default of false.
            prefs.edit().remove(KEY_UPDATE_PREFIX + key).apply();
        }
    }

    /**
     * A compile-time constant, so declaring it after the methods that use it makes no difference.
     */
    private static final String KEY_UPDATE_PREFIX = "has_update_";
}
