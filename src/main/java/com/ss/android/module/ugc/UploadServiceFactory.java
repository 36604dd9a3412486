package com.ss.android.module.ugc;

import com.bytedance.article.common.util.LazySingleton;

/**
 * Lazily creates the one UploadServiceProxy; it ignores any creation arguments.
 */
final class UploadServiceFactory extends LazySingleton<UploadServiceProxy> {

	@Override
	protected UploadServiceProxy create(Object[] args) {
		return createInstance(args);
	}

	protected UploadServiceProxy createInstance(Object... args) {
		return new UploadServiceProxy();
	}
}
