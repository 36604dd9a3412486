/*
 * Wraps the view holding the rob-sofa text and shows or hides it.
 */
package com.alvabex.feature.detail.info;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.zenretor.android.R;

public class RobSofaHolder {
  public View rootView;
  public TextView robSofaView;

  public RobSofaHolder(View rootView) {
    this.rootView = rootView;
    this.robSofaView = (TextView) rootView.findViewById(R.id.rob_sofa);
  }

  public void setVisible(boolean visible) {
    UIUtils.setViewVisibility(this.rootView, visible ? View.VISIBLE : View.GONE);
  }

  /**
   * A null article hides the view, but a non-null article does not show it again; setVisible(true)
   * is needed for that.
   */
  public void bindArticle(Article article) {
    if (article == null) {
      this.setVisible(false);
    }

  }
}
