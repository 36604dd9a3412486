package com.ss.android.common.ui.view.recyclerview;

/** Splits a list into sections; the filter tells after which rows a divider goes, the adapter draws the section rows. */
public interface SectionProvider {
    Object getDividerFilter();

    ItemAdapter getSectionAdapter();
}
