package com.obvofen.core.defaulttheme.customer.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * The sign-in page as its controller reads it.
 */
public interface SignInDelegate extends SimiDelegate {

    /**
     * The email and password entered, or null when a field is empty or the email is not one (its
     * field then shows why).
     */
    String[] getEmailAndPassword();
}
