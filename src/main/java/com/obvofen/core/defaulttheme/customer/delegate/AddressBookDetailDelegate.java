package com.obvofen.core.defaulttheme.customer.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.core.sdk.form.SimiForm;

/**
 * The page adding or editing an address, as its controller draws it.
 */
public interface AddressBookDetailDelegate extends SimiDelegate {

    /**
     * Shows the form's rows (made again when the page's view is); addressFor is the page's
     * action, ValueData.ADDRESS_BOOK_DETAIL.ACTION_EDIT for an address that exists.
     */
    void showForm(SimiForm form, int addressFor);
}
