package com.ss.android.article.base.feature.main;

import android.view.MotionEvent;
import android.view.View;

import com.zenretor.android.R;

class LoginToastTouchListener implements View.OnTouchListener {
    
    final LoginToastCallback owner;

    LoginToastTouchListener(LoginToastCallback callback) {
        owner = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on a view whose id is login_toast_layout are ignored. ACTION_DOWN on any other
        // view hides the toast.
        if (view.getId() != R.id.login_toast_layout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    owner.owner.hideGuideAnimated(true);
                    break;
            }
        }
        // Returning false never consumes the touch, so normal dispatch continues.
        return false;
    }
}
