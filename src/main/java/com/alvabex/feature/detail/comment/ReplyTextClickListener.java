/*
 * Sends event 11 for a tap on a reply's text, but only when the holder is bound with data and has
 * a listener. If the view's SpanClickMovement reports that a span already handled the touch, the
 * tap is dropped.
 */
package com.alvabex.feature.detail.comment;

import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alvabex.feature.detail.update.SpanClickMovement;

class ReplyTextClickListener implements View.OnClickListener {
    final CommentViewHolder viewHolder;

    ReplyTextClickListener(CommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        MovementMethod method = ((TextView) view).getMovementMethod();
        if (method instanceof SpanClickMovement) {
            SpanClickMovement spanMethod = (SpanClickMovement) method;
            if (spanMethod != null && spanMethod.isTouchHandled()) {
                return;
            }
        }
        if (this.viewHolder.bindState == 1 && this.viewHolder.clickListener != null) {
            this.viewHolder.clickListener.onEvent(Integer.valueOf(11), view, this.viewHolder);
        }
    }
}
