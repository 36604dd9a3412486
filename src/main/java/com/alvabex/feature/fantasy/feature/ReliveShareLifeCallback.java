/*
 * Handles the share-for-life response. Both success and error hide the relive panel. Only errorNo
 * 0 adds one life to the owner, marks lives usable and notifies the relive listener.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.model.ShareLifeResult;
import com.alvabex.feature.fantasy.network.BaseApi;

class ReliveShareLifeCallback implements BaseApi.ResponseCallback<ShareLifeResult> {
  ReliveTaskView reliveTaskView;

  ReliveShareLifeCallback(ReliveTaskView reliveTaskView) {
    this.reliveTaskView = reliveTaskView;
  }

  @Override
  public void onSuccess(ShareLifeResult result) {
    reliveTaskView.hide();
    if (result.errorNo == 0) {
      if (FantasyStateManager.getInstance().getOwner() != null) {
        // For example, an owner with 2 lifes ends with 3 and canUseLifes true.
        FantasyStateManager.getInstance().getOwner().lifes ++;
        FantasyStateManager.getInstance().getOwner().canUseLifes = true;
      }
      if (reliveTaskView.reliveListener != null) {
        reliveTaskView.reliveListener.onReliveComplete();
      }
    }
  }

  @Override
  public void onError() {
    reliveTaskView.hide();
  }
}
