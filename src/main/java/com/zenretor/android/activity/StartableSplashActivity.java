/*
 * Adds nothing to SplashActivity, giving the same screen under the separate class that
 * RedbadgeSplashActivity launches.
 */
package com.zenretor.android.activity;

public class StartableSplashActivity extends SplashActivity {
}
