/*
 * Builds, in code, the red header for the recommend screen: a status-bar spacer above a 44dp bar
 * that holds a grey search hint, a search icon drawn over the hint's left padding, and a cancel
 * button that starts hidden. Callers configure it after inflation: setTopPadding sizes the spacer,
 * resetSearchLayout shows cancel, and the two listener setters attach click handlers to the hint
 * and to cancel.
 */
package com.ss.android.article.base.feature.concern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public class FollowTabTopSearchView extends LinearLayout {
    private Context context;
    private View topSpacer;
    private RelativeLayout searchBar;
    private ImageView searchIcon;
    private TextView cancelButton;
    private TextView searchHint;

    public FollowTabTopSearchView(Context context) {
        this(context, null);
    }

    public FollowTabTopSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so the child views are built exactly once, whether the view is
     * created in code or inflated from XML with attrs.
     */
    public FollowTabTopSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.material_red2));

        // Starts 20dp tall; setTopPadding later resizes or hides it to match the status bar.
        topSpacer = new View(context);
        ViewGroup.LayoutParams spacerParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(20f));
        topSpacer.setLayoutParams(spacerParam);
        this.addView(topSpacer);


        searchBar = new RelativeLayout(context);
        ViewGroup.LayoutParams searchBarParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(44f));
        searchBar.setLayoutParams(searchBarParam);

        this.addView(searchBar);


        searchHint = new TextView(context);
        // The hint is placed LEFT_OF the cancel button's id, which is why cancelButton.setId below
        // must use that same id.
        RelativeLayout.LayoutParams searchHintLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(32f));
        searchHintLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        searchHintLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.follow_tab_top_cancel);
        searchHintLayoutParam.setMargins(DimenUtils.dpToPx(16.0f),0, DimenUtils.dpToPx(16.0f), 0);
        searchHint.setLayoutParams(searchHintLayoutParam);
        searchHint.setBackgroundColor(context.getResources().getColor(R.color.material_grey1));
        // The 28dp left padding plus the 16dp margin starts the text 44dp from the bar's edge,
        // clearing the icon, which sits from 26dp to 42dp.
        searchHint.setPadding(DimenUtils.dpToPx(28f), 0, 0, 0);
        searchHint.setGravity(Gravity.CENTER_VERTICAL);
        searchHint.setTextSize(13f);
        searchHint.setTextColor(context.getResources().getColor(R.color.material_black_38));
        searchHint.setText(R.string.find_interesting_author);
        searchBar.addView(searchHint);


        searchIcon = new ImageView(context);
        RelativeLayout.LayoutParams searchIconParam = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(16.0f), DimenUtils.dpToPx(16.0f));
        searchIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchIconParam.setMargins(DimenUtils.dpToPx(26f), 0, 0, 0);
        searchIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        searchIcon.setLayoutParams(searchIconParam);
        searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.material_ic_search_black_38));
        searchBar.addView(searchIcon);


        cancelButton = new TextView(context);
        RelativeLayout.LayoutParams cancelButtonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelButton.setLayoutParams(cancelButtonParam);
        cancelButton.setPadding(DimenUtils.dpToPx(16f), 0, DimenUtils.dpToPx(16f), 0);
        cancelButton.setTextSize(17f);
        cancelButton.setTextColor(context.getResources().getColor(R.color.material_white));
        // The hint's LEFT_OF rule resolves against this id.
        cancelButton.setId(R.id.follow_tab_top_cancel);
        cancelButton.setText(R.string.cancel);
        searchBar.addView(cancelButton);

        // Hidden by default; only resetSearchLayout makes it visible.
        cancelButton.setVisibility(GONE);
    }

    /**
     * A null listener is ignored, so this cannot clear an existing handler.
     */
    public void setSearchListener(View.OnClickListener listener) {
        if (searchHint != null && listener != null) {
            searchHint.setOnClickListener(listener);
        }
    }

    /**
     * A value of 0 hides the spacer, so no empty view stays in the column.
     */
    public void setTopPadding(int paddingTop) {
        UIUtils.updateLayout(topSpacer, -3, paddingTop);
        UIUtils.setViewVisibility(topSpacer, paddingTop == 0 ? GONE : VISIBLE);
    }

    /**
     * Replaces the hint text set in initViews; the recommend screen uses it to show its own
     * prompt.
     */
    public void setTitle(String title) {
        if (searchHint != null) {
            searchHint.setText(title);
        }
    }

    /**
     * Showing the cancel button here is where the cancel label first appears.
     */
    public void resetSearchLayout() {
        // Margins are reset to 16dp on the left and zero elsewhere, so the hint no longer keeps
        // the 16dp right margin from initViews.
        UIUtils.updateLayoutMargin(searchHint, DimenUtils.dpToPx(16.0f), 0, 0, 0);
        UIUtils.setViewVisibility(cancelButton, View.VISIBLE);
    }

    /**
     * Uses the same null rule as setSearchListener; the recommend screen wires this to back
     * navigation.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (cancelButton != null && listener != null) {
            cancelButton.setOnClickListener(listener);
        }
    }
}
