/*
 * Builds a fixed-width red packet card entirely in code: a bottom panel, a top panel with a curved
 * edge, a close icon and a round open button placed over both. The top panel shows the user's
 * avatar and name only when the account reports being logged in at construction time, and the
 * description text is moved and resized to suit either case. The close icon and the open button
 * share one click listener built from this view. setListener stores a RedPacketDialog in a
 * package-visible field.
 */
package com.ss.android.article.base.feature.redpacket;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.account.SpipeData;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.zenretor.android.R;

/**
 * A custom view for redpacket background.
 */
public class RedPacketOpenView extends RelativeLayout {

    /**
     * Kept for creating the child views and reading resources in the init methods.
     */
    Context context;
    private SpipeData accountManager;
    /**
     * Read once at construction; a later login or logout does not rebuild the views.
     */
    private boolean loggedIn;
    // listener
    RedPacketDialog listener;
    // up bend view
    private View upBendView;
    // down bend view
    private View downBendView;
    // up area
    RelativeLayout upLayout;
    private RelativeLayout upBackground;
    private AsyncImageView headView;
    private TextView nameView;
    private TextView descView;
    private TextView successView;
    // down area
    RelativeLayout downLayout;
    private RelativeLayout downBackground;
    // close button
    private ImageView closeView;
    // open redpacket
    RelativeLayout openLayout;
    TextView openView;
    LottieAnimationView animationView;

    public RedPacketOpenView(Context context) {
        this(context, null,  0);
    }

    public RedPacketOpenView(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    /**
     * The other two constructors delegate here, so field initializers such as clickListener run
     * once, after super() and before the body below.
     */
    public RedPacketOpenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Must run before initViews, because initUpLayout reads loggedIn to choose its children
        // and text sizes.
        initAccount();
        initViews();
    }

    public void setListener(RedPacketDialog listener) {
        this.listener = listener;
    }

    private void initAccount() {
        accountManager = SpipeData.getInstance();
        loggedIn = accountManager.isLoggedIn();
    }

    private void initViews() {
        // A clickable view consumes touches, so taps on empty parts of the card do not fall
        // through to views behind it.
        setClickable(true);
        // Order matters: the down layout is added first so the up layout draws over it,
        // initCloseButton needs upLayout to exist, and the open button is added last so it sits on
        // top.
        initDownLayout();
        initUpLayout();

        initCloseButton();
        initOpenButton();
    }

