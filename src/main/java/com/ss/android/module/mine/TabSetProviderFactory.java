package com.ss.android.module.mine;

import com.bytedance.module.container.creator.ServiceCreator;
import com.ss.android.feature.SetProvider;

/**
 * Factory handed to SingletonCreator; it ignores any creation arguments.
 */
final class TabSetProviderFactory implements ServiceCreator {

  @Override
  public Object create(Object[] args) {
    return createInstance(args);
  }

  public SetProvider createInstance(Object... args) {
    return new TabSetProvider();
  }

  @Override
  public Class<SetProvider> getServiceClass() {
    return SetProvider.class;
  }
}
