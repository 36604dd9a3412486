/*
 * Models one feed category entry. All constructor overloads funnel into the eight-argument one.
 * isValid accepts an entry only if it has a non-empty key and a supported type. isSpecial tests a
 * flag bit on type-5 entries. Equality compares keys only.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.pb.Channel;

public class CategoryItem {
    public String key;
    public String title;
    public String label;
    public int type;
    public String url;
    public String subtitle;
    public String icon;
    public boolean pinned = false;
    public boolean hidden = false;
    public boolean showMore = false;
    public boolean readOnly = false;
    public Channel[] channels;
    public int channelCount;
    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient int cachedIndex;
    public int flags; // bit 1 marks a special channel

    public CategoryItem(String label, String subtitle, int type, String key,
                        String title, String url, String desc, String icon) {
        this.label = label;
        this.type = type;
        this.key = key;
        this.title = title;
        this.url = url;
        this.subtitle = desc;
        this.icon = icon;
    }

    public CategoryItem(String key, String title) {
        // The two-argument form defaults the type to 4.
        this(4, key, title);
    }

    public CategoryItem(int type, String key, String title) {
        // Label becomes an empty string, while url, subtitle and icon all end up null.
        this("", "", type, key, title, null, null,
                null);
    }

    public CategoryItem(int type, String key, String title, String url, String desc, String icon) {
        this("", "", type, key, title, url, desc, icon);
    }

    public CategoryItem setChannels(Channel[] cs) {
        this.channels = cs;
        return this;
    }

    public CategoryItem setChannelCount(int n) {
        this.channelCount = n;
        return this;
    }

    public boolean isValid() {
        // Types 1, 3, 4 and 6 need only a key. Type 5 also needs a non-empty icon, and any other
        // type is invalid. Example: type 5 with key "x" and a null icon fails.
        return !StringUtils.isEmpty(key) && (type == 1 ||
                type == 3 || type == 4 || type == 6 ||
                (type == 5 && !StringUtils.isEmpty(icon)));
    }

    public boolean isSpecial() {
        return type == 5 && (flags & 1) > 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CategoryItem)) {
            return false;
        } else {
            return ((CategoryItem) o).key.equals(key);
        }
    }
}
