/*
 * Browser activity that inflates a layout holding the container view, a title bar, a progress bar,
 * an error panel and an icon toolbar. It then loads the URL from the launching intent. Page events
 * come back through a client that updates the title, progress and error panel, and that recolors
 * the toolbar when a page finishes. Toolbar buttons go through small listener classes that call
 * back, forward, refresh and close here. The container's web view is destroyed in onDestroy.
 */
package com.telnenor.tunion.sdk.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretor.android.R;

public class TUnionWebviewActivity extends Activity {
    private TextView backButton, forwardButton, refreshButton, closeButton;
    private TUnionContainerView containerView;
    private Typeface iconTypeface;
    /**
     * Package-visible so the activity client can show and hide the error panel and set the title
     * icon.
     */
    RelativeLayout errorView;
    private Button errorRefreshButton;
    ImageView titleIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {// set content view
            setContentView(R.layout.telnenor_tunion_webview_activity);
            titleIcon = (ImageView) findViewById(R.id.telnenor_tunion_webview_title_bar_icon);
            TextView titleView = (TextView) findViewById(R.id.telnenor_tunion_webview_title_bar_title);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.telnenor_tunion_webview_activity_progress);
            errorView = (RelativeLayout) findViewById(R.id.telnenor_tunion_webview_activity_errorview);
            errorRefreshButton = (Button) findViewById(R.id.telnenor_tunion_webview_activity_errorview_refresh);
            containerView = (TUnionContainerView) findViewById(R.id.telnenor_tunion_webview_activity_containerview);

            // The client is attached before the URL is loaded, so events from the first load reach
            // it.
            containerView.setContainerViewClient(new WebviewActivityClient(
                    this, titleView, progressBar));

            errorRefreshButton.setOnClickListener(new ErrorRefreshClickListener(this));
        }

        // The URL, ad zone ID and back URL all arrive as intent extras that WebviewLauncher puts
        // under these keys.
        containerView.loadUrl(getIntent().getStringExtra(WebviewLauncher.INTENT_URL));
        String adzoneStr = getIntent().getStringExtra(WebviewLauncher.INTENT_ADZONEID);
        containerView.setAdzoneId(adzoneStr);
        String backUrl = getIntent().getStringExtra(WebviewLauncher.INTENT_BACK_URL);
        containerView.setBackUrl(backUrl);

        // The first call binds the buttons; later calls, made when a page finishes, only recolor
        // back and forward.
        updateToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (containerView != null) {
            // The container reports whether the result was consumed, but that return value is not
            // used here.
            containerView.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    private TextView bindIconView(int id) {
        TextView ret = (TextView) findViewById(id);

        // The icon font is loaded from assets once and then reused for every toolbar button.
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getAssets(), "font/telnenor_tunion_iconfont.ttf");
        }

        ret.setTypeface(iconTypeface);

        return ret;
    }

    /**
     * Each button is bound and given its listener only on the first call, guarded by its null
     * field. Back and forward are then colored black when history allows that move and gray
     * otherwise, so on the first page both are gray. A gray button still receives clicks, but the
     * container ignores them.
     */
    final void updateToolbar() {
        if (backButton == null) {
            backButton = bindIconView(R.id.telnenor_tunion_webview_activity_tools_bar_back);
            backButton.setOnClickListener(new BackClickListener(this));
        }

        if (forwardButton == null) {
            forwardButton = bindIconView(R.id.telnenor_tunion_webview_activity_tools_bar_forward);
            forwardButton.setOnClickListener(new ForwardClickListener(this));
        }

        if (refreshButton == null) {
            refreshButton = bindIconView(R.id.telnenor_tunion_webview_activity_tools_bar_refresh);
            refreshButton.setTextColor(Color.BLACK);
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }

        if (closeButton == null) {
            closeButton = bindIconView(R.id.telnenor_tunion_webview_activity_tools_bar_close);
            closeButton.setTextColor(Color.BLACK);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }

        if (containerView != null
                && containerView.canGoBack()) {
            backButton.setTextColor(Color.BLACK);
        } else {
            backButton.setTextColor(Color.GRAY);
        }

        if (containerView != null
                && containerView.canGoForward()) {
            forwardButton.setTextColor(Color.BLACK);
        } else {
            forwardButton.setTextColor(Color.GRAY);
        }
    }

    public void back(View view) {
        if (containerView != null) {
            containerView.goBack();
        }
    }

    public void close(View view) {
        finish();
    }

    public void forward(View view) {
        if (containerView != null) {
            containerView.goForward();
        }
    }

    public void refresh(View view) {
        if (containerView != null) {
            containerView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the container's web view before the activity's own teardown in super.onDestroy
        // runs.
        if (containerView != null) {
            containerView.release();
        }
        super.onDestroy();
    }
}
