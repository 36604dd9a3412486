package com.ss.android.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.account.SpipeData;
import com.ss.android.newmedia.activity.TransitionActivity;

/**
 * Third-party sign-in through the account server's web authorization: the page for the platform
 * in the "platform" extra ends by redirecting to an snssdk callback URL, which carries
 * error_name when the sign-in failed. The callback URL is returned in the "callback" extra.
 */
public class AuthorizeActivity extends TransitionActivity {
    protected String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = getIntent().getStringExtra("platform");
        if (TextUtils.isEmpty(platform)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme() != null && uri.getScheme().startsWith("snssdk")) {
                    onCallback(url, uri.getQueryParameter("error_name") == null);
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(SpipeData.buildLoginUrl(platform));
    }

    void onCallback(String url, boolean success) {
        if (success) {
            onAuthorized();
        }
        setResult(success ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("callback", url));
        finish();
    }

    /**
     * The server now holds the platform session: sign in with it.
     */
    protected void onAuthorized() {
        SpipeData.getInstance().loginWithPlatform(this, platform, true);
    }
}
