/*
 * Runs when the user confirms deleting a reply in the delete dialog. It reports a delete event
 * labelled by the source type, applies the removal locally through the manager at once, and then
 * starts a background DeleteCommentTask of type 6 for the item, with the reply id set on it.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.DialogInterface;

import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.CommentItem2;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final UpdateItemManager manager;
    final int type;
    final DiggItem item;
    final CommentItem2 comment;

    DeleteConfirmListener(UpdateItemManager manager, int type, DiggItem item, CommentItem2 comment) {
        this.manager = manager;
        this.type = type;
        this.item = item;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Source types map to event labels: 0 to reply_update, 3 to reply_post, 1 to
        // reply_profile; any other value is reported as "none".
        String category = "none";
        switch (type) {
            case 0:
                category = "reply_update";
                break;
            case 3:
                category = "reply_post";
                break;
            case 1:
                category = "reply_profile";
                break;
        }
        manager.reportDelete(category);
        // The local count change and listener updates happen before the task starts, so the list
        // reflects the delete without waiting for the server.
        manager.applyDelete(item, comment.id);
        DeleteCommentTask task = new DeleteCommentTask(manager.context, manager.handler, item.id,
                 6 , true);
        task.replyId = comment.id;
        task.start();
    }
}
