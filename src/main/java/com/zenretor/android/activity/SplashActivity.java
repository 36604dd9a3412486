/*
 * Subclass of ArticleMainActivity with no added code, so all of its behavior is inherited.
 */
package com.zenretor.android.activity;

import com.ss.android.article.base.feature.main.ArticleMainActivity;

public class SplashActivity extends ArticleMainActivity {
}
