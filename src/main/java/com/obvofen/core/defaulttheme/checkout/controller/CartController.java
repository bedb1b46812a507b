/*
 * Drives the cart page: it loads the cart through QuoteItemModel, gives the result to the
 * delegate, passes the cart total to the manager for the cart count, and makes the checkout
 * button's listener. onStart must run first, since it casts the delegate and creates that
 * listener; onResume loads the cart again. A checkout tap branches on sign-in: a signed-in
 * customer goes to the address book, anyone else gets a popup whose every button first closes it.
 */
package com.obvofen.core.defaulttheme.checkout.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.checkout.delegate.CartDelegate;
import com.obvofen.core.defaulttheme.checkout.model.QuoteItemModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewCheckoutEntity;

import java.util.HashMap;

/**
 * Loads the cart for the cart page, keeps the badge in step, and starts checkout: a signed-in
 * customer chooses an address from the address book; anyone else chooses, in a popup, between
 * signing in and checking out as a guest (when the store allows it).
 */
public class CartController extends SimiController {

    /**
     * mDelegate cast to CartDelegate for the popup calls; the cast fails if the delegate is not
     * one.
     */
    protected CartDelegate mCartDelegate;
    protected View.OnClickListener mOnCheckoutClick;

    @Override
    public void onStart() {
        // The listener is made before the request, so getOnCheckoutClick returns it while the cart
        // is still loading.
        mCartDelegate = (CartDelegate) mDelegate;
        createListener();
        requestCart();
    }

    /**
     * The page's view is made again when the customer comes back to it: the cart may have changed
     * meanwhile, so it is loaded again.
     */
    @Override
    public void onResume() {
        // Cast again, so calls go to whatever delegate is set when the page comes back.
        mCartDelegate = (CartDelegate) mDelegate;
        requestCart();
    }

    @Override
    public void createListener() {
        // onCheckout runs at tap time, so the sign-in state is read on each tap, not when the
        // listener is made.
        mOnCheckoutClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckout();
            }
        };
    }

    protected void requestCart() {
        // The loading view stays until the success or the failure callback dismisses it.
        mDelegate.showLoading();
        // A new model on each request, so a reload does not reuse an earlier request's listeners.
        mModel = new QuoteItemModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                mDelegate.updateView(collection);
                // The total is taken as a String from the collection's "cart_total" key and passed
                // to the manager for the cart count.
                SimiManager.getInstance().onUpdateCartQty((String) collection.getDataWithKey("cart_total"));
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                // On failure the page's view is left as it was and only the error is shown.
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    protected void onCheckout() {
        if (DataPreferences.isSignInComplete()) {
            openAddressBookForCheckout();
        } else {
            mCartDelegate.showPopupCheckout(createPopupCheckout());
        }
    }

    protected void openAddressBookForCheckout() {
        HashMap<String, Object> hm = new HashMap<>();
        // 111: the address book opens for choosing the order's address (see AddressBookAdapter).
        hm.put(KeyData.ADDRESS_BOOK.OPEN_FOR, 111);
        SimiManager.getInstance().openAddressBook(hm);
    }

    protected View createPopupCheckout() {
        // Inflated with no parent against the current activity; the delegate places the view when
        // it shows the popup.
        View view = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.core_popup_checkout, null);
        view.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate("Checkout"));

        SimiButton btSignIn = (SimiButton) view.findViewById(R.id.bt_sign_in);
        initPopupButton(btSignIn, "Sign In");
        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartDelegate.dismissPopupCheckout();
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("is_checkout", true);
                SimiManager.getInstance().openSignIn(hm);
            }
        });

        SimiButton btGuest = (SimiButton) view.findViewById(R.id.bt_checkout_guest);
        initPopupButton(btGuest, "Checkout as Guest");
        // With guest checkout off the button is hidden, leaving sign in and cancel.
        if (StoreViewCheckoutEntity.getInstance().isEnableGuestCheckout()) {
            btGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCartDelegate.dismissPopupCheckout();
                    HashMap<String, Object> hm = new HashMap<>();
                    // A guest goes to the address detail screen to enter a new address, not to the
                    // address book.
                    hm.put(KeyData.ADDRESS_BOOK_DETAIL.ACTION, ValueData.ADDRESS_BOOK_DETAIL.NEW_FOR_GUEST);
                    SimiManager.getInstance().openAddressBookDetail(hm);
                }
            });
        } else {
            btGuest.setVisibility(View.GONE);
        }

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvCancel.setText(SimiTranslator.getInstance().translate("Cancel"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartDelegate.dismissPopupCheckout();
            }
        });
        return view;
    }

    /**
     * Both popup buttons share this: translated text and the theme's button colors.
     */
    protected void initPopupButton(SimiButton button, String text) {
        button.setText(SimiTranslator.getInstance().translate(text));
        button.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        button.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    /**
     * Null until onStart has run createListener.
     */
    public View.OnClickListener getOnCheckoutClick() {
        return mOnCheckoutClick;
    }
}
