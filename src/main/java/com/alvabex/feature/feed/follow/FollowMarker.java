/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.alvabex.feature.feed.follow;

public interface FollowMarker {
}
