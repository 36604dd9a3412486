/*
 * Wraps one lazily created ProgressDialog that shows a tinted progress drawable and an optional
 * message from a custom layout. The message and cancelable settings are kept in fields, so they
 * can be set before show() and are applied when the dialog is built. Later changes are pushed to
 * the live views directly. The same ProgressDialog is reused across show() calls. dismiss() closes
 * it and first removes any queued DismissDialogTask from the handler.
 */
package com.ss.android.media.video.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public class LoadingDialog implements CallbackHandler.MessageCallback {
   /**
    * Package-private so DismissDialogTask can check and close it; it stays null until show() runs
    * with a non-null context.
    */
   ProgressDialog dialog;
   private int messageResId = 0;
   private TextView messageView;
   private boolean cancelable = true;
   private CallbackHandler handler = new CallbackHandler(this);
   private Runnable dismissTask = new DismissDialogTask(this);

   public void setMessage(int resId) {
      // Kept for later show() calls; if the layout is already inflated, the text is updated and
      // made visible at once.
      this.messageResId = resId;
      if(this.messageView != null) {
         this.messageView.setText(resId);
         this.messageView.setVisibility(View.VISIBLE);
      }

   }

   public void setCancelable(boolean flag) {
      this.cancelable = flag;
      if(this.dialog != null) {
         this.dialog.setCancelable(flag);
      }

   }

   public ProgressDialog show(Context context) {
      return this.show(context, (DialogInterface.OnCancelListener)null);
   }

   public ProgressDialog show(Context context, DialogInterface.OnCancelListener cancelListener) {
      // A null context clears the reference, and show() returns null without displaying anything.
      if(context == null) {
         this.dialog = null;
      } else {
         // A dialog already on screen is returned untouched, so its cancel listener and views stay
         // as they are.
         if(this.dialog != null && this.dialog.isShowing()) {
            return this.dialog;
         }

         if(this.dialog == null) {
            this.dialog = new ProgressDialog(context);
         }

         this.dialog.setOnCancelListener(cancelListener);
         this.dialog.setCanceledOnTouchOutside(false);
         this.dialog.setCancelable(this.cancelable);

         // Exceptions from show() are swallowed, so the content setup below still runs.
         try {
            this.dialog.show();
         } catch (Exception ignored) {
            ;
         }

         // Applied after show() so the custom layout replaces the content that ProgressDialog
         // builds on its first show.
         this.dialog.setContentView(R.layout.media_custom_progress_dialog);
         this.dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
         Resources resources = context.getResources();
         ProgressBar progressBar = (ProgressBar)this.dialog.findViewById(R.id.progress);
         this.messageView = (TextView)this.dialog.findViewById(R.id.loading);
         this.messageView.setGravity(Gravity.CENTER);
         Drawable drawable = DimenUtils.createProgressDrawable(context, progressBar);
         // One tinted drawable serves as both the indeterminate and the determinate drawable of
         // the bar.
         DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
         progressBar.setIndeterminateDrawable(drawable);
         progressBar.setProgressDrawable(drawable);
         this.messageView.setTextColor(resources.getColor(R.color.loading_text));
         // Re-applies a message set before show(); with no message set (0), the text view is GONE
         // and the progress bar shows alone.
         if(this.messageResId > 0) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.messageResId);
         } else {
            this.messageView.setVisibility(View.GONE);
         }
      }

      return this.dialog;
   }

   public void dismiss() {
      // Removes a queued DismissDialogTask first, so it cannot fire after this explicit dismissal.
      this.handler.removeCallbacks(this.dismissTask);
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

   }

   public void handleMsg(Message msg) {
   }
}
