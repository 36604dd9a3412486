/*
 * Package-private class with no fields, methods or behavior of its own.
 */
package com.alvabex.feature.video.core.state;

class PlaybackStateMarker {
}
