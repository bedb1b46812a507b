/*
 * Checks the store's customised screens end to end from launch: a left menu filled from featured
 * categories, featured products and CMS pages; a language switch that restarts the app in another
 * store view; the home product list, whose quantity picker feeds add-to-cart; the out-of-stock
 * button; the notification icon; and the comment sent from the thank-you page. Each test reads the
 * recorded requests and the server's state to see what the app sent, and reads the shown views or
 * the current page fragment to see what it did. The two type methods fill a text field found by
 * its hint, searching only inside the current page's view.
 */
package com.obvofen.customize;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.MainActivity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ThankYouFragment;
import com.obvofen.core.defaulttheme.device.fragment.NotificationHistoryFragment;
import com.obvofen.core.splash.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's own parts from the launcher: the featured menu, the language switch, the order
 * comment, the replaced home parts with the quantity on the product list, the notification icon.
 */
public class CustomizationTest extends AppTestCase {

    /**
     * The drawer holds the left menu; tests check that it has closed after a menu entry opens a
     * page.
     */
    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void featuredCategoriesAndProductsFillTheMenuAndOpenTheirPages() {
        launch();
        // The featured categories are fetched at launch, before the menu is opened.
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/featuredcategories?limit=100"));
        tap(activity.findViewById(R.id.img_menu));
        View menu = activity.findViewById(R.id.rcv_navigation);
        // Both taps are limited to the menu list, so the same words elsewhere on the home page are
        // not hit.
        tapShownText(menu, "Category");
        tapShownText(menu, "Dresses");
        assertTrue(page() instanceof CategoryDetailFragment);
        assertFalse(drawer().isDrawerOpen(Gravity.START));

        tap(activity.findViewById(R.id.img_menu));
        assertTrue(shownTexts().contains("Featured Category Products"));
        tapShownText("Leather Boots");
        assertTrue(page() instanceof ProductFragment);
        assertFalse(drawer().isDrawerOpen(Gravity.START));
    }

    @Test
    public void changingTheLanguageRestartsInTheOtherStoreView() {
        launch();
        tap(activity.findViewById(R.id.img_menu));
        // Choosing the other language starts SplashActivity instead of changing the current screen
        // in place.
        tapShownText("Fran\u00e7ais");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // Robolectric records started activities but does not run them, so the splash screen and
        // then the main screen are built from the intents each one asked for. activity is
        // replaced, so later helpers act on the new main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        settle();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        settle();
        // The restarted app loads store view 2, and its menu shows the translated entry.
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/storeviews?store_id=2"));
        tap(activity.findViewById(R.id.img_menu));
        assertTrue(shownTexts().contains("\u00c0 propos"));
    }

