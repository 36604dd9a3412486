/*
 * MessageBus event carrying one text tag; DetailFragment posts "pull" and "gesture".
 */
package com.alvabex.feature.littlevideo.detail;

public class StringEvent {
    public String message;

    public StringEvent(String message) {
        this.message = message;
    }
}