    private void initUpLayout() {
        // layout
        upLayout = new RelativeLayout(context);
        LayoutParams upLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), DimenUtils.dip2Px(295));
        // With the 295dp top panel pinned to the top and the 200dp bottom panel pinned to the
        // bottom, the two overlap whenever this view is shorter than 495dp.
        upLayoutParams.addRule(ALIGN_PARENT_TOP);
        upLayout.setLayoutParams(upLayoutParams);
        upLayout.setId(R.id.hongbao_up_layout);
        addView(upLayout);

        // up bend
        upBendView = new View(context);
        LayoutParams upBendLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), DimenUtils.dip2Px(49));
        upBendLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        upBendView.setLayoutParams(upBendLayoutParams);
        upBendView.setId(R.id.hongbao_bend_up_view);
        upBendView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_up));
        upLayout.addView(upBendView);

        upBackground = new RelativeLayout(context);
        LayoutParams upBackgroundLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), LayoutParams.MATCH_PARENT);
        // Fills the height above the bend, 295 - 49 = 246dp.
        upBackgroundLayoutParams.addRule(RelativeLayout.ABOVE, R.id.hongbao_bend_up_view);
        upBackground.setLayoutParams(upBackgroundLayoutParams);
        upBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_up_background));
        upLayout.addView(upBackground);

        // When not logged in, headView and nameView are never created and stay null.
        if (loggedIn) {
            // head image
            headView = new AsyncImageView(context);
            LayoutParams headLp = new LayoutParams(DimenUtils.dip2Px(48), DimenUtils.dip2Px(48));
            headLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headLp.setMargins(0, DimenUtils.dip2Px(36), 0, 0);
            headView.setLayoutParams(headLp);
            headView.setId(R.id.hongbao_view_head);
            RoundingParams roundingParams = new RoundingParams();
            // A 4dp corner radius with no circle gives a rounded square framed by a 2dp white
            // border.
            roundingParams.setRoundAsCircle(false);
            roundingParams.setBorder(getResources().getColor(R.color.white), DimenUtils.dip2Px(2));
            roundingParams.setCornersRadius((float) DimenUtils.dip2Px(4));
            GenericDraweeHierarchy roundingDrawable =
                    GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setRoundingParams(roundingParams)
                            .build();
            headView.setHierarchy(roundingDrawable);
            headView.setImage(new Image(accountManager.getAvatarUrl()));
            upBackground.addView(headView);

            // name
            nameView = new TextView(context);
            LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameLp.setMargins(0, DimenUtils.dip2Px(8), 0, DimenUtils.dip2Px(5));
            // Positioned relative to headView's id, which works because both are children of
            // upBackground.
            nameLp.addRule(BELOW, R.id.hongbao_view_head);
            nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nameView.setLayoutParams(nameLp);
            nameView.setId(R.id.hongbao_view_name);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setTextColor(context.getResources().getColor(R.color.hongbaotext));
            nameView.setTextSize(17.0F);
            nameView.setText(accountManager.getUserName());
            upBackground.addView(nameView);
        }

        // desc
        descView = new TextView(context);
        LayoutParams descLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // descView has no BELOW rule and is placed by its top margin alone: 120dp clears the
        // avatar (36 + 48dp) plus the name line when logged in, and 70dp with larger 21sp text
        // fills the empty space otherwise.
        descLp.setMargins(DimenUtils.dip2Px(16), DimenUtils.dip2Px(loggedIn ? 120 : 70), DimenUtils.dip2Px(16), 0);
        descLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descView.setLayoutParams(descLp);
        descView.setId(R.id.hongbao_view_desc);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextColor(context.getResources().getColor(R.color.hongbaotext));
        descView.setTextSize(loggedIn ? 15.0F : 21.0F);
        descView.setText(R.string.congratulation_win_redpacket);
        upBackground.addView(descView);

        // success
        successView = new TextView(context);
        LayoutParams successLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A fixed 169dp top margin keeps this text below descView in both layouts.
        successLp.setMargins(DimenUtils.dip2Px(16), DimenUtils.dip2Px(169), DimenUtils.dip2Px(16), 0);
        successLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        successView.setLayoutParams(successLp);
        successView.setTextColor(context.getResources().getColor(R.color.hongbaotext));
        successView.setTextSize(27.0F);
        successView.setText(context.getResources().getString(R.string.share_success));
        upBackground.addView(successView);

        // 2dp lifts the top panel above the bottom panel, and the open button's 3dp lifts it above
        // both, where the platform supports elevation.
        ViewCompat.setElevation(upLayout, DimenUtils.dip2Px(2));
    }

    private void initDownLayout() {
        downLayout = new RelativeLayout(context);
        LayoutParams downLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), DimenUtils.dip2Px(200));
        downLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        downLayout.setLayoutParams(downLayoutParams);
        addView(downLayout);

        downBendView = new View(context);
        LayoutParams downBendLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), DimenUtils.dip2Px(40));
        downBendLayoutParams.addRule(ALIGN_PARENT_TOP);
        downBendView.setLayoutParams(downBendLayoutParams);
        downBendView.setId(R.id.hongbao_bend_down_view);
        downBendView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_down));
        downLayout.addView(downBendView);

        downBackground = new RelativeLayout(context);
        LayoutParams downBackgroundLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(280), LayoutParams.MATCH_PARENT);
        // Fills the height below the bend, 200 - 40 = 160dp.
        downBackgroundLayoutParams.addRule(RelativeLayout.BELOW, R.id.hongbao_bend_down_view);
        downBackground.setLayoutParams(downBackgroundLayoutParams);
        downBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_down_background));
        downLayout.addView(downBackground);
    }

    private void initCloseButton() {
        closeView = new ImageView(context);
        LayoutParams closeLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(20), DimenUtils.dip2Px(20));
        // A 252dp left margin plus the 20dp width ends at 272dp in the 280dp panel, leaving an 8dp
        // gap on the right to match the 8dp top margin.
        closeLayoutParams.setMargins(DimenUtils.dip2Px(252), DimenUtils.dip2Px(8), 0, 0);
        closeLayoutParams.addRule(ALIGN_PARENT_TOP);
        closeView.setLayoutParams(closeLayoutParams);
        closeView.setImageDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_details_clear));
        closeView.setId(R.id.hongbao_close);
        closeView.setOnClickListener(clickListener);
        // Added to upLayout after upBackground so it draws over the background.
        upLayout.addView(closeView);
    }

    private void initOpenButton() {
        openLayout = new RelativeLayout(context);
        LayoutParams openLayoutParams =
                new LayoutParams(DimenUtils.dip2Px(90), DimenUtils.dip2Px(90));
        openLayoutParams.addRule(CENTER_HORIZONTAL);
        openLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // The 90dp button's centre sits 70 + 45 = 115dp above the bottom, inside the 200dp bottom
        // panel.
        openLayoutParams.setMargins(0, 0, 0, DimenUtils.dip2Px(70));
        openLayout.setLayoutParams(openLayoutParams);
        openLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_open_view));
        openLayout.setId(R.id.hongbao_open);
        // The same listener instance as the close icon.
        openLayout.setOnClickListener(clickListener);
        addView(openLayout);

        // open txt
        openView = new TextView(context);
        // A 76dp face centred in the 90dp button leaves a 7dp ring of the outer background on each
        // side.
        LayoutParams openTxtParam = new LayoutParams(DimenUtils.dip2Px(76), DimenUtils.dip2Px(76));
        openTxtParam.addRule(CENTER_IN_PARENT);
        openView.setLayoutParams(openTxtParam);
        openView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hongbao_open_txt_background));
        openView.setGravity(Gravity.CENTER);
        openView.setTextSize(35.0F);
        openView.setTextColor(context.getResources().getColor(R.color.black));
        openView.setText(R.string.hongbao_open);
        openLayout.addView(openView);

        ViewCompat.setElevation(openLayout, DimenUtils.dip2Px(3));
    }

    /**
     * Created during field initialization, after super() and before the constructor body sets
     * context and builds the children, so ShareOrderLoader receives this view in that state.
     */
    private View.OnClickListener clickListener = new ShareOrderLoader(this);
}
