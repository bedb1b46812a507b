package com.obvofen.core.defaulttheme.customer.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * The forgot-password page as its controller reads it.
 */
public interface ForgetPassworDelegate extends SimiDelegate {

    /**
     * The email entered, or null when the field is empty (it then shows why).
     */
    String getEmail();
}
