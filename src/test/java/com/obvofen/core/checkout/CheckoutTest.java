/*
 * Drives the cart and checkout through the screens against the test server from AppTestCase,
 * starting each test from addToCartAndOpenCart, which launches the app, adds a product and lands
 * on the cart page. Checks read what is on screen through shownTexts and findText, and what the
 * app sent through server.received and server.receivedBodies, two lists that bodyOf reads at the
 * same index. Dialogs are reached as Robolectric's latest shown dialog, so each one must be read
 * right after the tap that opened it. Orders the server accepts appear as a JSON array under
 * "orders" in server.state, which stays null until the first order.
 */
package com.obvofen.core.checkout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.checkout.fragment.CartFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ReviewOrderFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ThankYouFragment;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.plugins.ccavenue.CCAvenueFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart and checkout from the launcher: a product added on its page, the cart from the top
 * bar's cart button, checkout as a customer or a guest, the review order page and the order.
 */
public class CheckoutTest extends AppTestCase {

    /**
     * CART leaves out the method so the tests can prefix it with "GET " or "PUT "; CHECKOUT
     * carries its method, because bodyOf looks it up exactly as it was recorded.
     */
    private static final String CART = "/simiconnector/rest/v2/quoteitems?store_id=1&currency=USD";
    private static final String CHECKOUT = "PUT /simiconnector/rest/v2/checkout?store_id=1&currency=USD";

    /** Types into the page's field whose hint is hint. */
    private void type(String hint, String text) {
        // The message names the hint, so a missing field fails here with that name instead of with
        // an exception on the next line.
        TextInputLayout field = findField(page().getView(), hint);
        assertTrue("field " + hint, field != null);
        field.getEditText().setText(text);
    }

