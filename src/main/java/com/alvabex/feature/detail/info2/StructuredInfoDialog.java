/*
 * Shows a video album's information as a bottom dialog with a tab bar over a view pager of pages.
 * The constructor hooks the dialog into the host's video and lifecycle callbacks; onCreate looks
 * up and styles the views and starts a slide-in, and the pages are built only when that animation
 * ends. attachToActivity sizes the container to the given height, attaches it over the video view
 * or the root view and shows it, and full-screen changes hide and reshow it while it is showing.
 * Each dismissal logs a close type, and onDismiss removes the callbacks and posts a closing
 * DialogConfig.
 */
package com.alvabex.feature.detail.info2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.event.DialogConfig;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.SSTabLayout;
import com.ss.android.common.app.BaseViewPagerAdapter;
import com.ss.android.common.app.LifecycleCallbackHost;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.BaseViewDialog;
import com.ss.android.common.dialog.DialogContainer;
import com.ss.android.common.dialog.ViewDialogContainer;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.detail.VideoAlbumProfile;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示专辑信息的Dialog
 */

public class StructuredInfoDialog extends BaseViewDialog implements VideoListener {
    /**
     * Host context; its type decides which callbacks are registered and where attachToActivity
     * places the dialog.
     */
    Context context;
    /**
     * Screen height from the constructor, applied as the container height in attachToActivity.
     */
    private int height;
    private View titleBar;
    /**
     * Read in setupTabs: true adds a section page, false keeps a single introduction page.
     */
    private boolean hasSection = false;
    /**
     * These same list objects are handed to InfoPagerAdapter, so the pager shows exactly these
     * views and titles in matching order.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private InfoPagerAdapter adapter;
    private SSTabLayout tabLayout;
    private ViewPager pager;
    private ImageView closeButton;
    private Resources resources;
    private ViewGroup contentView;
    private VideoAlbumProfile info;
    /**
     * Set only when the context is a LifecycleCallbackHost; onDismiss removes it and clears the
     * field so it is not removed twice.
     */
    private LifecycleCallbacks.SimpleCallback lifecycleCallback;


    /**
     * The base dialog is built on the activity, while resources, callbacks and later inflation use
     * context.
     */
    public StructuredInfoDialog(Context context, int screenHeight, Activity activity, VideoAlbumProfile info) {
        super(activity);
        this.context = context;
        this.resources = context.getResources();
        this.height = screenHeight;
        this.info = info;

        // Full-screen changes reach onFullScreenChanged until onDismiss clears the listener.
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(this);
        }

