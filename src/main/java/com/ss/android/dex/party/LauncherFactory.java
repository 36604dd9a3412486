/*
 * Supplies a TUnionJumper lazily: create delegates to createLauncher, which a subclass can
 * override to return another instance.
 */
package com.ss.android.dex.party;

import com.bytedance.article.lazy.LazyValue;

final class LauncherFactory extends LazyValue {

  @Override
  protected Object create() {
    return createLauncher();
  }

  protected TUnionJumper createLauncher() {
    return new TUnionJumper();
  }
}
