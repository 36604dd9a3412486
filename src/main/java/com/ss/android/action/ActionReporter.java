package com.ss.android.action;

import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemModel;
import com.ss.android.model.NetRequest;
import com.ss.android.model.SpipeItem;

import java.util.List;

/**
 * Local store of item models and of the user actions on them, supplied by the app for each item
 * type.
 */
public interface ActionReporter {
    List<ItemIdentity> getItems(long groupId, int type);

    List<ItemActionV3> getActions(long groupId, int type);

    ItemModel getModel(long id);

    void addModel(ItemModel model);

    void removeModel(ItemModel model);

    void addItems(List<ItemIdentity> items);

    void addActions(List<ItemActionV3> actions);

    void saveAction(ItemActionV3 action);

    void saveActionWithItem(ItemActionV3 action, SpipeItem item);

    void removeAction(ItemActionV3 action);

    void onAction(int actionType, long timestamp, SpipeItem item);

    void onActionResult(int actionType, long timestamp, SpipeItem item, boolean success);

    void deleteItems(List<ItemIdentity> items);

    /** The oldest stored request after the given time, or null. */
    NetRequest getNextNetRequest(long after);

    void deleteNetRequest(NetRequest request);

    /** Stores the request again, with its raised retry count. */
    void updateNetRequest(NetRequest request);
}
