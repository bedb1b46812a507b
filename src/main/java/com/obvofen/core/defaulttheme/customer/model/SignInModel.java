package com.obvofen.core.defaulttheme.customer.model;

/**
 * Signs a customer in with the "email" and "password" of its body. The customer of the reply is
 * kept under "customer" as a ProfileEntity.
 */
public class SignInModel extends CustomerModel {

    @Override
    protected void setTypeMethod() {
        // POST
        mTypeMethod = 1;
    }

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/customers/login");
    }
}
