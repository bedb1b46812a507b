/*
 * Adds a tappable quantity field to each row of a category product list and uses that quantity
 * when the add-to-cart button is pressed. onBindViewHolder runs the parent bind first, then forces
 * the add-to-cart button visible and shows the quantity stored on the product. Tapping the
 * quantity opens showQtyPicker, whose Done button writes the chosen number into both the row text
 * and the product. The overridden initAddToCartAction reads the row text back at click time,
 * stores it on the product, and then either opens the product page or adds the product straight to
 * the cart. Holders must come from onCreateViewHolder, because both bind paths cast them to
 * CustomizeCategoryDetailHolder.
 */
package com.obvofen.customize.categorydetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.categorydetail.adapter.CategoryDetailAdapter;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

public class CustomizeCategoryDetailAdapter extends CategoryDetailAdapter {

    public CustomizeCategoryDetailAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public CategoryDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context activity = parent.getContext();
        // The custom row layout must contain tv_quantity, because the holder constructor looks
        // that view up and colours it.
        View holderView = LayoutInflater.from(activity).inflate(R.layout.customize_adapter_category_detail, parent, false);
        return new CustomizeCategoryDetailHolder(holderView);
    }

    @Override
    public void onBindViewHolder(CategoryDetailHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Set after the parent bind, so the button is shown on every row whatever the parent set.
        holder.btnAddToCart.setVisibility(View.VISIBLE);

        ProductEntity product = mProducts.get(position);

        // The label reads the quantity kept on the product entity, so a picked quantity comes back
        // when a recycled row is bound to the same product again.
        final int qty = product.getQuantityForCheckout();
        ((CustomizeCategoryDetailHolder) holder).tvQty.setText(String.valueOf(qty));

        ((CustomizeCategoryDetailHolder) holder).tvQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQtyPicker((CustomizeCategoryDetailHolder) holder, product);
            }
        });
    }

    @Override
    protected void initAddToCartAction(final CategoryDetailHolder holder, final ProductEntity product) {
        String addToCartContent = SimiTranslator.getInstance().translate("Add To Cart");
        // Unsalable products only get the "Out of stock" label; the listener of the row's earlier
        // product is taken off.
        if (!product.isSalable()) {
            addToCartContent = SimiTranslator.getInstance().translate("Out of stock");
            holder.btnAddToCart.setOnClickListener(null);
        } else {
            holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard();
                    // The quantity comes from the row's label at click time rather than from the
                    // product, so whatever the picker last wrote into this row is what goes to
                    // checkout.
                    int quantity = Utils.parseInt(((CustomizeCategoryDetailHolder) holder).tvQty.getText().toString());
                    product.setQuantityForCheckout(quantity);
                    // Products that need option choices open their detail page by ID instead of
                    // going straight to the cart.
                    if (product.isRequiredOption()) {
                        String id = product.getID();
                        openProduct(id);
                    } else {
                        addProductToCart(product);
                    }
                }
            });
        }
        holder.btnAddToCart.setText(addToCartContent);

    }

    protected void showQtyPicker(final CustomizeCategoryDetailHolder holder, final ProductEntity productEntity) {
        // The dialog is attached to the activity that SimiManager reports as current, not to the
        // context of any row view.
        final Dialog dialoglayout = new Dialog(SimiManager.getInstance().getCurrentActivity());
        dialoglayout.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialoglayout.setContentView(R.layout.core_dialog_cart_qty_picker);
        // On phones the window fills the screen; both branches give it a transparent background.
        if (!DataLocal.isTablet) {
            dialoglayout.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialoglayout.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        } else
            dialoglayout.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));


        dialoglayout.show();

        final NumberPicker numberPicker = (NumberPicker) dialoglayout.findViewById(R.id.np_quantity);
        // Values run from 1 to 6 and do not wrap, so scrolling stops at either end instead of
        // jumping from 6 back to 1. The picker is not preset to the row's current quantity.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(6);
        numberPicker.setWrapSelectorWheel(false);

        TextView bt_apply = (TextView) dialoglayout.findViewById(R.id.bt_apply);
        bt_apply.setText(SimiTranslator.getInstance().translate("Done"));
        bt_apply.setTextColor(Color.parseColor("#0173F2"));
        bt_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, picking 3 writes "3" into the label and 3 into the product; Cancel
                // dismisses the dialog and changes neither.
                String qtyPicked = String.valueOf(numberPicker.getValue());
                holder.tvQty.setText(qtyPicked);
                productEntity.setQuantityForCheckout(Integer.parseInt(qtyPicked));
                dialoglayout.dismiss();
            }
        });

        TextView bt_cancel = (TextView) dialoglayout.findViewById(R.id.bt_cancel);
        bt_cancel.setText(SimiTranslator.getInstance().translate("Cancel"));
        bt_cancel.setTextColor(Color.parseColor("#0173F2"));
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialoglayout.dismiss();
            }
        });

    }

    /**
     * Its constructor is private, so only this adapter can create these holders.
     */
    protected class CustomizeCategoryDetailHolder extends CategoryDetailHolder {

        protected TextView tvQty;

        private CustomizeCategoryDetailHolder(View itemView) {
            super(itemView);
            tvQty = (TextView) itemView.findViewById(R.id.tv_quantity);
            tvQty.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        }

    }
}
