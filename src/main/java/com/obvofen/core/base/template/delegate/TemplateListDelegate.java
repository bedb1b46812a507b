/*
 * Delegate contract that adds a toggle for the list's load-more indicator.
 */
package com.obvofen.core.base.template.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;

public interface TemplateListDelegate extends SimiDelegate {
    void showLoadMore(boolean isShow);
}
