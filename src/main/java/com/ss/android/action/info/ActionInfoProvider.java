/*
 * Lets a holder expose its info item to the factories.
 */
package com.ss.android.action.info;

public interface ActionInfoProvider {
    ActionItem getActionInfo();
}