    private static TextInputLayout findField(View view, String hint) {
        // Depth-first search: a match must be a TextInputLayout that is shown, meaning it and its
        // ancestors are visible, and whose hint equals the text. Hidden fields with the same hint
        // are skipped, and the first shown one in child order wins.
        if (view instanceof TextInputLayout && view.isShown() && hint.contentEquals(((TextInputLayout) view).getHint())) {
            return (TextInputLayout) view;
        }
        // The ViewGroup check comes before the cast in the loop condition, so a leaf view ends the
        // loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextInputLayout field = findField(((ViewGroup) view).getChildAt(i), hint);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * Null stands for a hidden badge, which the tests use to mean an empty cart; otherwise the
     * badge's text, such as "3" after the quantity becomes 3.
     */
    private String badge() {
        TextView badge = (TextView) activity.findViewById(R.id.tv_cart_qty);
        return badge.isShown() ? badge.getText().toString() : null;
    }

    private String bodyOf(String request) {
        // lastIndexOf picks the newest matching request, and its body is read at the same index,
        // so the two lists must stay in step. A request that was never sent gives -1, and get then
        // throws.
        return server.receivedBodies.get(server.received.lastIndexOf(request));
    }

    /** From the launcher: the home list's product, "Add To Cart", then the top bar's cart. */
    private void addToCartAndOpenCart(String product) {
        launch();
        tapShownText(product);
        tapShownText("Add To Cart");
        tap(activity.findViewById(R.id.btn_cart));
        // Every caller relies on the top bar's cart button leading to the cart page.
        assertTrue(page() instanceof CartFragment);
    }

    @Test
    public void cartListsItsItemsChangesAQuantityAndRemovesAnItem() {
        addToCartAndOpenCart("Summer Dress");
        assertTrue(server.received.contains("GET " + CART));
        List<String> shown = shownTexts();
        // containsAll checks presence, not order, and the message prints every shown text on
        // failure. The tax $3.92 is 8% of the $49.00 price, giving $52.92.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Summer Dress", "Quantity :", "1", "$49.00",
                "Subtotal", "Tax", "$3.92", "Grand Total Excl. Tax", "Grand Total Incl. Tax", "$52.92", "CHECKOUT")));

        // The quantity field opens the picker; 3 goes to the cart.
        page().getView().findViewById(R.id.et_quantity).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A bare ACTION_DOWN on the quantity field is what opens the picker, so the latest dialog
        // is the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_quantity)).setValue(2);
        // Picker index 2 stands for quantity 3, so the PUT body maps the key "1" to "3".
        tap(picker.findViewById(R.id.bt_apply));
        assertEquals("{\"1\":\"3\"}", bodyOf("PUT " + CART));
        shown = shownTexts();
        // Three items: 3 × 49.00 = 147.00, tax 3 × 3.92 = 11.76, grand total 158.76.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("3", "$147.00", "$11.76", "$158.76")));
        assertEquals("3", badge());

        // The delete icon asks first; yes removes the item, and the cart says it is empty.
        tap(page().getView().findViewById(R.id.iv_item_cart_del));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Removal goes as the same PUT with quantity "0", not as a separate delete request.
        assertEquals("{\"1\":\"0\"}", bodyOf("PUT " + CART));
        // The page's text views hold this one text and nothing else.
        assertEquals(Arrays.asList("Your shopping cart is empty"), texts(page().getView()).stream()
                .map(view -> view.getText().toString()).collect(java.util.stream.Collectors.toList()));
        assertNull(badge());
    }

    /** The quantity field's picker, opened as a touch opens it. */
    private NumberPicker openPicker() {
        page().getView().findViewById(R.id.et_quantity).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Each call sends a new touch, so a second call opens and returns a new picker.
        return (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_quantity);
    }

    @Test
    public void thePickerOffersTheProductsOwnStepsUpToTheMaximumAndStandsOnTheQuantity() throws Exception {
        // Summer Dress sets its own minimum and step, in whole numbers; the store's maximum is 100.
        JSONArray products = server.data("products").getJSONArray("products");
        // The product's own minimum and step apply because both use_config flags are "0"; qty is
        // 100 while max_sale_qty is 10000.
        products.getJSONObject(0).getJSONObject("stock_item").put("qty", "100").put("max_sale_qty", "10000")
                .put("use_config_min_sale_qty", "0").put("min_sale_qty", "2")
                .put("use_config_qty_increments", "0").put("qty_increments", "2");
        server.data("store").getJSONObject("storeviews").getJSONObject("1").getJSONObject("catalog")
                .getJSONObject("cataloginventory").put("cataloginventory_item_options_enable_qty_increments", "1");
        addToCartAndOpenCart("Summer Dress");
        NumberPicker picker = openPicker();
        String[] values = picker.getDisplayedValues();
        // Values start at the minimum 2 and step by 2, and the last value is "100" although
        // max_sale_qty is 10000.
        assertEquals(Arrays.asList("2", "4", "6"), Arrays.asList(values).subList(0, 3));
        assertEquals("100", values[values.length - 1]);
        // Index 2 is the third value, 6, so the PUT body carries "6".
        picker.setValue(2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply));
        assertEquals("{\"1\":\"6\"}", bodyOf("PUT " + CART));
        picker = openPicker();
        // Reopened, the picker stands on the cart's quantity: the value at its current index is
        // "6".
        assertEquals("6", picker.getDisplayedValues()[picker.getValue()]);
    }

    @Test
    public void aRowThatNowShowsAnItemOfLargeRangeOpensNoPicker() throws Exception {
        // The product at index 5 of the catalog data gets its own max_sale_qty of 20000, a range
        // the test expects to open no picker.
        server.data("products").getJSONArray("products").getJSONObject(5).getJSONObject("stock_item")
                .put("use_config_max_sale_qty", "0").put("max_sale_qty", "20000");
        addToCartAndOpenCart("Summer Dress");
        // Two back presses leave the cart and the dress page for the home list; settle lets each
        // fragment change finish first.
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        tapShownText("Oxford Shirt");
        tapShownText("Add To Cart");
        tap(activity.findViewById(R.id.btn_cart));
        // The dress goes; its row now shows the shirt, whose quantity is typed.
        tap(page().getView().findViewById(R.id.iv_item_cart_del));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(shownTexts().contains("Summer Dress"));
        page().getView().findViewById(R.id.et_quantity).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The latest dialog holds no quantity picker, so the touch on the reused row opened none.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.np_quantity));
    }

    @Test
    public void customerReviewsTheOrderAndAPaymentPageTakesIt() throws Exception {
        addToCartAndOpenCart("Summer Dress");
        tap(findText("CHECKOUT"));
        // Checkout asks first whether to sign in or to go on as a guest; after signing in the app
        // returns to the cart.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sign_in));
        assertTrue(page() instanceof SignInFragment);
        type("Email", "jane.doe@example.com");
        type("Password", "secret123");
        tap(findText("Sign In"));
        assertTrue(page() instanceof CartFragment);

        // Signed in, checkout goes to the address book; the address chosen is the order's.
        tap(findText("CHECKOUT"));
        tapShownText(page().getView(), "Jane Doe");
        assertTrue(page() instanceof ReviewOrderFragment);
        String address = "Jane Doe\n12 Market Street\nSan Francisco, California, 94103\nUnited States\nT: 5550100";
        List<String> shown = shownTexts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Shipping Address", address,
                "Billing Address", "Shipping Method", "Flat Rate - Fixed", "$5.00", "Free Shipping - Free",
                "Payment Method", "Check / Money order", "CCAvenue", "Credit Card (PayTabs)", "Summer Dress",
                "Grand Total Incl. Tax", "$52.92")));
        // The chosen address goes to the server in the checkout PUT body.
        assertTrue(bodyOf(CHECKOUT).contains("\"street\":\"12 Market Street\""));

        tap(findText("PLACE ORDER"));
        // Without a shipping method the order is refused with a toast and nothing is sent.
        assertEquals("Please choose a shipping method", ShadowToast.getTextOfLatestToast());

        // A shipping method moves the totals as the server counts them.
        tapShownText(page().getView(), "Flat Rate - Fixed");
        assertEquals("{\"s_method\":\"flatrate_flatrate\"}", bodyOf(CHECKOUT));
        shown = shownTexts();
        // Shipping $5.00 added: 49 + 5 = 54.00, tax 8% of 54 = 4.32, grand total 58.32.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Shipping Method : Fixed", "$4.32", "$54.00", "$58.32")));
        tap(findText("PLACE ORDER"));
        assertEquals("Please choose a payment method", ShadowToast.getTextOfLatestToast());
        // No "orders" entry yet: neither refusal reached the server.
        assertNull(server.state.get("orders"));

        // CCAvenue has its own page: the placed order is handed to it.
        tapShownText(page().getView(), "CCAvenue");
        assertTrue(shownTexts().contains("Payment Method : CCAvenue"));
        tap(findText("PLACE ORDER"));
        assertTrue(page() instanceof CCAvenueFragment);
        // The order is placed on the server before its payment page opens, and its grand total
        // matches the screen's 58.32.
        JSONObject order = ((JSONArray) server.state.get("orders")).getJSONObject(0);
        assertEquals("jane.doe@example.com", order.getString("customer_email"));
        assertEquals("CCAvenue", order.getString("payment_method"));
        assertEquals("58.32", order.getJSONObject("totals").getString("grand_total"));
        assertNull(badge());
    }

    @Test
    public void guestPlacesTheOrderAndTheThankYouPageShowsItsNumber() throws Exception {
        addToCartAndOpenCart("Summer Dress");
        tap(findText("CHECKOUT"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_checkout_guest));
        // Country is chosen from a list, not typed; the row is tapped, then the country.
        tapShownText(page().getView(), "Country");
        tapShownText(page().getView(), "France");
        type("First Name", "Ann");
        type("Last Name", "Lee");
        type("Phone", "5550199");
        type("Street", "1 Rue Neuve");
        type("City", "Lyon");
        type("Post Code", "69001");
        tap(findText("Save"));
        assertTrue(page() instanceof ReviewOrderFragment);
        // The guest address shows name, street, city with post code, country and phone on separate
        // lines.
        assertTrue(shownTexts().contains("Ann Lee\n1 Rue Neuve\nLyon, 69001\nFrance\nT: 5550199"));

        tapShownText(page().getView(), "Free Shipping - Free");
        tapShownText(page().getView(), "Check / Money order");
        tap(findText("PLACE ORDER"));
        assertTrue(page() instanceof ThankYouFragment);
        assertTrue(shownTexts().containsAll(Arrays.asList("Thank you for your purchase!",
                "Your order # is: 100000001")));

        JSONObject order = ((JSONArray) server.state.get("orders")).getJSONObject(0);
        // A guest order carries no customer email.
        assertTrue(order.isNull("customer_email"));
        assertEquals("Lyon", order.getJSONObject("shipping_address").getString("city"));
        assertEquals("Free Shipping - Free", order.getString("shipping_method"));
        assertEquals("1", order.getJSONArray("items").getJSONObject(0).getString("qty_ordered"));
        assertNull(badge());

        // The cart is empty now.
        tap(activity.findViewById(R.id.btn_cart));
        assertTrue(shownTexts().contains("Your shopping cart is empty"));
        // No POST to the address book: the guest address is used only for this order.
        assertFalse(server.received.contains("POST /simiconnector/rest/v2/addresses?store_id=1&currency=USD"));
    }
}
