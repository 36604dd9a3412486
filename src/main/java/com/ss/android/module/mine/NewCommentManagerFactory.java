package com.ss.android.module.mine;

import com.bytedance.module.container.creator.ServiceCreator;

/**
 * Factory handed to SingletonCreator; it ignores any creation arguments.
 */
final class NewCommentManagerFactory implements ServiceCreator {

  @Override
  public Object create(Object[] args) {
    return createInstance(args);
  }

  public NewCommentStore createInstance(Object... args) {
    return new NewCommentManager();
  }

  @Override
  public Class<NewCommentStore> getServiceClass() {
    return NewCommentStore.class;
  }
}
