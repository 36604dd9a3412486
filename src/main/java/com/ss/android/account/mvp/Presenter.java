package com.ss.android.account.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Basic interface for mvp pattern.
 *
 */
public interface Presenter<V extends MvpView> {
    /**
     * Init presenter's state by its arguments and savedState.
     */
    void init(Bundle arguments, Bundle savedState);

    /**
     * Attach a mvp view to a presenter.
     *
     */
    void attachView(V mvpView);

    /**
     * Called from the host's onSaveInstanceState. Whatever is written here comes back as
     * savedState in init.
     */
    void onSaveState(Bundle outState);

    /**
     * Detach the attached mvp view.
     */
    void detachView();

    void onResume();

    void onPause();

    /**
     * Called before detachView, while the view is still attached.
     */
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
