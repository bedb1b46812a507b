/*
 * Keeps the checkout settings of the current store view in one shared object that getInstance()
 * returns. parse() reads mJSON for the guest checkout and agreements flags, switching each on only
 * when its value passes Utils.TRUE. When a terms-and-conditions section is present, parse() also
 * builds a Condition from it. StoreViewEntity passes in the checkout section of the store view
 * data.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.entity.Condition;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONObject;

public class StoreViewCheckoutEntity extends SimiEntity {

    /**
     * Shared instance. refresh() clears it, and the next getInstance() builds a fresh one.
     */
    private static StoreViewCheckoutEntity instance;

    private boolean isEnableGuestCheckout;
    private boolean isEnableAgreements;
    private boolean isShowTermCondition;
    private Condition mCondition;


    private String enable_guest_checkout = "enable_guest_checkout";
    private String is_reload_payment_method = "is_reload_payment_method";
    private String checkout_terms_and_conditions = "checkout_terms_and_conditions";
    private String enable_agreements = "enable_agreements";

    public StoreViewCheckoutEntity() {

    }

    public static StoreViewCheckoutEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewCheckoutEntity();
        }
        return instance;
    }

    public void refresh() {
        instance = null;
    }

    /**
     * Both flags are only ever set to true, so parsing a second payload on the same object cannot
     * turn them off. Use refresh() and then getInstance() to get default values back.
     */
    public void parse() {


        if (hasKey(enable_guest_checkout)) {
            String enable = getData(enable_guest_checkout);
            if (Utils.TRUE(enable)) {
                setEnableGuestCheckout(true);

            }
        }

        if (hasKey(enable_agreements)) {
            String is_enable = getData(enable_agreements);
            if (Utils.TRUE(is_enable)) {
                setEnableAgreements(true);
            }
        }
        if (hasKey(checkout_terms_and_conditions)) {
            JSONObject jsTerms = getJSONObjectWithKey(mJSON, checkout_terms_and_conditions);
            // The presence of the section alone turns the terms flag on. The flag and mCondition
            // are set together, so whenever parse sets the flag, getCondition() is non-null.
            if (jsTerms != null) {
                setShowTermCondition(true);
                mCondition = new Condition();
                mCondition.parse(jsTerms);

            }
        }
    }

    public boolean isEnableAgreements() {
        return isEnableAgreements;
    }

    public void setEnableAgreements(boolean enableAgreements) {
        isEnableAgreements = enableAgreements;
    }

    public boolean isEnableGuestCheckout() {
        return isEnableGuestCheckout;
    }

    public void setEnableGuestCheckout(boolean enableGuestCheckout) {
        isEnableGuestCheckout = enableGuestCheckout;
    }

    public boolean isShowTermCondition() {
        return isShowTermCondition;
    }

    public void setShowTermCondition(boolean showTermCondition) {
        isShowTermCondition = showTermCondition;
    }

    /**
     * Null unless parse found a terms section, or setCondition was called.
     */
    public Condition getCondition() {
        return mCondition;
    }

    public void setCondition(Condition condition) {
        mCondition = condition;
    }
}
