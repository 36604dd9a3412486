/*
 * Overlay that switches between a loading animation and a no-network view with a retry button.
 * showLoading and showNoData make the overlay visible, show one child, hide the other, and start
 * or stop the animation; hide and any non-visible setVisibility also stop it. The overlay consumes
 * every touch, so content behind it cannot be tapped while it shows. The retry button gets an
 * internal listener built with this view, and the listener passed to setOnRetryClickListener is
 * kept in a package-visible field.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenretor.android.R;

public class CommonLoadingView extends FrameLayout {

    View.OnClickListener retryClickListener;
    private LoadingFlashView loadingView;
    private NoDataView noDataView;

    /**
     * Field initializers run after the super constructor and before initView, so the retry button
     * receives a non-null listener.
     */
    private View.OnClickListener retryListener = new LoadingClickListener(this);

    public CommonLoadingView(Context context) {
        super(context);
        initView();
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_error_view, this);
        loadingView = (LoadingFlashView) findViewById(R.id.loading_view);

        // no data view
        noDataView = NoDataViewFactory.createView(getContext(), this,
                NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                NoDataViewFactory.TextOption.build(getContext().getString(R.string.not_network_tip)),
                NoDataViewFactory.ButtonOption.build(
                        new NoDataViewFactory.ButtonAction(getContext().getString(R.string.click_to_retry), retryListener)
                )
        );

        // The params are changed in place before the first layout pass, so the no-data view is
        // centered at its own size.
        FrameLayout.LayoutParams params = (LayoutParams) noDataView.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

    public void showLoading() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // resetAnim runs only when the loading view was hidden, so repeated calls while already
        // loading skip it, but startAnim still runs every time.
        if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
            loadingView.resetAnim(false);
        }
        if (noDataView.getVisibility() == VISIBLE) {
            noDataView.setVisibility(GONE);
        }
        loadingView.startAnim();
    }

    public boolean isLoading() {
        // The overlay check is needed because hide() only hides this view and can leave the
        // loading child VISIBLE.
        if ((getVisibility() == VISIBLE) && (loadingView.getVisibility() == VISIBLE)) {
            return true;
        }

        return false;
    }

    public void showNoData() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        if (loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        }

        if (noDataView.getVisibility() != VISIBLE) {
            noDataView.setVisibility(VISIBLE);
        }
        // The animation is stopped on every showNoData, even if the loading view was already
        // hidden.
        loadingView.stopAnim();
    }

    /** A failed load: the loading animation stops and the no-data view (with its retry button) shows. */
    public void showError() {
        showNoData();
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void setNoDataConfig(NoDataViewFactory.ButtonOption buttonConfig, NoDataViewFactory.ImgOption imageConfig,
                                NoDataViewFactory.TextOption textConfig) {
        noDataView.setOptions(buttonConfig, imageConfig, textConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever super returns consumes the whole gesture, so touches never reach
        // views beneath the overlay.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both GONE and INVISIBLE stop the animation, so hide() and external visibility changes
        // never leave it running unseen.
        if (visibility != VISIBLE) {
            loadingView.stopAnim();
        }
    }
}
