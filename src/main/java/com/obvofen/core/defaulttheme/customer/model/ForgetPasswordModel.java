package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;

/**
 * Asks the store to send a new password to the "email" parameter; the reply's "message" says
 * what was done.
 */
public class ForgetPasswordModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/customers/forgetpassword");
    }
}
