package com.ss.android.account.prefs;

import com.zenretor.android.R;

/**
 * One sign-in platform and the user's binding to it. The shared instances are mutated by
 * SpipeData; instances made with the name alone carry one bound platform of a login reply.
 */
public class Platform {
    public static final Platform MOBILE = new Platform("mobile", 0, true, R.string.ss_hint_not_login);
    public static final Platform SECOND = new Platform("sina_weibo", R.string.share_toolbar_weibo_208, false, 0);
    public static final Platform THIRD = new Platform("weixin", R.string.share_toolbar_wechat_208, false, 0);
    public static final Platform FOURTH = new Platform("qzone_sns", R.string.share_toolbar_qqzone_208, false, 0);

    public final String name;
    public final int nameResId;
    /** Login-only platforms cannot be unbound from the settings screen. */
    public final boolean requiresLogin;
    public final int tipResId;

    public boolean bound;
    public boolean synced;
    public boolean publishSelected;
    public boolean showed;
    /** -1 when the expiry is unknown. */
    public long expireTime = -1L;
    public String userId;
    public String avatarUrl;
    public String userName;
    public String accessToken;
    public String refreshToken;

    public Platform(String name) {
        this(name, 0, false, 0);
    }

    private Platform(String name, int nameResId, boolean requiresLogin, int tipResId) {
        this.name = name;
        this.nameResId = nameResId;
        this.requiresLogin = requiresLogin;
        this.tipResId = tipResId;
    }
}
