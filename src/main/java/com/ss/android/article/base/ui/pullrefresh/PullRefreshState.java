package com.ss.android.article.base.ui.pullrefresh;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int that holds a pull-refresh state of PullRefreshRecyclerView: 0 collapsed, 1
 * pulling, 2 release to refresh, 3 showing a label, 4 and 5 refreshing.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface PullRefreshState {
}
