/*
 * Builds the totals block of checkout, one right-aligned row per price line (subtotal, shipping,
 * discount, tax, grand total and any custom rows). The constructor fixes the currency symbol;
 * createView inflates the shared component layout and hands off to initView. initView first has
 * initData refill mListItemEntity, where each init method appends rows according to the store's
 * tax display codes and sale sort orders. It then sorts the list and renders every entry through
 * its own ItemTotalPriceComponent. refreshTotalPrice repeats that rebuild on the same body layout,
 * so createView must have run first and a totals entity must be set.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.entity.ItemTotalPriceEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewSaleEntity;
import com.obvofen.core.splash.entity.StoreViewTaxEntity;

import java.util.ArrayList;
import java.util.Collections;

public class TotalPriceComponent extends SimiComponent {

    protected LinearLayout llBody;
    /**
     * Source of every value shown; the init methods read it without a null check, so it must be
     * non-null before initView runs.
     */
    protected TotalPriceEntity mTotalEntity;
    /**
     * Rebuilt from scratch by initData on each render, so refreshing never duplicates rows.
     */
    protected ArrayList<ItemTotalPriceEntity> mListItemEntity;
    /**
     * Passed to every row component, so all rows share one symbol.
     */
    protected String mCurrencySymbol;

    /**
     * Labels are translated once per instance, when the component is constructed, and reused as
     * title parts by the init methods.
     */
    protected String exclTaxText = SimiTranslator.getInstance().translate("Excl. Tax");
    protected String inclTaxText = SimiTranslator.getInstance().translate("Incl. Tax");
    protected String shippingText = SimiTranslator.getInstance().translate("Shipping");
    protected String grandTotalText = SimiTranslator.getInstance().translate("Grand Total");
    protected String subtotalText = SimiTranslator.getInstance().translate("Subtotal");
    protected String discountText = SimiTranslator.getInstance().translate("Discount");
    protected String taxText = SimiTranslator.getInstance().translate("Tax");

    /**
     * A null entity leaves mCurrencySymbol null.
     */
    public TotalPriceComponent(TotalPriceEntity totalEntity) {
        this.mTotalEntity = totalEntity;
        if (this.mTotalEntity != null) {
            this.mCurrencySymbol = this.mTotalEntity.getCurrencySymbol();
            // When the totals carry no usable symbol, the store view's global currency symbol is
            // used instead.
            if (!Utils.validateString(this.mCurrencySymbol)) {
                this.mCurrencySymbol = StoreViewBaseEntity.getInstance().getCurrencySymbol();
            }
        }
    }

    @Override
    public View createView() {
        // Reuses the generic component frame; its title view is hidden because each row carries
        // its own label.
        rootView = mInflater.inflate(R.layout.core_component_layout, null, false);
        rootView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        llBody = (LinearLayout) rootView.findViewById(R.id.ll_body_component);
        llBody.setPadding(Utils.toPixel(10), Utils.toPixel(5),
                Utils.toPixel(10), Utils.toPixel(5));
        initView();
        return rootView;
    }

    protected void initView() {
        initData();
        // Clears old rows first so a refresh replaces the list instead of appending to it.
        llBody.removeAllViewsInLayout();
        for (int i = 0; i < mListItemEntity.size(); i++) {
            ItemTotalPriceEntity itemEntity = mListItemEntity.get(i);
            // Each row is created through Manager, which returns the component to use, and the
            // symbol is set before createView builds its view.
            ItemTotalPriceComponent itemComponent = Manager.getInstance()
                    .createComponent(new ItemTotalPriceComponent(itemEntity));
            itemComponent.setCurrencySymbol(mCurrencySymbol);
            View view = itemComponent.createView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Wrap-content width with right gravity lines rows up on the right edge, with 3 dp
            // between rows.
            params.gravity = Gravity.RIGHT;
            params.topMargin = Utils.toPixel(3);
            llBody.addView(view, params);
        }
    }

    /**
     * Step order sets insertion order; Collections.sort is stable, so rows that
     * ItemTotalPriceEntity's ordering treats as equal keep this order.
     */
    protected void initData() {
        mListItemEntity = new ArrayList<ItemTotalPriceEntity>();
        // sub total
        initSubTotal();
        // shipping
        initShipping();
        // discount
        initDiscount();
        // tax
        initTax();
        // grand total
        initGrandTotal();
        // custom row
        initCustomField();
        //sort
        Collections.sort(mListItemEntity);
    }

    /**
     * Config code "1" adds the tax-excluded subtotal, "2" the tax-included one and "3" both. Any
     * other code, or an empty config, adds nothing.
     */
    protected void initSubTotal() {
        String configSubTotal = StoreViewTaxEntity.getInstance().getSubTotal();
        if (Utils.validateString(configSubTotal)) {
            if (configSubTotal.equals("1")) //excluding tax
            {
                String subTotal = mTotalEntity.getSubTotalExclTax();
                if (Utils.validateString(subTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(subTotal);
                    item.setTitle(subtotalText);
                    int sort = StoreViewSaleEntity.getInstance().getSubtotal();
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            } else if (configSubTotal.equals("2")) //including tax
            {
                String subTotal = mTotalEntity.getSubToalInclTax();
                if (Utils.validateString(subTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(subTotal);
                    item.setTitle(subtotalText);
                    int sort = StoreViewSaleEntity.getInstance().getSubtotal();
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            } else if (configSubTotal.equals("3")) //excluding tax and including tax
            {
                // Both rows share one sort order. For example, with an order of 10 the "(Excl.
                // Tax)" row is added before the "(Incl. Tax)" row and keeps that place if the sort
                // treats them as equal.
                int sort = StoreViewSaleEntity.getInstance().getSubtotal();
                String subTotal = mTotalEntity.getSubTotalExclTax();
                if (Utils.validateString(subTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(subTotal);
                    String title = subtotalText + " (" + exclTaxText + ")";
                    item.setTitle(title);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
                subTotal = mTotalEntity.getSubToalInclTax();
                if (Utils.validateString(subTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(subTotal);
                    String title = subtotalText + " (" + inclTaxText + ")";
                    item.setTitle(title);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            }
        }
    }

    /**
     * Uses the same codes as the subtotal, but only guards against null, so an empty config string
     * matches no branch and adds no row.
     */
    protected void initShipping() {
        String configShipping = StoreViewTaxEntity.getInstance().getShipping();
        if (configShipping != null) {
            if (configShipping.equals("1")) //excluding tax only
            {
                String shipping = mTotalEntity.getShippingExclTax();
                if (Utils.validateString(shipping)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(shipping);
                    item.setTitle(shippingText);
                    int sort = StoreViewSaleEntity.getInstance().getShipping();
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            } else if (configShipping.equals("2")) //including tax only
            {
                String shipping = mTotalEntity.getShippingInclTax();
                if (Utils.validateString(shipping)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setTitle(shippingText);
                    item.setValue(shipping);
                    int sort = StoreViewSaleEntity.getInstance().getShipping();
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            } else if (configShipping.equals("3")) //excluding and including tax
            {
                // Unlike the subtotal, the tax-included shipping row is added before the
                // tax-excluded one, and the label has no parentheses, e.g. "Shipping Incl. Tax".
                int sort = StoreViewSaleEntity.getInstance().getShipping();
                String shipping = mTotalEntity.getShippingInclTax();
                if (Utils.validateString(shipping)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(shipping);
                    item.setTitle(shippingText + " " + inclTaxText);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }

                shipping = mTotalEntity.getShippingExclTax();
                if (Utils.validateString(shipping)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(shipping);
                    String title = shippingText + " " + exclTaxText;
                    item.setTitle(title);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            }
        }
    }

    /**
     * A discount row is added only when the totals carry a value that passes validateString; no
     * store config is consulted.
     */
    protected void initDiscount() {
        String discount = mTotalEntity.getDiscount();
        if (Utils.validateString(discount)) {
            ItemTotalPriceEntity item = new ItemTotalPriceEntity();
            item.setTitle(discountText);
            item.setValue(discount);
            int sort = StoreViewSaleEntity.getInstance().getDiscount();
            item.setSortOrder(sort);
            mListItemEntity.add(item);
        }
    }

    /**
     * Shows the single tax amount under the sale tax sort order; it does not depend on the tax
     * display config.
     */
    protected void initTax() {
        String tax = mTotalEntity.getTax();
        if (Utils.validateString(tax)) {
            ItemTotalPriceEntity item = new ItemTotalPriceEntity();
            item.setTitle(taxText);
            item.setValue(tax);
            int sort = StoreViewSaleEntity.getInstance().getTax();
            item.setSortOrder(sort);
            mListItemEntity.add(item);
        }
    }

    /**
     * Here code "1" means both tax-excluded and tax-included rows, and "0" means a single row.
     * Other codes add nothing.
     */
    protected void initGrandTotal() {
        String configGrandTotal = StoreViewTaxEntity.getInstance().getGrandTotal();
        if (configGrandTotal != null) {
            if (configGrandTotal.equals("1")) //Show Excluding and Including Tax
            {
                int sort = StoreViewSaleEntity.getInstance().getGrandTotal();
                String grandTotal = mTotalEntity.getGrandTotalExclTax();
                if (Utils.validateString(grandTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(grandTotal);
                    String title = grandTotalText + " " + exclTaxText;
                    item.setTitle(title);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
                grandTotal = mTotalEntity.getGrandTotalInclTax();
                if (Utils.validateString(grandTotal)) {
                    ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                    item.setValue(grandTotal);
                    String title = grandTotalText + " " + inclTaxText;
                    item.setTitle(title);
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                }
            } else if (configGrandTotal.equals("0"))//single grand total, falling back to including tax
            {
                // The item is built before any value is known and is only added if either the
                // plain grand total or, failing that, the tax-included grand total passes
                // validateString.
                ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                item.setTitle(grandTotalText);
                String grandTotal = mTotalEntity.getGrandTotal();
                if (Utils.validateString(grandTotal)) {
                    item.setValue(grandTotal);
                    int sort = StoreViewSaleEntity.getInstance().getGrandTotal();
                    item.setSortOrder(sort);
                    mListItemEntity.add(item);
                } else {
                    grandTotal = mTotalEntity.getGrandTotalInclTax();
                    if (Utils.validateString(grandTotal)) {
                        item.setValue(grandTotal);
                        int sort = StoreViewSaleEntity.getInstance().getGrandTotal();
                        item.setSortOrder(sort);
                        mListItemEntity.add(item);
                    }
                }
            }
        }
    }

    /**
     * Custom rows are added as the same objects the totals entity holds, keeping their own titles
     * and sort orders.
     */
    protected void initCustomField() {
        ArrayList<ItemTotalPriceEntity> listCustomRow = mTotalEntity
                .getListCustomRow();
        if (listCustomRow != null && listCustomRow.size() > 0) {
            for (int i = 0; i < listCustomRow.size(); i++) {
                ItemTotalPriceEntity item = listCustomRow.get(i);
                mListItemEntity.add(item);
            }
        }
    }

    /**
     * Returns the entity currently used for rendering.
     */
    public TotalPriceEntity getTotalPrice() {
        return mTotalEntity;
    }

    /**
     * Replaces only the entity; the currency symbol chosen in the constructor is kept, and nothing
     * is redrawn until refreshTotalPrice is called.
     */
    public void setTotalPrice(TotalPriceEntity totalEntity) {
        this.mTotalEntity = totalEntity;
    }

    /**
     * Rebuilds all rows from the current entity into llBody, which exists only after createView
     * has run.
     */
    public void refreshTotalPrice() {
        this.initView();
    }
}
