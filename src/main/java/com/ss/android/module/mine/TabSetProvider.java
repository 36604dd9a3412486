package com.ss.android.module.mine;

import com.bytedance.module.container.creator.ServiceCreator;
import com.bytedance.module.container.creator.SingletonCreator;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.feature.SetProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the tag set used when the feature is enabled.
 */
public class TabSetProvider implements SetProvider {

  private Set<String> tabSet;

  public static ServiceCreator<SetProvider> create() {
    return new SingletonCreator<>(new TabSetProviderFactory());
  }

  /**
   * Builds the set once and returns that same instance on every call. Returns null while the
   * feature is off, so callers must handle null.
   */
  @Override
  public Set<String> getTags() {
    if (tabSet == null) {
      tabSet = new HashSet<>();
      tabSet.add(ApiUrls.STREAM);
    }
    return ActivityUtils.isFeatureEnabled() ? tabSet : null;
  }
}
