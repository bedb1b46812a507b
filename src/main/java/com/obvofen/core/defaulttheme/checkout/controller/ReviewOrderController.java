/*
 * Fetches and redraws the order review for the addresses the page was opened with, and places the
 * order. onStart reads the page data, makes the place-order listener, then posts the addresses
 * through ReviewOrderModel. Each good answer replaces mReviewOrder, which is the state every other
 * method reads. The first answer builds the sections. Each later answer, caused by a method chosen
 * in the shipping or payment component and sent back through the callbacks, only refreshes those
 * components and the totals. onPlaceOrder checks the latest answer before PlaceOrderModel sends
 * the payment method.
 */
package com.obvofen.core.defaulttheme.checkout.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.adapter.ListProductCheckoutAdapter;
import com.obvofen.core.defaulttheme.checkout.component.PaymentMethodComponent;
import com.obvofen.core.defaulttheme.checkout.component.ShippingMethodComponent;
import com.obvofen.core.defaulttheme.checkout.component.TotalPriceComponent;
import com.obvofen.core.defaulttheme.checkout.delegate.PaymentMethodCallBack;
import com.obvofen.core.defaulttheme.checkout.delegate.ReviewOrderDelegate;
import com.obvofen.core.defaulttheme.checkout.delegate.ShippingMethodCallBack;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.defaulttheme.checkout.entity.PaymentMethodEntity;
import com.obvofen.core.defaulttheme.checkout.entity.ReviewOrderEntity;
import com.obvofen.core.defaulttheme.checkout.entity.ShippingMethodEntity;
import com.obvofen.core.defaulttheme.checkout.model.PlaceOrderModel;
import com.obvofen.core.defaulttheme.checkout.model.ReviewOrderModel;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives the review order page: sends the chosen addresses, then each chosen shipping or payment
 * method, and shows what the server answers (methods, items, totals). Placing the order needs a
 * shipping method (when the cart offers any) and a payment method. A placed order opens the
 * thank-you page, or, for a payment method with its own page, is handed to that page's plugin on
 * "obvofen.placeorder." + show type + method.
 */