    @Test
    public void homeListShowsAllAndTheListAddsTheChosenQuantity() {
        launch();
        assertTrue(shownTexts().containsAll(Arrays.asList("Best Sellers", "Show all")));
        tapShownText("Show all");
        assertTrue(page() instanceof CategoryDetailFragment);
        // Show all opens the category page for the home list, which is fetched by the list's id.
        assertTrue(server.received.stream().anyMatch(request -> request.startsWith("GET /simiconnector/rest/v2/homeproductlists/1")));

        // The quantity picked in the dialog, 3, must reach the quote item body when the same
        // page's add-to-cart button is tapped.
        tap(page().getView().findViewById(R.id.tv_quantity));
        NumberPicker picker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_quantity);
        picker.setValue(3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply));
        tap(page().getView().findViewById(R.id.btn_add_to_cart));
        String body = server.receivedBodies.get(server.received.indexOf("POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD"));
        assertTrue(body, body.contains("\"qty\":3"));
    }

    @Test
    public void anOutOfStockProductsButtonAddsNothing() throws Exception {
        // Marks the product at index 10 of the server's list as not salable before launch; the
        // assertions below find it as the first row once sorted.
        server.data("products").getJSONArray("products").getJSONObject(10).put("is_salable", "0");
        launch();
        tapShownText(page().getView(), "Accessories");
        tapShownText(page().getView(), "Sort");
        // The Price option is searched for in the sort dialog's own window, not on the page.
        tapShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Price");
        // Sorted by price the scarf comes first, in the row that showed the belt.
        RecyclerView list = (RecyclerView) page().getView().findViewById(R.id.rcv_product);
        // The row is read through the view holder at adapter position 0, after the sort, and its
        // button label shows the stock state.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wool Scarf", ((TextView) first.findViewById(R.id.tv_name_product)).getText().toString());
        Button button = (Button) first.findViewById(R.id.btn_add_to_cart);
        assertEquals("Out of stock", button.getText().toString());
        tap(button);
        // The tap must send no quote item request.
        assertFalse(server.received.contains("POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD"));
    }

    @Test
    public void leftMenuRowsShowTheirOwnEntriesAsTheyScrollIn() throws Exception {
        JSONArray pages = server.data("store").getJSONObject("storeviews").getJSONObject("1").getJSONObject("cms")
                .getJSONArray("cmspages");
        // Adds pages 3 to 19, seventeen more rows, so the menu is long enough for its rows to be
        // recycled while scrolling.
        for (int i = 3; i < 20; i++) {
            pages.put(new JSONObject().put("cms_id", "" + i).put("cms_title", "Page " + i)
                    .put("cms_content", "<p>Page " + i + "</p>").put("cms_status", "1"));
        }
        launch();
        tap(activity.findViewById(R.id.img_menu));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rcv_navigation);
        // A hundred steps of 50 pixels scroll 5000 pixels in all.
        for (int i = 0; i < 100; i++) {
            menu.scrollBy(0, 50);
        }
        settle();
        // The More separator has gone by: every row shown has its icon and its line, none the
        // separator's shade.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            assertEquals(name, View.VISIBLE, row.findViewById(R.id.img_icon).getVisibility());
            assertFalse(name, row.getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void theNotificationIconOpensTheHistory() {
        launch();
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.rl_right);
        // The notification icon is in the last slot of rl_right, inside a container whose first
        // child takes the tap.
        View notificationSlot = right.getChildAt(right.getChildCount() - 1);
        tap(((ViewGroup) notificationSlot).getChildAt(0));
        assertTrue(page() instanceof NotificationHistoryFragment);
    }

    @Test
    public void theCommentOnTheThankYouPageIsKeptOnTheOrder() throws Exception {
        launch();
        // Checkout from the cart first asks for sign-in in a dialog. After signing in, CHECKOUT is
        // tapped again to reach the address, shipping and payment choices.
        tapShownText("Summer Dress");
        tapShownText("Add To Cart");
        tap(activity.findViewById(R.id.btn_cart));
        tapShownText("CHECKOUT");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sign_in));
        type("Email", "jane.doe@example.com");
        type("Password", "secret123");
        tapShownText("Sign In");
        tapShownText("CHECKOUT");
        tapShownText("Jane Doe");
        tapShownText("Flat Rate - Fixed");
        tapShownText("Check / Money order");
        tapShownText("PLACE ORDER");
        assertTrue(page() instanceof ThankYouFragment);

        EditText comment = (EditText) page().getView().findViewById(R.id.et_comment);
        comment.setText("Please ring twice");
        tap(page().getView().findViewById(R.id.bt_submit_comment));
        // The placed order is the first one in the server state. Its increment id forms the PUT
        // path, and the comment must be stored on it.
        JSONArray orders = (JSONArray) server.state.get("orders");
        String invoice = orders.getJSONObject(0).getString("increment_id");
        assertTrue(server.received.contains("PUT /simiconnector/rest/v2/orders/" + invoice + "?store_id=1&currency=USD"));
        assertEquals("Please ring twice", orders.getJSONObject(0).getString("comment"));
    }

    /** Types into the page's field whose hint is hint. */
    private void type(String hint, String text) {
        type(page().getView(), hint, text);
    }

    /**
     * Depth-first search that fills the first shown field whose hint matches, and returns true to
     * stop the walk. A second field with the same hint is not reached.
     */
    private static boolean type(View view, String hint, String text) {
        if (view instanceof TextInputLayout && view.isShown() && hint.contentEquals(((TextInputLayout) view).getHint())) {
            ((TextInputLayout) view).getEditText().setText(text);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (type(((ViewGroup) view).getChildAt(i), hint, text)) {
                return true;
            }
        }
        return false;
    }
}
