/*
 * Shows the invite share dialog for an activity, keeping one static ShareDialog together with the
 * activity it was made for.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.zenretor.android.R;

import org.json.JSONObject;

public class ShareDialogLauncher {

  static ShareDialog sharedDialog;

  private static WeakReference<Activity> sharedDialogActivity;

  public static void showInviteDialog(Activity activity, JSONObject params) {
    if (params == null) {
      return;
    }
    try {
      // A new dialog is built when none is cached or the cached one belongs to another activity or
      // a collected one. The close listeners also clear the cache.
      if (sharedDialog == null
          || sharedDialogActivity == null
          || sharedDialogActivity.get() != activity) {
        sharedDialog = new ShareDialog(activity);
        sharedDialogActivity = new WeakReference<>(activity);
      }
      FantasyShareContent content =
          FantasyShareContent.create(FantasyShareContent.ShareStyle.PERSON_HOME);
      content.setShareText(
          activity.getResources().getString(R.string.fantasy_invite_friend));
      sharedDialog.setContent(content);
      sharedDialog.setOnCancelListener(new ShareDialogCancelListener());
      sharedDialog.setOnDismissListener(new ShareDialogDismissListener());
      // A style of 1 selects WITH_INTRODUCE, and any other value shows the plain sheet. A missing
      // "style" key throws JSONException, which the empty catch swallows, so nothing is shown.
      if (params.getInt("style") == 1) {
        sharedDialog.showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
      } else {
        sharedDialog.show();
      }
    } catch (Throwable e) {
    }
  }
}
