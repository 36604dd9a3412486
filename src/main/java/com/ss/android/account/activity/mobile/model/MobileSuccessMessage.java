package com.ss.android.account.activity.mobile.model;

/**
 * A mobile-number request that succeeded.
 */
public class MobileSuccessMessage extends MobileMessage {
}
