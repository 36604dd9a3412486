/*
 * Opens OffliningActivity when the fragment's download header is tapped, using the fragment's
 * activity as the intent context.
 */
package com.ss.android.offline.offline;

import android.content.Intent;
import android.view.View;

class OpenOffliningListener implements View.OnClickListener {
    final OfflineFragment2 fragment;

    OpenOffliningListener(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), OffliningActivity.class));
    }
}
