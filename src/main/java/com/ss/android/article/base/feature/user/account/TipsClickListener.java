/*
 * Button handler for the perfect-info tips. It opens AccountActivity2 with animation and swipe
 * extras and a from marker, logs the click with the tips source, then posts removal of the tips.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

final class TipsClickListener implements View.OnClickListener {
    final String source;
    final PerfectInfoTipsView tipsView;

    TipsClickListener(String source, PerfectInfoTipsView tipsView) {
        this.source = source;
        this.tipsView = tipsView;
    }
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, AccountActivity2.class);
        intent.putExtra("use_anim", true);
        intent.putExtra("use_swipe", true);
        intent.putExtra("from", "perfect_info_tips");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, because that context has no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AppLogger2.onEvent("nick_guid_click", EventParamsBuilder.param("source", source));
        // Posting the dismissal defers removal of the tips until after this click handler has
        // returned.
        v.post(new TipsDismissRunnable(this));
    }
}
