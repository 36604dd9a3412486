/*
 * Wraps an ad model as an action payload; the constructor tags it with the AD action type.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.model.AppAdv18;

public class AdActionInfo extends ActionInfo {

    public AppAdv18 adv;

    public AdActionInfo(AppAdv18 adv){
        this.adv = adv;
        this.actionType = ActionType.AD;
    }
}
