package com.ss.android.article.base.feature.crash;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.core.thread.AsyncTask;
import com.ss.android.account.SpipeData;
import com.zenretor.android.R;

/**
 * Runs the auto-fix steps in order: clear the splash cache, clear the article cache, then log out.
 * Before each step it publishes the index 0, 1 or 2, which onProgressUpdate turns into a dialog
 * message.
 */
class CrashClearDataTask extends AsyncTask<Void, Integer, Void> {
    final CrashFixActivity activity;

    CrashClearDataTask(CrashFixActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        publishProgress(0);  // message is about 'clear splash'
        activity.clearSplashAd();

        publishProgress(1);  // message is about 'clear article'
        activity.clearArticleCache();

        publishProgress(2);  // message is about 'clear account'
        SpipeData.getInstance().logout();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // If the activity is finishing or destroyed, nothing here runs: the dialog is not dismissed here
        // and the button tag stays unset. The toast is shown only while the activity is active.
        if (activity.isViewValid()) {
            activity.dismissProgress();
            if (activity.isActive()) {
                UIUtils.displayToast(activity, 0, activity.getResources().getString(R.string.crashfix_cleardata_finish));
            }
            activity.autofixButton.setText(R.string.crashfix_go_to_main);
            // onClick checks this tag to switch the button from running the fix to opening the
            // main screen.
            activity.autofixButton.setTag(Boolean.TRUE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (activity.isActive()) {
            if (values[0] == 0) {
                // progressDialog is null after dismissProgress, hence each null check.
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMessage(activity.getResources().getString(
                            R.string.crashfix_cleardata_splash));
                }
            } else if (values[0] == 1) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMessage(activity.getResources().getString(
                            R.string.crashfix_cleardata_article));
                }

            } else if (values[0] == 2) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMessage(activity.getResources().getString(
                            R.string.crashfix_cleardata_account));
                }
            }
        }
    }

}
