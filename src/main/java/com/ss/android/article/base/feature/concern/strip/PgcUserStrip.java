/*
 * Shows a horizontal strip of followed users' avatars with a trailing "more" slot and an arrow,
 * both of which open the follow detail page. bindView must run first: it finds the views, sizes
 * them for the material or classic style, and builds the RecyclerView with an over-scroll decor.
 * That decor's OffsetListener and StateListener share arrowShadow, context and shouldOpenDetail
 * with this class. register subscribes RefreshCallback to the app refresh event and loads once.
 * Each refresh pulls users from SubscribeManager into UserHeadAdapter, and onFeedEvent
 * unsubscribes.
 */
package com.ss.android.article.base.feature.concern.strip;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.CircleShadowView;
import com.ss.android.article.base.ui.overscroll.HorizontalOverScrollDecor;
import com.ss.android.article.base.ui.overscroll.OverScrollDecor;
import com.ss.android.article.base.ui.overscroll.adapter.RecyclerViewOverScrollAdapter;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.newmedia.AppData;
import com.zenretor.android.R;
import com.alvabex.storage.cache.AttachmentCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The PgcUserStrip layout includes pgc users strip and "more" arrow.
 */
public class PgcUserStrip implements View.OnClickListener, FeedEventListener {

    /**
     * Package-private fields are read by the listener classes in this package.
     */
    Context context;
    RecyclerView recyclerView;
    UserHeadAdapter adapter;
    private ViewGroup root;
    private ViewGroup withUsers;
    private View arrowLayout;
    private ImageView arrow;
    CircleShadowView arrowShadow;
    SubscribeManager subscribeService;
    private List<PgcUser> users;
    private String userTag;
    private String title;
    private boolean isMaterialStyle;

    public PgcUserStrip(Context context) {
        this.context = context;
        // The service is looked up once here; onClick checks it for null before opening the detail
        // page.
        subscribeService = ModuleContainer.getService(SubscribeManager.class);
    }

    /**
     * The root must contain all the looked-up ids. updateLayoutSize runs before initRecyclerView
     * because the latter reads isMaterialStyle for the list height.
     */
    public void bindView(View root) {
        this.root = (ViewGroup) root;
        withUsers = (ViewGroup) this.root.findViewById(R.id.with_users);
        arrow = (ImageView) this.root.findViewById(R.id.arrow);
        arrowLayout = this.root.findViewById(R.id.arrow_layout);
        arrowLayout.setOnClickListener(this);
        arrowShadow = (CircleShadowView) this.root.findViewById(R.id.arrow_shadow);
        updateLayoutSize();
        initRecyclerView();
    }

