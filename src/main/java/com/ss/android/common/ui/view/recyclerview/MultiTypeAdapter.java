package com.ss.android.common.ui.view.recyclerview;

public class MultiTypeAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    public interface DataTypeProvider {
    }
}
