package com.obvofen.core.defaulttheme.customer.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.core.sdk.form.SimiForm;

/**
 * The register and edit-profile page as its controller draws it.
 */
public interface CustomerDelegate extends SimiDelegate {

    /**
     * Shows the form's rows (made again when the page's view is) and names the button after what
     * the page is open for.
     */
    void showForm(SimiForm form, int openFor);
}
