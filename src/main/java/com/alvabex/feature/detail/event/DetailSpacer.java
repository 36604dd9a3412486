/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.alvabex.feature.detail.event;

public class DetailSpacer {
    public DetailSpacer() {
    }
}
