/*
 * Binds quote items into cart rows of a recycler view and turns row actions into cart edits. Each
 * bind fills the name, image, quantity control, delete button, price view and option view from a
 * QuoteItemEntity and its product. Typed quantities, picker choices and deletion (sent as quantity
 * "0") all go through requestEditQuantity. That method posts the new amount for the item's quote
 * id and, on success, passes the returned collection to the delegate and updates the cart count.
 * parseData reads the delegate and the item list from the constructor map.
 */
package com.obvofen.core.defaulttheme.checkout.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.MainActivity;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiAlerDialog;
import com.obvofen.core.common.style.SimiDialog;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.StockItemEntity;
import com.obvofen.core.defaulttheme.checkout.component.OptionCheckoutComponent;
import com.obvofen.core.defaulttheme.checkout.component.PriceCheckoutComponent;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.defaulttheme.checkout.model.EditQuoteItemModel;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends SimiAdapter<CartAdapter.CartViewHolder> {

    /**
     * parseData looks these keys up in the constructor map: the item list goes under
     * KEY_DATA_CARTS and the SimiDelegate under KEY_DATA_DELEGATE.
     */
    public static final String KEY_DATA_CARTS = "carts";
    public static final String KEY_DATA_DELEGATE = "delegate";

    /**
     * Receives the loading-dialog calls and the refreshed collection after each successful edit.
     */
    protected SimiDelegate mDelegate;
    /**
     * Same list object the caller put in the map; its positions are the positions sent to
     * requestEditQuantity.
     */
    protected ArrayList<QuoteItemEntity> mListCarts;

    public CartAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.core_adapter_cart_item, parent, false);
        return new CartAdapter.CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, int position) {
        // Each helper below fills one part of the row again on every bind, because the holder may
        // still show an earlier item.
        final QuoteItemEntity quoteItemEntity = mListCarts.get(position);
        final ProductEntity productEntity = quoteItemEntity.getProduct();
        // name
        showItemCartName(holder, productEntity);
        // image
        showItemCartImage(holder, quoteItemEntity, productEntity);
        // quantity
        showQuantity(holder, quoteItemEntity, productEntity, position);
        // delete
        showDeleteIcon(holder, position);
        // price
        showPrice(holder, quoteItemEntity);
        // option
        showItemCartOption(holder, quoteItemEntity, productEntity);
    }

    protected void showItemCartName(CartViewHolder holder, ProductEntity productEntity){
    	holder.tvItemCartName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvItemCartName.setText(productEntity.getName());
    }

    protected void showItemCartImage(CartViewHolder holder, final QuoteItemEntity quoteItemEntity, final ProductEntity productEntity){
        // The border color string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        String imageBorderColor = AppConfigThemeEntity.getInstance().getImageBorderColor();
        holder.ivItemCartImage.setBackground(AppConfigThemeEntity.getInstance().getIcon(R.drawable.line_border,
                Color.parseColor(imageBorderColor)));

        SimiDrawImage drawImage = new SimiDrawImage();
        drawImage.drawImage(holder.ivItemCartImage, quoteItemEntity.getImage());
        holder.ivItemCartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift cards open through a dispatched event that carries only "id". Other
                // products open the detail screen with "id" plus a one-element "list_id" list
                // holding the same product id.
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("id", quoteItemEntity.getProductID());
                if (productEntity.getTypeProduct() == ProductEntity.ProductType.GIFTCARD) {
                    SimiEvent.dispatchEvent("obvofen.giftcard.open.detail", hmData);
                } else {
                    ArrayList<String> listID = new ArrayList<>();
                    listID.add(quoteItemEntity.getProductID());
                    hmData.put("list_id", listID);
                    SimiManager.getInstance().openProductDetail(hmData);

                }
                // After navigating, a "cart_action" event with action "saw_product_detail", the
                // product id and the name is sent. A JSONException only prints its stack trace,
                // and the partly filled object is still sent.
                JSONObject object = new JSONObject();
                try {
                    object.put("action", "saw_product_detail");
                    object.put("product_id", quoteItemEntity.getProductID());
                    object.put("product_name", quoteItemEntity.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SimiManager.getInstance().trackWithMixPanel("cart_action", object);
            }
        });
    }

    protected void showQuantity(final CartViewHolder holder, final QuoteItemEntity quoteItemEntity,
                                final ProductEntity productEntity, final int position){
        holder.tvQuantityLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvQuantityLabel.setText(SimiTranslator.getInstance().translate("Quantity")+" :");
    	holder.etQuantity.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.etQuantity.setText(String.valueOf(quoteItemEntity.getQuantity()));
        holder.etQuantity.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Captured at bind time, so the picker opens on the quantity the row showed when it was
        // bound.
        final int quantity = quoteItemEntity.getQuantity();
        // max, min, increment Qty
        int maxQty;
        int minQty;
        int incrementQty;
        StockItemEntity stockItemEntity = productEntity.getStockItem();
        // Without stock data the range falls back to 0 to 999 in steps of 1; with stock data the
        // item's sale limits are used as given.
        if (stockItemEntity == null) {
            minQty = 0;
            maxQty = 999;
            incrementQty = 1;
        } else {
            minQty = stockItemEntity.getMinSaleQty();
            maxQty = stockItemEntity.getMaxSaleQty();
            incrementQty = stockItemEntity.getQtyIncrements();
        }
        final int finalMax = maxQty;
        final int finalMin = minQty;
        final int finalIncrement = incrementQty;
        // Ranges above 10000 use typed input instead of a picker, where a picker would need one
        // entry per step.
        if(maxQty > 10000){
            holder.etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A recycled row drops the picker that its earlier item opened.
            holder.etQuantity.setOnTouchListener(null);
            holder.etQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isDone = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Utils.hideKeyboard();
                        // The parsed value is clamped into finalMin..finalMax, so the request
                        // stays inside that range. Example: with min 1 and max 20000, typed 0
                        // becomes 1 and typed 25000 becomes 20000.
                        int qty = Utils.parseInt(holder.etQuantity.getText().toString());
                        if(qty < finalMin){
                            qty = finalMin;
                        }
                        else if(qty > finalMax){
                            qty = finalMax;
                        }
                        // The request is sent even when the clamped value equals the current
                        // quantity.
                        requestEditQuantity(position, String.valueOf(qty));
                        isDone = true;
                    }
                    return isDone;
                }
            });
        }
        else{
            // TYPE_NULL stops the soft keyboard from typing into the field; quantity changes come
            // from the picker opened on touch.
            holder.etQuantity.setInputType(InputType.TYPE_NULL);
            holder.etQuantity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // A range whose max is not above its min, such as min 5 and max 5, cannot
                        // change, so a toast is shown instead of the picker.
                        if(finalMax > finalMin){
                            showQtyPicker(position, quantity, finalMin, finalMax, finalIncrement);
                        }else{
                            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Cannot change product's quantity"));
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still handles
                    // it as usual.
                    return false;
                }
            });
        }
    }

    protected void showDeleteIcon(CartViewHolder holder, final int position){
        Drawable icon = AppConfigThemeEntity.getInstance().getIconContent(R.drawable.ic_delete);
    	holder.ivItemCartDelete.setImageDrawable(icon);
        holder.ivItemCartDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends quantity "0", which the success handler tracks as
                // "removed_product"; "No" only closes the dialog.
                new SimiAlerDialog.SimiAlertBuilder(SimiManager.getInstance().getCurrentActivity())
                        .setMessage(SimiTranslator.getInstance().translate(
                                "Are you sure you want to delete this product")+"?")
                        .setPositiveButton(SimiTranslator.getInstance().translate("Yes"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestEditQuantity(position, "0");
                                    }
                                })
                        .setNegativeButton(SimiTranslator.getInstance().translate("No"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .show();
            }
        });
    }

    protected void showPrice(CartViewHolder holder, final QuoteItemEntity quoteItemEntity){
        HashMap<String, Object> hmData = new HashMap<>();
        // The component path is this adapter's runtime class name, so a subclass passes its own
        // name here.
        hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
        PriceCheckoutComponent priceComponent =
                Manager.getInstance().createComponent(new PriceCheckoutComponent(quoteItemEntity), hmData);
        View view = priceComponent.createPriceView();
        // If the component returns null, the container keeps whatever views an earlier bind left
        // in it.
        if (view != null) {
            holder.llItemCartPrice.removeAllViewsInLayout();
            holder.llItemCartPrice.addView(view);
        }
    }

    protected void showItemCartOption(CartViewHolder holder, final QuoteItemEntity quoteItemEntity,
                                      ProductEntity productEntity){
        // ITEM OPTION
        boolean hasOption = productEntity.hasOption();
        // The option area also shows when the quote item's JSON has a non-empty "option" array. A
        // JSONException, such as from a non-array "option", leaves the product's own flag as it
        // was.
        JSONObject jsQuote = quoteItemEntity.getJSONObject();
        if(jsQuote != null){
            if(jsQuote.has("option")){
                try {
                    JSONArray optionArr = jsQuote.getJSONArray("option");
                    if(optionArr != null){
                        if(optionArr.length() > 0) {
                            hasOption = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (hasOption == true) {
            holder.llItemCartOption.setVisibility(View.VISIBLE);
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
            OptionCheckoutComponent optionComponent =
                    Manager.getInstance().createComponent(new OptionCheckoutComponent(quoteItemEntity), hmData);
            View optionView = optionComponent.createOptionView();
            // As with the price, a null option view leaves earlier content in place, although the
            // container is still made visible.
            if (optionView != null) {
                holder.llItemCartOption.removeAllViewsInLayout();
                holder.llItemCartOption.addView(optionView);
            }
        } else {
            holder.llItemCartOption.setVisibility(View.GONE);
        }
    }

    protected void showQtyPicker(final int position, int qty, final int min, final int max, final int increment){
        final SimiDialog dialoglayout = new SimiDialog(SimiManager.getInstance().getCurrentActivity());
        dialoglayout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoglayout.setContentView(R.layout.core_dialog_cart_qty_picker);
        // On phones the dialog window fills the screen; both branches make the window background
        // transparent.
        if(dialoglayout.getWindow() != null){
            if (DataLocal.isTablet == false) {
                dialoglayout.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialoglayout.getWindow().setBackgroundDrawable(colorDrawable);
            } else {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialoglayout.getWindow().setBackgroundDrawable(colorDrawable);
            }
        }
        // The dialog is shown only while MainActivity reports itself active; the picker and
        // buttons are set up either way.
        if (MainActivity.isActive) {
            dialoglayout.show();
        }

        final NumberPicker numberPicker = (NumberPicker) dialoglayout
                .findViewById(R.id.np_quantity);
        // A min or max of 0 is treated as 1, so the list never offers 0. Example: with no stock
        // data, min 0 and max 999 give entries 1 through 999.
        int realMin = min == 0?1:min;
        int realMax = max == 0?1:max;
        // increment must be non-zero, or this division throws ArithmeticException. Example: min 1,
        // max 10, increment 1 gives 10 entries, "1" through "10".
        int howMuchData = (realMax-realMin)/increment + 1;
        final String[] displayedQtyValues = new String[howMuchData];
        for (int i = 0; i < howMuchData; i++) {
            displayedQtyValues[i] = String.valueOf(realMin+i*increment);
        }
        // Picker values are indexes into displayedQtyValues, from 0 to its length minus 1.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(displayedQtyValues.length - 1);
        numberPicker.setDisplayedValues(displayedQtyValues);
        // With qty 0 the picker stays on index 0, the smallest entry. A qty below realMin is also
        // pulled up to index 0.
        if(qty > 0){
            // Example with min 2 and increment 2: qty 6 gives index (6-2)/2 = 2, which shows "6".
            int selectedQty = (qty-realMin)/increment;
            if(selectedQty < 0){
                selectedQty = 0;
            }
            numberPicker.setValue(selectedQty);
        }
        numberPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking input, so
        // values change only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final TextView bt_apply = (TextView) dialoglayout
                .findViewById(R.id.bt_apply);
        bt_apply.setText(SimiTranslator.getInstance().translate("Done"));
        bt_apply
                .setTextColor(Color.parseColor("#0173F2"));
        bt_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the picker index maps to the shown quantity, not to the quantity itself
                String qtyPicked = displayedQtyValues[numberPicker.getValue()];
                // An emptied list skips the request, since mListCarts.get(position) would then
                // have no item to return; the dialog closes either way.
                if (mListCarts.size() > 0) {
                    requestEditQuantity(position, qtyPicked);
                }
                dialoglayout.dismiss();
            }
        });
        final TextView bt_cancel = (TextView) dialoglayout
                .findViewById(R.id.bt_cancel);
        bt_cancel.setText(SimiTranslator.getInstance().translate("Cancel"));
        bt_cancel
                .setTextColor(Color.parseColor("#0173F2"));
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialoglayout.dismiss();
            }
        });
    }

    protected void requestEditQuantity(final int position, final String quantity){
        // The loading dialog opens before the request and is dismissed in the success callback.
        mDelegate.showDialogLoading();
        EditQuoteItemModel editModel = new EditQuoteItemModel();
        editModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                // The delegate gets the server's collection to redraw the cart. cart_total is read
                // from it and passed on as null when the collection is null.
                mDelegate.updateView(collection);
                String cartTotal = null;
                if(collection != null){
                    cartTotal = (String) collection.getDataWithKey("cart_total");
                }
                SimiManager.getInstance().onUpdateCartQty(cartTotal);
                JSONObject object = new JSONObject();
                try {
                    // The tracked action follows the requested amount: a positive quantity is
                    // "edited_product_quantity", and 0 or less is "removed_product".
                    int qty = Utils.parseInt(quantity);
                    if (qty > 0) {
                        object.put("action", "edited_product_quantity");
                    } else {
                        object.put("action", "removed_product");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SimiManager.getInstance().trackWithMixPanel("cart_action", object);
            }
        });
        // The body pairs the item's quote id with the new quantity string. The position is the one
        // captured when the row was bound, and the item is looked up in mListCarts only when the
        // request is built.
        editModel.addDataBody(mListCarts.get(position).getQuoteID(), quantity);
        editModel.request();
    }

    @Override
    public int getItemCount() {
        return mListCarts.size();
    }

    @Override
    protected void parseData() {
        // Both keys must be present before the adapter is used, because getItemCount and
        // requestEditQuantity dereference these fields without a null check.
        if(hmData != null){
            if(hmData.containsKey(KEY_DATA_DELEGATE)){
                mDelegate = (SimiDelegate) hmData.get(KEY_DATA_DELEGATE);
            }
            if(hmData.containsKey(KEY_DATA_CARTS)){
                // Unchecked cast: the value stored under KEY_DATA_CARTS must be an ArrayList of
                // QuoteItemEntity.
                mListCarts = (ArrayList<QuoteItemEntity>) hmData.get(KEY_DATA_CARTS);
            }
        }
    }

    /**
     * Looks up the row views once per inflated row. The card background is set here rather than on
     * each bind, since it does not depend on the item.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder{
        public CardView cvItemCart;
        public TextView tvOutStock;
        public TextView tvItemCartName;
        public LinearLayout llItemCartPrice;
        public TextView tvQuantityLabel;
        public EditText etQuantity;
        public ImageView ivItemCartImage;
        public ImageView ivItemCartDelete;
        public LinearLayout llItemCartOption;

        public CartViewHolder(View itemView) {
            super(itemView);
            cvItemCart = (CardView) itemView.findViewById(R.id.cv_item_cart);
            cvItemCart.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
            tvOutStock = (TextView) itemView.findViewById(R.id.tv_out_stock);
            tvItemCartName = (TextView) itemView.findViewById(R.id.tv_item_cart_name);
            llItemCartPrice = (LinearLayout) itemView.findViewById(R.id.ll_item_cart_price);
            tvQuantityLabel = (TextView) itemView.findViewById(R.id.tv_quantity_label);
            etQuantity = (EditText) itemView.findViewById(R.id.et_quantity);
            ivItemCartImage = (ImageView) itemView.findViewById(R.id.iv_item_cart_image);
            ivItemCartDelete = (ImageView) itemView.findViewById(R.id.iv_item_cart_del);
            llItemCartOption = (LinearLayout) itemView.findViewById(R.id.ll_item_cart_option);
        }
    }

}
