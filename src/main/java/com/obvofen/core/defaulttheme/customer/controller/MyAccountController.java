/*
 * Builds the account menu as MenuRowItem rows, each a navigation row whose callback opens a page
 * through SimiManager, and hands them to MyAccountDelegate. The list depends on
 * DataPreferences.isSignInComplete. showRows therefore runs on start, on resume and after a
 * sign-out, and after a sign-out it rebuilds the menu as the guest's single Sign In row.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.delegate.MyAccountDelegate;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.defaulttheme.customer.fragment.CustomerFragment;
import com.obvofen.core.sdk.component.callback.NavigationRowCallBack;
import com.obvofen.core.sdk.component.row.SimiNavigationRowComponent;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the account page as the sign-in state has them when the page is shown: profile,
 * address book, order history and sign out for a customer, sign in for a guest.
 */
public class MyAccountController extends SimiController {

    @Override
    public void onStart() {
        showRows();
    }

    @Override
    public void onResume() {
        // Rebuilt on resume, so signing in or out on another page shows here.
        showRows();
    }

    protected void showRows() {
        ArrayList<MenuRowItem> rows = new ArrayList<>();
        // Decided by DataPreferences rather than by DataLocal.currentUser.
        if (DataPreferences.isSignInComplete()) {
            rows.add(new MenuRowItem(createRow("Profile", new NavigationRowCallBack() {
                @Override
                public void onNavigate() {
                    HashMap<String, Object> hm = new HashMap<>();
                    // Opens the customer page in edit mode, which prefills it from
                    // DataLocal.currentUser.
                    hm.put(CustomerFragment.KEY_OPEN_FOR, CustomerFragment.OPEN_FOR_EDIT);
                    SimiManager.getInstance().openCustomerPage(hm);
                }
            }), 10));
            rows.add(new MenuRowItem(createRow("Address Book", new NavigationRowCallBack() {
                @Override
                public void onNavigate() {
                    HashMap<String, Object> hm = new HashMap<>();
                    // 100: the book edits the addresses
                    hm.put(KeyData.ADDRESS_BOOK.OPEN_FOR, 100);
                    SimiManager.getInstance().openAddressBook(hm);
                }
            }), 20));
            rows.add(new MenuRowItem(createRow("Order History", new NavigationRowCallBack() {
                @Override
                public void onNavigate() {
                    SimiManager.getInstance().openOrderHistory();
                }
            }), 30));
            rows.add(new MenuRowItem(createRow("Sign Out", new NavigationRowCallBack() {
                @Override
                public void onNavigate() {
                    // Sign-out goes through the store first; see requestSignOut.
                    requestSignOut();
                }
            }), 40));
        } else {
            rows.add(new MenuRowItem(createRow("Sign In", new NavigationRowCallBack() {
                @Override
                public void onNavigate() {
                    HashMap<String, Object> hm = new HashMap<>();
                    hm.put("is_checkout", false);
                    SimiManager.getInstance().openSignIn(hm);
                }
            }), 10));
        }
        ((MyAccountDelegate) mDelegate).showRows(rows);
    }

    protected SimiNavigationRowComponent createRow(String title, NavigationRowCallBack callBack) {
        SimiNavigationRowComponent row = new SimiNavigationRowComponent();
        row.setTitle(title);
        row.setCallBack(callBack);
        return row;
    }

    /**
     * Signs the customer out at the store, then forgets them here and tells the menus.
     */
    protected void requestSignOut() {
        mDelegate.showDialogLoading();
        mModel = new SimiModel();
        // No method type is set here, so the model's default is used.
        mModel.setUrlAction("simiconnector/rest/v2/customers/logout");
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                // Local sign-in data is cleared only after the store confirms; a failed sign-out
                // leaves the customer signed in here and shows the error.
                DataLocal.currentUser = null;
                DataPreferences.clearSignIn();
                SimiManager.getInstance().notifySignInState(null);
                // Redrawn here because the page stays open after sign-out.
                showRows();
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }
}
