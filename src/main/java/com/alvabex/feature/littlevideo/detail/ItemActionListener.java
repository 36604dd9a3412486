package com.alvabex.feature.littlevideo.detail;

/**
 * Callback that receives an ActionResult for an item action.
 */
public interface ItemActionListener {
    void onItemAction(ActionResult actionResult);
}