    private void updateLayoutSize() {
        // The flag is read only here and cached; item layouts and margins created later follow it
        // until bindView runs again.
        isMaterialStyle = AppSettings.getInstance().followCategoryNewStyle.isEnabled();
        UIUtils.updateLayout(withUsers, -3, context.getResources().getDimensionPixelSize(isMaterialStyle ? R.dimen.concern_no_data_pgc_avatar_height_material : R.dimen.pgc_users_height));
        UIUtils.updateLayout(arrowLayout, context.getResources().getDimensionPixelSize(isMaterialStyle ? R.dimen.common_header_top_margin :  R.dimen.arrow_layout_width), context.getResources().getDimensionPixelSize(isMaterialStyle ? R.dimen.concern_no_data_pgc_avatar_height_material : R.dimen.pgc_users_height));
        // Material style hides the arrow image and its shadow and shows the text label instead.
        UIUtils.setViewVisibility(arrow, isMaterialStyle ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(arrowShadow, isMaterialStyle ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(((TextView) root.findViewById(R.id.arrow_txt)), isMaterialStyle ? View.VISIBLE : View.GONE);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The list is 64dp tall in material style and 56dp otherwise.
        UIUtils.updateLayout(recyclerView, -3, DimenUtils.dpToPx(isMaterialStyle ? 64.f : 56.f));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setHorizontalFadingEdgeEnabled(false);
        adapter = new UserHeadAdapter();
        recyclerView.setAdapter(adapter);
        // scrollListener, refreshListener and moreItem are field initializers, which run before
        // the constructor body, so they already exist here.
        recyclerView.setOnScrollListener(scrollListener);
        // The decor is not stored; it stays reachable through the recycler it wraps, and only its
        // two listeners reference this strip.
        OverScrollDecor scroller = new HorizontalOverScrollDecor(
                new RecyclerViewOverScrollAdapter(recyclerView), 1.5f, 1.0f, -2.f);
        scroller.setUpdateListener(new OffsetListener(this));
        scroller.setStateListener(new StateListener(this));
    }

    /**
     * The immediate refresh shows current follows without waiting for the first event.
     */
    public void register() {
        EventBus.register(AppData.refreshEventType, refreshListener);
        refresh();
    }

    /**
     * Needs bindView first, since root is dereferenced. An inactive ResumableContext or a hidden
     * root skips the update until the next refresh event.
     */
    void refresh() {
        if ((context instanceof ResumableContext) && !((ResumableContext) context).isActive()) {
            return;
        }

        if (root.getVisibility() != View.VISIBLE) {
            return;
        }

        users = subscribeService.getFollowUsers();
        userTag = subscribeService.getSubscribedIds();
        title = subscribeService.getSubscribedNames();
        // A null title is normalized to an empty string.
        if (title == null) {
            title = "";
        }
        // With no users only the wrapper is hidden; the adapter keeps its previous items.
        if (users == null || users.size() == 0) {
            withUsers.setVisibility(View.GONE);
            return;
        }
        withUsers.setVisibility(View.VISIBLE);
        adapter.setUsers(users);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.arrow_layout:
            // The detail page and both log events fire only when the service is present.
            if (subscribeService != null) {
                MyConcernDetailActivity.start(context);

                EventTracker.onEvent(context, "video", "feed_enter_pgc_list_hd");
                AppLogger2.logEvent("enter_list", EventParamsBuilder.build("category_name", "my_follow", "position", "follow"));
            }
            break;
        }
    }

    private EventListener refreshListener = new RefreshCallback(this);

    private RecyclerView.OnScrollListener scrollListener = new ScrollStatListener(this);

    class UserHeadAdapter extends RecyclerView.Adapter {
        /**
         * The adapter keeps its own list, so later changes to the service's list do not reach it
         * until setUsers runs.
         */
        private final List<PgcUser> users = new ArrayList<PgcUser>();

        private UserHeadAdapter() {
            super();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindHolder((UserHeadHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((UserHeadHolder) holder);
        }

        /**
         * Copies at most the first nine users, then always appends moreItem, so the count is 1 to
         * 10. With 12 users that gives 9 avatars plus the more slot; a null list gives only the
         * more slot.
         */
        public void setUsers(List<PgcUser> values) {
            users.clear();
            if (values != null && values.size() > 0) {
                for (int i = 0; i < values.size() && i < 9; i++) {
                    users.add(values.get(i));
                }
            }
            users.add(moreItem);
            notifyDataSetChanged();
        }

        public UserHeadHolder createHolder(ViewGroup parent, int viewType) {
            final View convertView = LayoutInflater.from(context).inflate(isMaterialStyle ? R.layout.follow_tab_pgc_user_head_item : R.layout.pgc_user_head_item, parent, false);
            return new UserHeadHolder(convertView);
        }

        /**
         * After setUsers the last position always holds moreItem, so the isLastItem flag marks the
         * more slot.
         */
        public void bindHolder(final UserHeadHolder holder, final int position) {
            final PgcUser item = users.get(position);
            if (item != null) {
                holder.bind(item, position == 0, position == users.size() - 1 ? true : false);
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Undoes the hidden head of a more slot so a reused holder can show an avatar again.
         */
        public void recycleHolder(UserHeadHolder holder) {
            super.onViewRecycled(holder);
            holder.restoreHead();
        }
    }

    private class UserHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemRoot;
        public View headWrapper;
        public ShiningView shiningView;
        public AsyncImageView avatarView;
        public View redTip;
        private PgcUser pgcUser;
        /**
         * True while this holder shows the more slot, whose head wrapper is hidden.
         */
        private boolean isEmptySlot;

        public UserHeadHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            headWrapper = itemView.findViewById(R.id.head_wrapper);
            shiningView = (ShiningView) itemView.findViewById(R.id.shining_view);
            avatarView = (AsyncImageView) itemView.findViewById(R.id.head);
            avatarView.setOnClickListener(this);
            redTip = itemView.findViewById(R.id.head_red_tip);
        }

        /**
         * Every field is reset on each bind because holders are recycled between avatar and more
         * positions.
         */
        public void bind(PgcUser item, boolean isFirstItem, boolean isLastItem) {
            pgcUser = item;
            isEmptySlot = false;
            
            // Only the first item gets a 4dp left margin; other positions set it back to 0 so a
            // recycled first-item holder loses it.
            if (isMaterialStyle)
                UIUtils.updateLayoutMargin(itemRoot, isFirstItem ? DimenUtils.dpToPx(4.f) : 0, 0, 0, 0);
            
            // The more slot hides the head wrapper and red tip instead of loading an image.
            if (isLastItem) {
                redTip.setVisibility(View.INVISIBLE);
                headWrapper.setVisibility(View.GONE);
                isEmptySlot = true;
            } else {
                headWrapper.setVisibility(View.VISIBLE);
                avatarView.setImage(new Image(pgcUser.avatarUrl));
                // Without auth info an empty auth type is passed to the style lookup.
                String authType = "";
                if (null != pgcUser.userAuthInfo) {
                    authType = pgcUser.userAuthInfo.authType;
                }
                ShiningViewUtils.applyUserTypeStyle(shiningView, ShiningViewUtils.UserType.getInstFrom(authType));
                UIUtils.setViewVisibility(redTip, pgcUser.showRedTip() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * If the head is reused, make it display again. 
         */
        public void restoreHead() {
            if (isEmptySlot) {
                headWrapper.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // pgcUser is null only before the first bind.
            if (pgcUser == null) {
                return;
            }
            // moreItem is a sentinel compared by reference, so only that exact object opens the
            // detail page.
            if (pgcUser == moreItem) {
                if (subscribeService != null) {
                    MyConcernDetailActivity.start(context);
                }
            } else {
                if (pgcUser.showRedTip()) {
                    // The count is cleared and the tip hidden at once, without waiting for a
                    // rebind.
                    pgcUser.tipcCount = 0;
                    UIUtils.setViewVisibility(redTip, View.INVISIBLE);
                }
                // The source-page parameters are put into AttachmentCache under this key before
                // the user page starts.
                AttachmentCache.put("enter_pgc_extra_info", EventParamsBuilder.build("from_page", "mine_followings_list"));
                AppLogger2.logEvent("enter_pgc", EventParamsBuilder.build("to_user_id", String.valueOf(pgcUser.userId), "enter_from", "click_category", "category_name", "follow_blank", "from_page", "mine_followings_list"));
                UgcActivity.startWithUser(context, pgcUser, "feed");
            }
        }
    }

    /**
     * Sentinel item that setUsers appends last and onClick recognizes by identity.
     */
    final PgcUser moreItem = new PgcUser(Integer.MIN_VALUE);

    /**
     * Written by OffsetListener during over-scroll and read by StateListener when the over-scroll
     * ends.
     */
    boolean shouldOpenDetail = false;

    /**
     * Only unsubscribes; register must be called again to resume refreshes.
     */
    @Override
    public void onFeedEvent() {
        EventBus.unregister(AppData.refreshEventType, refreshListener);
    }
}