public class ReviewOrderController extends SimiController implements PaymentMethodCallBack,
        ShippingMethodCallBack {

    /**
     * The same object as mDelegate, cast so showView can be called; it is set again in onStart and
     * onResume.
     */
    protected ReviewOrderDelegate mReviewOrderDelegate;
    /**
     * Taken from the page data; it stays 0 when the data has no PLACE_FOR entry, and onEditAddress
     * then treats the buyer as a guest.
     */
    protected int mPlaceFor;
    /**
     * The addresses as the page was opened with them; they are sent only by onStart's first
     * request, while the sections show the addresses from mReviewOrder.
     */
    protected AddressEntity mBillingAddress;
    protected AddressEntity mShippingAddress;
    /**
     * The latest good server answer; null until the first request succeeds, and a failed request
     * leaves the previous one in place.
     */
    protected ReviewOrderEntity mReviewOrder;
    /**
     * Created only by showReviewOrder; refreshReviewOrder reuses these three, so it needs
     * showReviewOrder to have run first.
     */
    protected ShippingMethodComponent mShippingComponent;
    protected PaymentMethodComponent mPaymentComponent;
    protected TotalPriceComponent mTotalComponent;
    /**
     * Made in createListener, so getPlaceOrderListener returns null until onStart has run.
     */
    protected View.OnClickListener mPlaceOrderListener;

    @Override
    public void onStart() {
        // The page's delegate must implement ReviewOrderDelegate, or this cast throws
        // ClassCastException.
        mReviewOrderDelegate = (ReviewOrderDelegate) mDelegate;
        // parseData must run before the body is built, because the body reads the two address
        // fields it sets.
        parseData();
        createListener();
        // An address missing from the page data is left out of the body; with neither one the
        // request still goes out with an empty body.
        HashMap<String, Object> body = new HashMap<>();
        if (mBillingAddress != null) {
            body.put("b_address", mBillingAddress.getJSONObject());
        }
        if (mShippingAddress != null) {
            body.put("s_address", mShippingAddress.getJSONObject());
        }
        requestReviewOrder(body);
    }

    @Override
    public void onResume() {
        mReviewOrderDelegate = (ReviewOrderDelegate) mDelegate;
        // Before the first answer nothing is drawn here, since the pending request draws the page
        // when it arrives; otherwise the sections are rebuilt with new component objects.
        if (mReviewOrder != null) {
            showReviewOrder();
        }
    }

    @Override
    public void createListener() {
        mPlaceOrderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceOrder();
            }
        };
    }

    protected void parseData() {
        // Without page data, mPlaceFor stays 0 and both addresses stay null.
        if (mData != null) {
            if (mData.containsKey(KeyData.REVIEW_ORDER.PLACE_FOR)) {
                // The value is unboxed to int, so it must be an Integer or the cast throws.
                mPlaceFor = (int) mData.get(KeyData.REVIEW_ORDER.PLACE_FOR);
            }
            // A missing key gives null, which onStart then leaves out of the body.
            mBillingAddress = (AddressEntity) mData.get(KeyData.REVIEW_ORDER.BILLING_ADDRESS);
            mShippingAddress = (AddressEntity) mData.get(KeyData.REVIEW_ORDER.SHIPPING_ADDRESS);
        }
    }

    /**
     * Sends the body's choices; the first answer draws the page, later ones refresh its methods
     * and totals.
     */
    protected void requestReviewOrder(HashMap<String, Object> body) {
        // Each request shows the loading dialog, and the success and fail listeners each dismiss
        // it.
        mDelegate.showDialogLoading();
        ReviewOrderModel model = new ReviewOrderModel();
        // Every entry of the body is copied into the model's body as it stands.
        for (String key : body.keySet()) {
            model.addDataBody(key, body.get(key));
        }
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                ReviewOrderEntity reviewOrder = (ReviewOrderEntity) collection.getDataWithKey("review_order");
                // An answer without "review_order" only closes the dialog; the page and
                // mReviewOrder keep what they had.
                if (reviewOrder == null) {
                    return;
                }
                mReviewOrder = reviewOrder;
                // mTotalComponent marks whether the page has been drawn, since showReviewOrder
                // sets it. The answer to onStart's request builds the sections; the answer after
                // choosing a shipping method finds it set and only refreshes them.
                if (mTotalComponent == null) {
                    showReviewOrder();
                } else {
                    refreshReviewOrder();
                }
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                // A failure leaves mReviewOrder untouched, so the last good answer stays on
                // screen.
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel = model;
        model.request();
    }

    /**
     * Sends a single choice; for example ("s_method", "abc") posts the body {s_method: abc}.
     */
    protected void requestReviewOrder(String key, String value) {
        HashMap<String, Object> body = new HashMap<>();
        body.put(key, value);
        requestReviewOrder(body);
    }

    protected void showReviewOrder() {
        // The left list always gets the address and method sections; the right list stays empty on
        // phones.
        ArrayList<View> leftRows = new ArrayList<>();
        ArrayList<View> rightRows = new ArrayList<>();

        // The shown addresses come from the server answer, not from the fields the page was opened
        // with; a null address gives an empty text.
        leftRows.add(createAddressView("Shipping Address", mReviewOrder.getShippingAddress(), true));
        leftRows.add(createAddressView("Billing Address", mReviewOrder.getBillingAddress(), false));

        HashMap<String, Object> hmPath = new HashMap<>();
        // All three components are created with this controller's class name under the PATH key.
        hmPath.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());

        mShippingComponent = Manager.getInstance().createComponent(
                new ShippingMethodComponent(mReviewOrder.getListShippingMethods()), hmPath);
        // Rows chosen in the component come back to this controller's onSelectItem, onEditAction
        // and reStore.
        mShippingComponent.setCallBack(this);
        leftRows.add(mShippingComponent.createView());

        mPaymentComponent = Manager.getInstance().createComponent(
                new PaymentMethodComponent(mReviewOrder.getListPaymentMethods()), hmPath);
        mPaymentComponent.setCallBack(this);
        leftRows.add(mPaymentComponent.createView());

        // Tablets show the items and totals in the right column; phones show only the left one.
        ArrayList<View> rowsItems = DataLocal.isTablet ? rightRows : leftRows;
        rowsItems.add(createListProductView());

        mTotalComponent = Manager.getInstance().createComponent(
                new TotalPriceComponent(mReviewOrder.getTotal()), hmPath);
        rowsItems.add(mTotalComponent.createView());

        // Both lists go to the page at once; on tablets rightRows holds the items and totals.
        mReviewOrderDelegate.showView(leftRows, rightRows);
    }

    protected void refreshReviewOrder() {
        // Only the methods and totals are updated; the address sections and the item list keep
        // what the first answer showed.
        mShippingComponent.setListShippingMethod(mReviewOrder.getListShippingMethods());
        mShippingComponent.refresh();
        mPaymentComponent.setListPaymentMethod(mReviewOrder.getListPaymentMethods());
        mPaymentComponent.refreshPaymentMethods();
        mTotalComponent.setTotalPrice(mReviewOrder.getTotal());
        mTotalComponent.refreshTotalPrice();
    }

    /**
     * A section with the address's lines; a tap lets the customer choose another one.
     */
    protected View createAddressView(String title, AddressEntity address, final boolean isShipping) {
        // A title section whose body receives the formatted address text; the title is translated
        // before it is shown.
        View view = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.core_component_layout, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate(title));

        TextView tvAddress = new TextView(SimiManager.getInstance().getCurrentActivity());
        tvAddress.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Horizontal padding is Utils.toPixel(10) and vertical padding is Utils.toPixel(5).
        tvAddress.setPadding(Utils.toPixel(10), Utils.toPixel(5), Utils.toPixel(10), Utils.toPixel(5));
        tvAddress.setText(getAddressText(address));
        ((LinearLayout) view.findViewById(R.id.ll_body_component)).addView(tvAddress);

        // The whole section reacts to a tap; isShipping is final so the listener can read it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditAddress(isShipping);
            }
        });
        return view;
    }

    /**
     * Puts name, street, "city, region, postcode", country and telephone on separate lines, and
     * drops any line that ends up empty. For first name "A", no last name, street "S", city "C",
     * no region, postcode "9", country "K" and no telephone, the text is "A\nS\nC, 9\nK". A null
     * address gives "".
     */
    protected String getAddressText(AddressEntity address) {
        StringBuilder builder = new StringBuilder();
        if (address != null) {
            appendLine(builder, join(" ", address.getFirstName(), address.getLastName()));
            appendLine(builder, address.getStreet());
            appendLine(builder, join(", ", address.getCity(), address.getRegion(), address.getPostcode()));
            appendLine(builder, address.getCountryName());
            if (Utils.validateString(address.getTelephone())) {
                // The telephone line is added only when the number itself passes
                // Utils.validateString, so a bare "T: " never appears.
                appendLine(builder, "T: " + address.getTelephone());
            }
        }
        return builder.toString();
    }

    /**
     * Parts rejected by Utils.validateString are skipped, so the separator only falls between kept
     * parts; join(", ", "", "R", "P") gives "R, P", and a call with no kept parts gives "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (Utils.validateString(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * A rejected line adds nothing, and a newline goes only between kept lines, so the text never
     * starts, ends or doubles with a newline.
     */
    private static void appendLine(StringBuilder builder, String line) {
        if (Utils.validateString(line)) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(line);
        }
    }

    /**
     * A customer picks another address of the address book (998 for shipping, 997 for billing,
     * keeping the other one); a guest edits the address given.
     */
    protected void onEditAddress(boolean isShipping) {
        HashMap<String, Object> hm = new HashMap<>();
        // Any other mPlaceFor value, including 0 when the page data had none, takes the guest
        // branch below.
        if (mPlaceFor == ValueData.REVIEW_ORDER.PLACE_FOR_EXISTING_CUSTOMER) {
            hm.put(KeyData.ADDRESS_BOOK.OPEN_FOR, 111);
            if (isShipping) {
                hm.put(KeyData.ADDRESS_BOOK.ACTION, 998);
                // The address not being changed is taken from the server answer and passed along,
                // so the address book receives it with the action.
                hm.put(KeyData.ADDRESS_BOOK.BILLING_ADDRESS, mReviewOrder.getBillingAddress());
            } else {
                hm.put(KeyData.ADDRESS_BOOK.ACTION, 997);
                hm.put(KeyData.ADDRESS_BOOK.SHIPPING_ADDRESS, mReviewOrder.getShippingAddress());
            }
            SimiManager.getInstance().openAddressBook(hm);
        } else {
            hm.put(KeyData.ADDRESS_BOOK_DETAIL.ACTION, ValueData.ADDRESS_BOOK_DETAIL.EDIT_FOR_GUEST);
            // The address to edit comes from the server answer and is null when the answer lacks
            // it.
            hm.put(KeyData.ADDRESS_BOOK_DETAIL.ADDRESS_FOR_EDIT,
                    isShipping ? mReviewOrder.getShippingAddress() : mReviewOrder.getBillingAddress());
            SimiManager.getInstance().openAddressBookDetail(hm);
        }
    }

    protected View createListProductView() {
        View view = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.core_component_layout, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate("Shipment Details"));

        // The item list is built in code inside the section body, with a vertical
        // LinearLayoutManager.
        RecyclerView rvProducts = new RecyclerView(SimiManager.getInstance().getCurrentActivity());
        rvProducts.setLayoutManager(new LinearLayoutManager(SimiManager.getInstance().getCurrentActivity(),
                LinearLayoutManager.VERTICAL, false));
        // The list takes no part in nested scrolling with the container that holds the rows.
        rvProducts.setNestedScrollingEnabled(false);
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(ListProductCheckoutAdapter.KEY_DATA_QUOTE_ITEMS, mReviewOrder.getListQuoteItems());
        hmData.put(ListProductCheckoutAdapter.KEY_DATA_IS_REVIEW_ORDER, true);
        // The currency symbol is passed only when the answer has totals; without them the adapter
        // gets no symbol entry.
        if (mReviewOrder.getTotal() != null) {
            hmData.put(ListProductCheckoutAdapter.KEY_DATA_CURRENCY_SYMBOL, mReviewOrder.getTotal().getCurrencySymbol());
        }
        rvProducts.setAdapter(Manager.getInstance().createAdapter(new ListProductCheckoutAdapter(hmData)));
        ((LinearLayout) view.findViewById(R.id.ll_body_component)).addView(rvProducts);
        return view;
    }

    @Override
    public void onSelectItem(ShippingMethodEntity shipping) {
        // The server's answer marks the chosen method, and getSelectedShippingMethod reads that
        // mark; the tap itself changes nothing locally.
        requestReviewOrder("s_method", shipping.getCode());
    }

    @Override
    public void onSelectItem(PaymentMethodEntity payment) {
        requestReviewOrder("p_method", payment.getPaymentMethod());
    }

    @Override
    public void onEditAction(PaymentMethodEntity payment) {
        // Editing a payment method's details sends it again as the chosen one, through the same
        // request as a tap.
        onSelectItem(payment);
    }

    @Override
    public void reStore(PaymentMethodEntity payment) {
        // Restoring also resends the method, so the server keeps it marked as chosen.
        onSelectItem(payment);
    }

    protected void onPlaceOrder() {
        // A tap before the first answer arrives does nothing.
        if (mReviewOrder == null) {
            return;
        }
        // A shipping method is demanded only when the answer lists at least one; with an empty
        // list this check passes.
        if (mReviewOrder.getListShippingMethods().size() > 0 && mReviewOrder.getSelectedShippingMethod() == null) {
            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Please choose a shipping method"));
            return;
        }
        // A payment method is always needed, whether or not any are listed.
        if (mReviewOrder.getSelectedPaymentMethod() == null) {
            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Please choose a payment method"));
            return;
        }
        requestPlaceOrder();
    }

    /**
     * Only p_method goes in the body; the addresses and shipping method were sent by the earlier
     * review requests. This model is not stored in mModel.
     */
    protected void requestPlaceOrder() {
        mDelegate.showDialogLoading();
        final PaymentMethodEntity payment = mReviewOrder.getSelectedPaymentMethod();
        PlaceOrderModel model = new PlaceOrderModel();
        model.addDataBody("p_method", payment.getPaymentMethod());
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                // The order is null when the answer lacks "order"; the thank-you page then shows
                // no order number.
                OrderInfoEntity order = (OrderInfoEntity) collection.getDataWithKey("order");
                // The cart count is set to zero before the next page opens.
                SimiManager.getInstance().onUpdateCartQty("0");
                onPlaceOrderSuccess(order, payment);
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        model.request();
    }

    protected void onPlaceOrderSuccess(OrderInfoEntity order, PaymentMethodEntity payment) {
        String showType = payment.getShowType();
        HashMap<String, Object> hm = new HashMap<>();
        // With a show type, the order goes to the payment page's plugin and the checkout pages
        // stay. For show type "webview" and method "abc", the event is
        // "obvofen.placeorder.webviewabc", with no separator between the two.
        if (Utils.validateString(showType)) {
            hm.put("payment_method_entity", payment);
            // Listeners read the order under "order_infor_entity", spelled as here.
            hm.put("order_infor_entity", order);
            hm.put("review_order_entity", mReviewOrder);
            hm.put("total_price", mReviewOrder.getTotal());
            SimiEvent.dispatchEvent("obvofen.placeorder." + showType + payment.getPaymentMethod(), hm);
        } else {
            // The placed order is not to be reviewed again: the pages of checkout go.
            PageManager.getInstance().clearFragment();
            // ThankYouFragment reads the order under this key.
            hm.put("order_info_entity", order);
            SimiManager.getInstance().openThankyouPage(hm);
        }
    }

    /**
     * Null before onStart has run createListener.
     */
    public View.OnClickListener getPlaceOrderListener() {
        return mPlaceOrderListener;
    }
}
