/*
 * Package-private class with no fields or behaviour beyond an empty constructor.
 */
package com.ss.android.module.feed.provider;

class FeedPlaceholder {
    FeedPlaceholder() {
    }
}