        // Lets the host's onStop dismiss the dialog through BackgroundDismissCallback.
        if (context instanceof LifecycleCallbackHost) {
            ((LifecycleCallbackHost) context).addLifecycleCallback(lifecycleCallback = new BackgroundDismissCallback(this));
        }
    }

    @Override
    public ViewGroup getContentView() {
        // Inflated once and cached; the drawer listener is attached only when the layout root is a
        // ResolverDrawerLayout, so a pull-down dismisses with code -4.
        if (contentView == null) {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.structured_info_dialog, null);
            if (contentView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) contentView).setOnDismissedListener(new DrawerDismissListener(this));
            }
        }
        return contentView;
    }

    @Override
    public DialogContainer getDialogContainer() {
        // Created lazily with the application context and no parent; attachToActivity supplies the
        // parent later.
        if (dialogContainer == null) {
            dialogContainer = new BottomDialogHelper(this, BaseApplication.getInstance(), null);
        }
        return dialogContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener builds the tabs when this animation ends, so the pager has no adapter
        // during the slide-in.
        final Animation slideInAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_slide_in);
        slideInAnim.setAnimationListener(new SlideAnimationEndListener(this));

        // Runs before the animation starts so the views are found and styled while the content
        // slides in.
        initViews();
        contentView.startAnimation(slideInAnim);
    }

    public void attachToActivity() {
        // Replaces the wrap-content height set by BottomDialogHelper with the height given to the
        // constructor.
        dialogContainer.getLayoutParams().height = height;
        ViewGroup decorView;
        // On a BasePage the dialog attaches over the video view, or over that view's second child
        // when it is an VideoContainerLayout. On a plain Activity it goes under R.id.root. Any
        // other context leaves the dialog unattached and not shown.
        if (context instanceof BasePage) {
            BasePage page = (BasePage) context;
            decorView = (ViewGroup) page.getVideoView();
            if (decorView instanceof VideoContainerLayout) {
                decorView = (ViewGroup) decorView.getChildAt(1);
            }
        } else if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(R.id.root);
        } else {
            return;
        }
        ((ViewDialogContainer) dialogContainer).attachTo(decorView);

        // Reached only after attaching; the early return above skips both attaching and showing.
        show();
    }


    @Override
    public void dismiss(int arg, boolean immediately) {
        // The slide-out animation runs only when immediately is true; either way the base dismiss
        // runs next.
        if (immediately) {
            Animation slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_slide_out);
            contentView.startAnimation(slideOutAnim);
        }

        super.dismiss(arg, immediately);

        // Any code other than -5 and -4 is logged as "close_key"; for example the -1 from
        // BackgroundDismissCallback gives close_type "close_key".
        String type = "close_key";
        switch (arg) {
            case -5:
                type = "close_button";
                break;
            case -4:
                type = "pulldown";
                break;
        }
        AppLogger2.onEvent("content_card_close", "close_type", type);
    }

    protected void initViews() {
        // applyStyle needs closeButton, titleBar and tabLayout, so it runs only after all three
        // are found.
        pager = (ViewPager) findViewById(R.id.content);

        titleBar = findViewById(R.id.title_bar);
        tabLayout = (SSTabLayout) findViewById(R.id.tab);

        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));

        applyStyle();
    }

    /**
     * Appends to pageViews and pageTitles rather than replacing them, then builds a new adapter
     * over those lists and binds the tab bar to the pager.
     */
    void setupTabs() {
        LayoutInflater inflater = LayoutInflater.from(context);
        //Introduction Tab
        View introView = inflater.inflate(R.layout.structured_introduction_tab, null);
        populateIntroView(introView);
        pageViews.add(introView);
        pageTitles.add(resources.getString(R.string.structured_info));

        //Section Tab
        if (hasSection) {
            View sectionView = new SectionTabView(context);
            pageViews.add(sectionView);
            pageTitles.add(resources.getString(R.string.structured_section));
        } else {
            // With one page the tab loses its background and indicator, and both text colors are
            // the same, so the single title shows no selected state.
            tabLayout.setTabBackgroundRes(0);
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setTabTextColors(resources.getColor(R.color.material_black_87), resources.getColor(R.color.material_black_87));
        }

        // Page order follows the adds above: introduction first, then the section page when
        // present.
        adapter = new InfoPagerAdapter(context, inflater, pageViews, pageTitles);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    private void populateIntroView(View introView) {
        ViewGroup rootView = (ViewGroup) introView.findViewById(R.id.root);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each detailInfo string becomes a TextView inserted at index i, so the items keep their
        // order and come before the children the layout already has.
        for (int i = 0; i < info.detailInfo.size(); i++) {
            TextView detailView = (TextView) inflater.inflate(R.layout.structured_introduction_item, rootView, false);
            detailView.setText(info.detailInfo.get(i));
            rootView.addView(detailView, i);
        }

        TextView contentView = (TextView) introView.findViewById(R.id.content);
        // A null or empty summary hides the content view; otherwise the summary is formatted into
        // the structured_content string and shown.
        if (info.summary != null && !info.summary.equals("")) {
            contentView.setText(context.getString(R.string.structured_content, info.summary));
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        int paddingTopBottom = context.getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
        int paddingRight = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // The horizontal margin pads the left and right sides, the vertical margin the top and
        // bottom.
        rootView.setPadding(paddingRight, paddingTopBottom, paddingRight, paddingTopBottom);
        // Styles every TextView child, both the inserted items and those from the layout, with
        // 13sp text, the material_black_87 color, 1.4x line spacing and 4dp passed as the bottom
        // margin.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(13);
                UIUtils.updateLayoutMargin(view, -3, -3, -3, DimenUtils.dpToPx(4));
                ((TextView) view).setTextColor(context.getResources().getColor(R.color.material_black_87));
                ((TextView) view).setLineSpacing(0, 1.4f);
            }
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // Ignored while the dialog is not showing, so a full-screen change never brings up a
        // dialog that is not showing.
        if (isShowing()) {
            if (fullScreen) {
                hide();
            } else {
                show();
            }
        }
    }

    private void applyStyle() {
        // Raises the content 16dp along the z axis, converted to pixels.
        ViewCompat.setTranslationZ(contentView, UIUtils.dip2Px(context, 16));

        int padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        ClickTracker.attach(closeButton);
        UIUtils.updateLayoutMargin(closeButton, padding, -3, -3, -3);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.back);
        params.setMargins((int) UIUtils.dip2Px(context, 32), 0, 0, 0);

        titleBar.setBackgroundColor(resources.getColor(R.color.material_default_window_bg));
        ViewCompat.setElevation(titleBar, UIUtils.dip2Px(context, 2));

        // Unselected tab text uses material_black_87 and selected text material_red; setupTabs
        // sets both to material_black_87 when there is no section page.
        tabLayout.setTabTextColors(resources.getColor(R.color.material_black_87), resources.getColor(R.color.material_red));
        tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.material_red));
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Posts a DialogConfig flagged true; onDismiss posts one built from the dialog alone.
        MessageBus.post(new DialogConfig(this, true));
    }

    @Override
    public void onDismiss(int arg) {
        super.onDismiss(arg);
        // Undoes the registrations made in the constructor so the host no longer calls into the
        // dismissed dialog.
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(null);
        }
        if (context instanceof LifecycleCallbackHost && lifecycleCallback != null) {
            ((LifecycleCallbackHost) context).removeLifecycleCallback(lifecycleCallback);
            lifecycleCallback = null;
        }
        MessageBus.post(new DialogConfig(this));
    }

    /**
     * Serves the page views built in setupTabs instead of inflating new ones; count and titles
     * come from the shared lists.
     */
    private class InfoPagerAdapter extends BaseViewPagerAdapter {
        private List<View> views;
        private List<String> titles;

        public InfoPagerAdapter(Context context, LayoutInflater inflater, List<View> views, List<String> titles) {
            super(context, inflater);
            this.views = views;
            this.titles = titles;
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup container) {
            // Returns a given convertView unchanged; otherwise the prebuilt view at that position.
            return convertView == null ? views.get(position) : convertView;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
