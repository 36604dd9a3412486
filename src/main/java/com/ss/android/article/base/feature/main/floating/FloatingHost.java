/*
 * Lets a Context expose its live floating-video presenter to the static checks in
 * FloatingVideoPresenter.
 */
package com.ss.android.article.base.feature.main.floating;

/**
 * 宿主需返回存活的presenter
 */
public interface FloatingHost {
    FloatingVideoPresenter getFloatingPresenter();
}
