/*
 * Drives the cart screen: it inflates the cart layout, lists quote items with a CartAdapter, shows
 * totals with a TotalPriceComponent, and shows or hides the checkout button from the server's
 * is_can_checkout flag. drawView is the entry point. With data it runs drawCart, which shows the
 * list, then the total, then the checkout state; without data it replaces the screen with a
 * centred empty-cart message. The quote items are also written to the static DataLocal.listCarts,
 * which is shared across the app. The checkout click handler comes from the CartController, and
 * this block passes itself to the adapter as its CartDelegate.
 */
package com.obvofen.core.defaulttheme.checkout.block;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.common.style.SimiDialog;
import com.obvofen.core.defaulttheme.checkout.adapter.CartAdapter;
import com.obvofen.core.defaulttheme.checkout.component.TotalPriceComponent;
import com.obvofen.core.defaulttheme.checkout.controller.CartController;
import com.obvofen.core.defaulttheme.checkout.delegate.CartDelegate;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CartBlock extends SimiBlock implements CartDelegate {

    protected RecyclerView rvCart;
    protected LinearLayout llPrice;
    protected SimiButton btCheckout;
    protected SimiDialog popup_checkout;
    protected SimiAdapter mAdapter;

    public CartBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_cart, null);
    }

    @Override
    public void initView() {
        llPrice = (LinearLayout) mView.findViewById(R.id.ll_price);
        btCheckout = (SimiButton) mView.findViewById(R.id.bt_checkout);
        btCheckout.setText(SimiTranslator.getInstance().translate("CHECKOUT"));
        btCheckout.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btCheckout.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());

        rvCart = (RecyclerView) mView.findViewById(R.id.rv_carts);
        // The cart is a vertical list. Turning off nested scrolling stops the RecyclerView from
        // taking part in nested scrolling with its scrolling parent.
        rvCart.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvCart.setNestedScrollingEnabled(false);
    }

    @Override
    public void drawView(SimiCollection collection) {
        if (collection != null) {
            this.drawCart(collection);
        } else {
            this.showEmptyMessage();
        }
    }

    @Override
    public void setListener() {
        // mController must be a CartController, or this cast throws ClassCastException.
        btCheckout.setOnClickListener(((CartController) mController).getOnCheckoutClick());
    }

    @Override
    public void showPopupCheckout(View customView) {
        // Each call builds a new dialog, and the field keeps only the latest one, so
        // dismissPopupCheckout closes only that one.
        popup_checkout = new SimiDialog(mContext);
        popup_checkout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_checkout.setContentView(customView);
        popup_checkout.setCanceledOnTouchOutside(false);
        // With a transparent window background, only the custom view's own drawing is visible
        // around its edges.
        popup_checkout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popup_checkout.show();
    }

    @Override
    public void dismissPopupCheckout() {
        if (popup_checkout != null) {
            popup_checkout.dismiss();
        }
    }

    protected void drawCart(SimiCollection collection) {
        this.showListQuotes(collection);
        this.showTotal(collection);
        this.showCanCheckout(collection);
    }

    protected void showListQuotes(SimiCollection collection) {
        // The static DataLocal.listCarts is overwritten on every draw, even with null when the
        // collection has no quote_items.
        DataLocal.listCarts = (ArrayList) collection.getDataWithKey("quote_items");
        if (DataLocal.listCarts != null && DataLocal.listCarts.size() > 0) {
            // The first non-empty draw creates the adapter and attaches it. Later draws reuse that
            // adapter: they push the new list under the same key and refresh every row.
            if (mAdapter == null) {
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put(CartAdapter.KEY_DATA_DELEGATE, this);
                hmData.put(CartAdapter.KEY_DATA_CARTS, DataLocal.listCarts);
                mAdapter = Manager.getInstance().createAdapter(new CartAdapter(hmData));
                rvCart.setAdapter(mAdapter);
            } else {
                mAdapter.addData(CartAdapter.KEY_DATA_CARTS, DataLocal.listCarts);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty item list shows the empty-cart message instead of the list.
            this.showEmptyMessage();
        }
    }

    protected void showTotal(SimiCollection collection) {
        TotalPriceEntity totalPriceEntity
                = (TotalPriceEntity) collection.getDataWithKey("total_price");
        if (totalPriceEntity != null) {
            this.showTotalPriceView(totalPriceEntity);
        }
    }

    protected void showCanCheckout(SimiCollection collection) {
        // If the flag is absent, the button keeps its current visibility. If it is false, the
        // button is hidden and the server's message is shown with an empty title.
        if (collection.containsKey("is_can_checkout")) {
            boolean isCanCheckout = (boolean) collection.getDataWithKey("is_can_checkout");
            if (!isCanCheckout) {
                btCheckout.setVisibility(View.GONE);
                String message = (String) collection.getDataWithKey("message");
                SimiNotify.getInstance().showNotify("", message);
            } else {
                btCheckout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showEmptyMessage() {
        ((ViewGroup) mView).removeAllViewsInLayout();
        TextView tv_notify = new TextView(mContext);
        tv_notify.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tv_notify.setText(SimiTranslator.getInstance().translate(
                "Your shopping cart is empty"));
        tv_notify.setTypeface(null, Typeface.BOLD);
        Utils.customBoldFont(tv_notify);
        // The text is 24sp on tablets and 20sp on phones.
        if (DataLocal.isTablet) {
            tv_notify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            tv_notify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // The label fills the parent and is centred both as a layout rule and through its own
        // gravity.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_notify.setGravity(Gravity.CENTER);
        tv_notify.setLayoutParams(params);
        ((ViewGroup) mView).addView(tv_notify);
    }

    protected void showTotalPriceView(TotalPriceEntity totalPrice) {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
        // As in the adapter, the runtime class name goes under the component path key.
        TotalPriceComponent viewPrice = Manager.getInstance().createComponent(
                new TotalPriceComponent(totalPrice), hmData);
        View view = viewPrice.createView();
        if (view != null) {
            // The old total is cleared only when a new view exists, so a null view leaves the
            // previous total in place.
            llPrice.removeAllViews();
            llPrice.addView(view);
        }

    }
}
