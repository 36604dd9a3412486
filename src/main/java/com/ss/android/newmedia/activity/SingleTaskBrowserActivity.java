/*
 * Browser activity that, once the base setup has run, applies the inherited title value again
 * through setTitle.
 */
package com.ss.android.newmedia.activity;

import android.os.Bundle;

import com.ss.android.newmedia.activity.browser.BrowserActivity;

public class SingleTaskBrowserActivity extends BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(title);
    }
}
