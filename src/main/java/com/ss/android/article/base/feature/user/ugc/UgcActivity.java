/*
 * Screen that hosts a UserHomeFragment for a user profile. Static builders identify the user
 * either by a numeric id or by a serialized PgcUser, with an optional source tag. Each builder
 * falls back to the application instance for a null context, and adds FLAG_ACTIVITY_NEW_TASK when
 * the context is not an Activity, as Android requires for starts from outside an activity. On
 * creation the activity works out the profile id from the extras and logs a personal homepage
 * entry event only when that id belongs to the logged-in user.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

public class UgcActivity extends TitleBarActivity {

    /**
     * Puts the id straight into the intent extras, while the user-based builders wrap theirs in a
     * Bundle. Both read back under the same keys.
     */
    public static Intent buildIntent(Context context, long ugcID, String source) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, UgcActivity.class);
        intent.putExtra("bundle_ugc_id", ugcID);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("bundle_source", source);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * A null context becomes the application instance, so buildIntent then adds the new-task flag.
     */
    public static void start(Context context, long ugcID, String source) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        context.startActivity(buildIntent(context, ugcID, source));
    }

    public static Intent buildUserIntent(Context context, PgcUser user, String source) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, UgcActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("bundle_ugc_user", user);
        if (!TextUtils.isEmpty(source)) {
            args.putString("bundle_source", source);
        }
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Like buildUserIntent, but the previous user id is stored only when source is exactly
     * related. Any other source, or an empty one, drops it.
     */
    public static Intent buildRelatedIntent(Context context, PgcUser user, String source, long before_user_id) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, UgcActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("bundle_ugc_user", user);
        if (!TextUtils.isEmpty(source)) {
            args.putString("bundle_source", source);
            if ("related".equals(source)) {
                args.putLong("bundle_before_user_id", before_user_id);
            }
        }

        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startWithUser(Context context, PgcUser user, String source) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        context.startActivity(buildUserIntent(context, user, source));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so any use of transType during the base class's creation
        // already sees it.
        if (AvatarOpener.isOpeningFromAvatar(this)) {
            this.transType = 4;
        }
        super.onCreate(savedInstanceState);
        // Added before the extras are read, so the fragment is shown even when the intent is null.
        showUserHomeFragment();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        PgcUser pgcUser = (PgcUser)intent.getSerializableExtra("bundle_ugc_user");
        // A user object is used when its id is positive, and otherwise the plain id extra, which
        // defaults to 0. For example, a user with id 0 and bundle_ugc_id 42 resolves to 42.
        long ugcID = 0;
        if(pgcUser != null)
        {
            ugcID = pgcUser.id;
        }
        if (ugcID <= 0)
        {
             ugcID = intent.getLongExtra("bundle_ugc_id", 0);
        }
        // Only the logged-in user's own profile is tracked. A missing source logs nothing, mine
        // and comment log their own position, and any other source logs others.
        if(SpipeData.getInstance().isLoggedIn()
                && ugcID==SpipeData.getInstance().getUserId()){
            String source = intent.getStringExtra("bundle_source");
            if (TextUtils.isEmpty(source)) {
                return;
            }
            switch (source) {
                case "mine":
                    EventTracker.onEvent(this, "personal_homepage", "enter", 0, 0, EventParamsBuilder.create("position", "mine"));
                    break;
                case "comment":
                    EventTracker.onEvent(this, "personal_homepage", "enter", 0, 0, EventParamsBuilder.create("position", "comment"));
                    break;
                default:
                    EventTracker.onEvent(this, "personal_homepage", "enter", 0, 0, EventParamsBuilder.create("position", "others"));
                    break;
            }
        }
    }

    /**
     * Uses replace with a tag, so a recreated activity swaps in a new fragment instead of stacking
     * a second one. commitAllowingStateLoss lets the commit go through even after the state was
     * saved.
     */
    private void showUserHomeFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new UserHomeFragment(), FRAGMENT_TAG_USER_HOME)
                .commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_pgc_activity;
    }

    private static final String FRAGMENT_TAG_USER_HOME = "tag_user_home_fragment";
}
