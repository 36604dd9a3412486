package com.ss.android.action.base;

/**
 * Tracked comment row.
 */
public class ActionItem extends com.ss.android.action.model.ActionItem {
}
