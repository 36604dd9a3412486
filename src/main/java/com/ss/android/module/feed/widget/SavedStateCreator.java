/*
 * Parcelable creator that rebuilds CategoryTabStrip.SavedState from a parcel through the parcel
 * constructor of that class.
 */
package com.ss.android.module.feed.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores the tab strip's saved position from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<CategoryTabStrip.SavedState> {

    @Override
    public CategoryTabStrip.SavedState createFromParcel(Parcel in) {
        return new CategoryTabStrip.SavedState(in);
    }

    @Override
    public CategoryTabStrip.SavedState[] newArray(int size) {
        // Returns an array of empty slots for the Parcelable framework to fill.
        return new CategoryTabStrip.SavedState[size];
    }
}
