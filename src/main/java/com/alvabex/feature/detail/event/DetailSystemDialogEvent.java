package com.alvabex.feature.detail.event;

/**
 * Posted when a system dialog opens over the detail page.
 */
public class DetailSystemDialogEvent {
}
