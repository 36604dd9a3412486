/*
 * Marks the stored new-comment count as all read. It gets the NewCommentStore module and, when
 * both the module and its current NewMessageCountEvent exist, marks the event read and stores it
 * back.
 */
package com.ss.android.article.base.app;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.module.mine.NewCommentStore;

class ModuleFlushTask implements Runnable {
	
	final AppData app;
	
	ModuleFlushTask(AppData theApp) {
		app = theApp;
	}
	
	public void run() {
		NewCommentStore ncs = ModuleContainer.getModule(NewCommentStore.class);
		if (null != ncs) {
			NewMessageCountEvent ncse = ncs.getNewComments();
			if (null != ncse) {
				ncse.markAllRead();
				ncs.setNewComments(ncse);
			}
		}
	}
}
