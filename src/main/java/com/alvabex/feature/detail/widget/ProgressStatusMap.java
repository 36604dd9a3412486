/*
 * Table from each ProgressTextView.Status ordinal to a case number from 1 to 6, so code can switch
 * on statusSwitchMap[status.ordinal()]. An entry left at 0 means that status has no case.
 */
package com.alvabex.feature.detail.widget;

class ProgressStatusMap
{
    static final int[] statusSwitchMap = new int[ProgressTextView.Status.values().length];

    static {
        // Each entry is guarded on its own, so a status constant missing at run time only leaves
        // its entry at 0 and does not stop the class from loading.
        try {
            statusSwitchMap[ProgressTextView.Status.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            statusSwitchMap[ProgressTextView.Status.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            statusSwitchMap[ProgressTextView.Status.PAUSING.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            statusSwitchMap[ProgressTextView.Status.FINISH_INSTALL.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            statusSwitchMap[ProgressTextView.Status.FINISH_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            statusSwitchMap[ProgressTextView.Status.FAILURE.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
    }
}
