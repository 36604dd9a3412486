package com.ss.android.module.feed;

import android.os.Bundle;

/**
 * Restores feed state from a Bundle, returning whether it succeeded.
 */
public interface FeedStateRestorer {
    boolean restoreState(Bundle bundle);
}
