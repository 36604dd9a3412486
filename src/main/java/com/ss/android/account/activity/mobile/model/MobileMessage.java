package com.ss.android.account.activity.mobile.model;

/**
 * Result of a mobile-number request, posted to the account screens' handler.
 */
public class MobileMessage {
}
