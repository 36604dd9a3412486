/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.alvabex.feature.detail.event;

public class DetailPlaceholder {

    public DetailPlaceholder() {
    }
}
