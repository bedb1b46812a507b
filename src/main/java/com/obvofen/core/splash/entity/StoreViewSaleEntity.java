/*
 * Holds the sales settings of the store view: whether reorder is allowed, and six integer sort
 * positions for the order totals (subtotal, discount, shipping, weee, tax and grand total).
 * parse() reads these from mJSON through getData. A string is converted with Utils.parseInt only
 * after it passes Utils.validateString. StoreViewEntity supplies the sales section, and the
 * results live in one shared object that getInstance() returns.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class StoreViewSaleEntity extends SimiEntity {

    /**
     * This class has no refresh(), so the shared object stays for the life of the process, and
     * each parse overwrites only the fields whose keys it finds.
     */
    private static StoreViewSaleEntity instance;

    private boolean isAllowReorder;
    /**
     * Sort positions of the totals. Each stays 0 until a value that passes validation is parsed.
     */
    private int mSubtotal, mDiscount, mShipping, mTax, mWeee, mGrandTotal;

    private String sales_reorder_allow = "sales_reorder_allow";
    private String sales_totals_sort_subtotal = "sales_totals_sort_subtotal";
    private String sales_totals_sort_discount = "sales_totals_sort_discount";
    private String sales_totals_sort_shipping = "sales_totals_sort_shipping";
    private String sales_totals_sort_weee = "sales_totals_sort_weee";
    private String sales_totals_sort_tax = "sales_totals_sort_tax";
    private String sales_totals_sort_grand_total = "sales_totals_sort_grand_total";

    public static StoreViewSaleEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewSaleEntity();
        }
        return instance;
    }

    /**
     * The reorder flag is only ever switched on here, so once it is true, later payloads cannot
     * set it back to false.
     */
    public void parse() {

        if (hasKey(sales_reorder_allow)) {
            String reorder_allow = getData(sales_reorder_allow);
            if (Utils.TRUE(reorder_allow)) {
                setAllowReorder(true);
            }

            if (hasKey(sales_totals_sort_subtotal)) {
                String subTotal = getData(sales_totals_sort_subtotal);
                // A value that fails Utils.validateString is ignored and the earlier position
                // stays. Each of the six totals below uses the same guard.
                if (Utils.validateString(subTotal)) {
                    int iSubTotal = Utils.parseInt(subTotal);
                    setSubtotal(iSubTotal);
                }
            }

            if (hasKey(sales_totals_sort_discount)) {
                String discount = getData(sales_totals_sort_discount);
                if (Utils.validateString(discount)) {
                    int iDiscount = Utils.parseInt(discount);
                    setDiscount(iDiscount);
                }
            }

            if (hasKey(sales_totals_sort_shipping)) {
                String shipping = getData(sales_totals_sort_shipping);
                if (Utils.validateString(shipping)) {
                    int iShipping = Utils.parseInt(shipping);
                    setShipping(iShipping);
                }
            }

            if (hasKey(sales_totals_sort_weee)) {
                String weee = getData(sales_totals_sort_weee);
                if (Utils.validateString(weee)) {
                    int iWeee = Utils.parseInt(weee);
                    setWeee(iWeee);
                }
            }

            if (hasKey(sales_totals_sort_tax)) {
                String tax = getData(sales_totals_sort_tax);
                if (Utils.validateString(tax)) {
                    int iTax = Utils.parseInt(tax);
                    setTax(iTax);
                }
            }

            if (hasKey(sales_totals_sort_grand_total)) {
                String grandTotal = getData(sales_totals_sort_grand_total);
                if (Utils.validateString(grandTotal)) {
                    int iGrandTotal = Utils.parseInt(grandTotal);
                    setGrandTotal(iGrandTotal);
                }
            }
        }

    }

    /**
     * Reflects only what parse or setAllowReorder stored. It defaults to false.
     */
    public boolean isAllowReorder() {
        return isAllowReorder;
    }

    public void setAllowReorder(boolean allowReorder) {
        isAllowReorder = allowReorder;
    }

    public int getSubtotal() {
        return mSubtotal;
    }

    public void setSubtotal(int subtotal) {
        mSubtotal = subtotal;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public int getShipping() {
        return mShipping;
    }

    public void setShipping(int shipping) {
        mShipping = shipping;
    }

    public int getWeee() {
        return mWeee;
    }

    public void setWeee(int weee) {
        mWeee = weee;
    }

    public int getGrandTotal() {
        return mGrandTotal;
    }

    public void setGrandTotal(int grandTotal) {
        mGrandTotal = grandTotal;
    }

    public int getTax() {
        return mTax;
    }

    public void setTax(int tax) {
        this.mTax = tax;
    }

}
