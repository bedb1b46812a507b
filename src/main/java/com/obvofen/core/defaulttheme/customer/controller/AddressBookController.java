/*
 * Builds the add-address click handler and fetches the address list through AddressBookModel. The
 * delegate shows a loading indicator and then either draws the collection or shows the error.
 * onStart creates the listener before the first request, and onResume requests again with a new
 * model each time.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import android.view.View;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.customer.model.AddressBookModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.HashMap;

/**
 * Loads the customer's addresses each time the address book is shown, so what was added or
 * edited meanwhile is there.
 */
public class AddressBookController extends SimiController {

    /**
     * Set by createListener in onStart, so getOnAddAddressClick returns null if it is read
     * earlier.
     */
    protected View.OnClickListener mOnAddAddressClick;

    @Override
    public void onStart() {
        createListener();
        requestAddresses();
    }

    @Override
    public void onResume() {
        requestAddresses();
    }

    @Override
    public void createListener() {
        mOnAddAddressClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hm = new HashMap<>();
                // No ADDRESS_FOR_EDIT entry is passed, so the detail page's mAddress stays null
                // and its form starts empty.
                hm.put(KeyData.ADDRESS_BOOK_DETAIL.OPEN_FOR, ValueData.ADDRESS_BOOK_DETAIL.OPEN_FOR_CUSTOMER);
                SimiManager.getInstance().openAddressBookDetail(hm);
            }
        };
    }

    protected void requestAddresses() {
        mDelegate.showLoading();
        // Each call replaces mModel with a new model, so a list that was added to or edited
        // elsewhere is fetched again.
        mModel = new AddressBookModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                // Loading is dismissed on both the success and failure paths, so the indicator
                // does not stay up after either answer.
                mDelegate.dismissLoading();
                mDelegate.updateView(collection);
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    public View.OnClickListener getOnAddAddressClick() {
        return mOnAddAddressClick;
    }
}
