/*
 * Shows the help page from the configured share domain in a WebView that fills the activity. Back
 * first steps through the page history, and the WebView is destroyed along with the activity.
 */
package com.alvabex.feature.fantasy.feature.help;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.settings.FantasySettings;

/**
 * The rules of the game, as the web page on the share domain.
 */
public class HelpActivity extends AbsFantasyActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarEnabled = false;
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/help/");
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only then does it finish the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the activity's own teardown.
            webView.destroy();
        }
        super.onDestroy();
    }
}
