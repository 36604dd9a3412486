/*
 * Setters for the four texts a loading layout shows; LoadingLayoutProxy implements them to reach
 * several layouts at once.
 */
package com.handmark.pulltorefresh.library;

/**
 * The texts of a loading layout.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
