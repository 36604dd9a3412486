/*
 * Screen of recovery actions: auto fix, update check, feedback, and a skip to the main activity.
 * onCreate builds the views and the updater, then cancels the pending reset and resets the crash
 * count in CrashFixManager. The auto-fix button has two states, kept in its tag. Without a tag, a
 * tap shows the progress dialog and starts CrashClearDataTask, which clears the splash and article
 * caches, logs out and then sets the tag. With the tag set, the same button opens the main
 * activity.
 */
package com.ss.android.article.base.feature.crash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ad.SplashManager;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.crash.fix.CrashFixManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.feature.FeedbackModule;
import com.ss.android.module.mine.DismissListener;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.ripple.RippleCompat;
import com.zenretor.android.R;

public class CrashFixActivity extends TransitionActivity implements View.OnClickListener {
    /**
     * Package-private so CrashClearDataTask can change the button text and tag once clearing
     * finishes.
     */
    TextView autofixButton;
    private View autofixItem;
    private View reinstallItem;
    private View uploadLogItem;
    /**
     * Also package-private: CrashClearDataTask writes a step message into the dialog, and
     * dismissProgress sets it to null.
     */
    ProgressDialog progressDialog;
    /**
     * Time of the last back press in milliseconds; 0 means no press is pending.
     */
    private long lastBackPressTime = 0;
    private DismissListener updater;
    private TextView skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.crashfix_main_layout);
        initViews();
        updater = ModuleContainer.getModule(MineRouter.class).createUpdater(this, this);
        CrashFixManager.getInstance().cancelReset();
        CrashFixManager.getInstance().resetCrashCount();

        AppLogger2.onEvent("launch_protect_page", "action", "show");
    }

    private void initViews() {
        autofixButton = (TextView) findViewById(R.id.upper_autofix_btn);
        autofixButton.setOnClickListener(this);
        autofixItem = findViewById(R.id.autofix_item);
        reinstallItem = findViewById(R.id.reinstall_item);
        uploadLogItem = findViewById(R.id.uploadlog_item);
        skipButton = ((TextView) findViewById(R.id.skip_btn));

        autofixItem.setOnClickListener(this);
        reinstallItem.setOnClickListener(this);
        uploadLogItem.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // 状态栏覆盖内容时，跳过按钮下移状态栏的高度
        if(StatusBarUtils.isImmersive(this)){
            UIUtils.updateLayoutMargin(skipButton,-3,UIUtils.getStatusBarHeight(this) + DimenUtils.getTopMargin(skipButton),-3,-3);
        }

        Drawable[] drawables = skipButton.getCompoundDrawables();
        if(drawables != null){
            // Index 2 is the right-hand drawable, in TextView's order of left, top, right, bottom.
            Drawable rightDrawable = drawables[2];
            if(rightDrawable != null){
                // mutate gives this view its own drawable state, so tinting does not change other
                // users of the same resource.
                rightDrawable = rightDrawable.mutate();
                rightDrawable = ViewUtils.tintDrawable(rightDrawable, ColorStateList.valueOf(-1));
                // Only the right drawable is set again, so any left, top or bottom compound
                // drawables are cleared.
                skipButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
        }

        // Where ripple is supported natively the resource is used directly. Otherwise RippleCompat
        // builds a separate drawable for each of the three items.
        if (ActivityUtils.supportsRipple()) {
            autofixItem.setBackgroundResource(R.drawable.material_white_background_ripple);
            reinstallItem.setBackgroundResource(R.drawable.material_white_background_ripple);
            uploadLogItem.setBackgroundResource(R.drawable.material_white_background_ripple);

        } else {
            Drawable background = RippleCompat.getDrawable(getResources(), R.drawable.material_white_background_ripple);
            ClickTracker.setBackground(autofixItem, background);
            ClickTracker.setBackground(reinstallItem, RippleCompat.getDrawable(getResources(), R.drawable.material_white_background_ripple));
            ClickTracker.setBackground(uploadLogItem, RippleCompat.getDrawable(getResources(), R.drawable.material_white_background_ripple));
        }

        // The three items share one layout with the same child ids, so each lookup is made inside
        // its own item view.
        ImageView icon1 = (ImageView) autofixItem.findViewById(R.id.left_icon);
        TextView title1 = (TextView) autofixItem.findViewById(R.id.upper_title);
        TextView desc1 = (TextView) autofixItem.findViewById(R.id.under_desc);
        icon1.setImageResource(R.drawable.crashfix_autofix);
        title1.setText(getResources().getString(R.string.crashfix_item_autofix_title));
        desc1.setText(getResources().getString(R.string.crashfix_item_autofix_desc));

        ImageView icon2 = (ImageView) reinstallItem.findViewById(R.id.left_icon);
        TextView title2 = (TextView) reinstallItem.findViewById(R.id.upper_title);
        TextView desc2 = (TextView) reinstallItem.findViewById(R.id.under_desc);
        icon2.setImageResource(R.drawable.crashfix_reinstall);
        title2.setText(getResources().getString(R.string.crashfix_item_reinstall_title));
        desc2.setText(getResources().getString(R.string.crashfix_item_reinstall_desc));

        ImageView icon3 = (ImageView) uploadLogItem.findViewById(R.id.left_icon);
        TextView title3 = (TextView) uploadLogItem.findViewById(R.id.upper_title);
        TextView desc3 = (TextView) uploadLogItem.findViewById(R.id.under_desc);
        icon3.setImageResource(R.drawable.crashfix_uploadlog);
        title3.setText(getResources().getString(R.string.crashfix_item_uploadlog_title));
        desc3.setText(getResources().getString(R.string.crashfix_item_uploadlog_desc));
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // The top button and the auto-fix item share one action.
            if (id == R.id.upper_autofix_btn || id == R.id.autofix_item) {
                // tag is set once the auto fix has finished
                Object tag = autofixButton.getTag();
                // The tag is set by CrashClearDataTask.onPostExecute, and only if the view was
                // still valid when clearing ended.
                if(tag != null){
                    goToMain();
                    AppLogger2.onEvent("launch_protect_page", "action", "go_main");
                }else{
                    startAutoFix();
                    AppLogger2.onEvent("launch_protect_page", "action", "auto_fix");
                }
            } else if (id == R.id.reinstall_item) {
                // The reinstall item calls the updater's onDismiss; no dialog is dismissed here.
                updater.onDismiss();
                AppLogger2.onEvent("launch_protect_page", "action", "check_update");
            } else if (id == R.id.uploadlog_item) {
                Intent i = ModuleContainer.getModule(FeedbackModule.class).getFeedbackIntent(this);
                // With no feedback intent nothing opens, but the event is still logged.
                if (i != null) {
                    startActivity(i);
                }
                AppLogger2.onEvent("launch_protect_page", "action", "feedback");
            } else if (id == R.id.skip_btn) {
                goToMain();
                AppLogger2.onEvent("launch_protect_page", "action", "skip");
            }
        }
    }

    private void goToMain() {
        finish();
        Intent intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // On Lollipop and later, CLEAR_TOP and SINGLE_TOP are added as well, so an existing main
        // activity on the back stack is brought forward rather than stacked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
    }

    private void startAutoFix() {
        // The dialog is shown before the task starts, so its progress updates have a dialog to
        // write their messages into.
        showProgress();
        CrashClearDataTask task = new CrashClearDataTask(this);
        task.execute2();
    }

    void clearSplashAd() {
        SplashManager manager = SplashManager.getInstance(this);
        manager.clearSplashCache(2);
    }

    void clearArticleCache() {
        ArticleDataManager.getInstance(this).clearAll();
    }

    public void showProgress(){
        // The dialog is created once and reused; because dismissProgress sets it to null, the next
        // call builds a fresh one with its dismiss listener.
        if(progressDialog == null){
            progressDialog = DialogFactory.createProgressDialog(this);
            progressDialog.setOnDismissListener(new CrashFixDismissListener(this));
        }
        progressDialog.setTitle(getResources().getString(R.string.crashfix_item_autofix_title));
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so back cannot close it while clearing runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress(){
        // The reference is cleared only when the dialog was showing; one that is not showing stays
        // and is reused by showProgress.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // press back twice within two seconds to exit
        long now = System.currentTimeMillis();
        // Presses at 1000 ms and 2500 ms differ by 1500, which is within 2000, so the activity
        // finishes; after a reset to 0, the next press is far apart and only shows the toast.
        if (now - lastBackPressTime <= 2000) {
            lastBackPressTime = 0;
            finish();
        } else {
            lastBackPressTime = now;
            UIUtils.displayToast(this, 0, R.string.back_pressed_continuous_tip);
        }
    }
}
