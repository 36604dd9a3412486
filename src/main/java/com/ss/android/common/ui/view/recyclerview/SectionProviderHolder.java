package com.ss.android.common.ui.view.recyclerview;

public interface SectionProviderHolder {
    void setSectionProvider(SectionProvider provider);
}
