/*
 * Drives the launched app through its customer screens by taps and typed text, then checks three
 * things together: the request lines in server.received with the bodies at the same index in
 * server.receivedBodies, the text on screen, and the signed-in state in DataLocal.currentUser and
 * DataPreferences. Lookups walk the live view tree: field finds one shown text field by its hint,
 * row climbs from a text to its list item, and press climbs to the nearest clickable ancestor
 * before tapping. Every test calls launch() after any change to the server's data, and most sign
 * in before reaching the account pages.
 */
package com.obvofen.core.defaulttheme.customer;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.config.DataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The customer's jobs from the launcher: signing in and out, the forgotten password, registering
 * and the profile, the account page, the address book and the order history.
 */
public class CustomerTest extends AppTestCase {

    /**
     * Request line the sign-in form posts. It is matched exactly by contains and indexOf, so the
     * store and currency query must be the same as what the app sends.
     */
    private static final String LOGIN = "POST /simiconnector/rest/v2/customers/login?store_id=1&currency=USD";

    private void openLeftMenu() {
        tap(activity.findViewById(R.id.img_menu));
    }

    /** Opens the left menu and taps its header ("Sign In", or the customer's name). */
    private void tapMenuHeader() {
        openLeftMenu();
        tap(activity.findViewById(R.id.rl_signin));
    }

    /**
     * Reads the header label directly, so it works whether or not the drawer is open. The tests
     * expect Sign In when signed out and the full name after sign-in.
     */
    private String menuHeader() {
        return ((TextView) activity.findViewById(R.id.tv_signin)).getText().toString();
    }


    /** The shown text field whose hint is hint. */
    private TextInputLayout field(String hint) {
        // Gathers every shown match rather than stopping at the first. The count assert then fails
        // when a hint is missing or ambiguous, for example when two screens in the window both
        // show an Email field.
        List<TextInputLayout> found = new ArrayList<>();
        collectFields(activity.getWindow().getDecorView(), hint, found);
        assertEquals("fields " + hint, 1, found.size());
        return found.get(0);
    }

    /**
     * Depth-first walk that prunes every subtree that is not shown. It does not descend into a
     * matching TextInputLayout, so each field is counted once.
     */
    private static void collectFields(View view, String hint, List<TextInputLayout> found) {
        // isShown is false when any ancestor is hidden, so fields under a hidden container are
        // skipped together with it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextInputLayout && hint.contentEquals(((TextInputLayout) view).getHint())) {
            found.add((TextInputLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), hint, found);
            }
        }
    }

    private void type(String hint, String text) {
        field(hint).getEditText().setText(text);
    }

    /**
     * Gives the field's error message, or null when none is shown, so a test can assert both a
     * validation message and its absence.
     */
    private String error(String hint) {
        CharSequence error = field(hint).getError();
        return error != null ? error.toString() : null;
    }

    /** The list row showing text. */
    private View row(String text) {
        // Climbs from the text view until its parent is the RecyclerView. The result is the whole
        // list item, so taps and findViewById on it act on that row only.
        View view = findText(text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view showing text, through the nearest view that takes taps. */
    private void press(String text) {
        View view = findText(text);
        assertNotNull(text, view);
        // A label may sit inside a clickable container; climbing to the first clickable view makes
        // the tap land where the click listener is.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Needs the sign-in form on screen; the form's button is found by its Sign In label.
     */
    private void signIn(String email, String password) {
        type("Email", email);
        type("Password", password);
        press("Sign In");
    }

    /** Signs Jane in from the account page, which then shows her rows. */
    private void signInFromAccount() {
        tapBottom(4);
        // The account page has its own Sign In entry, which opens the form before the credentials
        // are typed.
        press("Sign In");
        signIn("jane.doe@example.com", "secret123");
    }

    @Test
    public void signInFromTheLeftMenuShowsTheCustomerInTheMenu() {
        launch();
        tapMenuHeader();
        signIn("jane.doe@example.com", "secret123");

        // The sign-in page has left the screen once its Forgot password? link is gone.
        assertNull(findText("Forgot password?"));
        // The body is looked up at the index of the login request line, so the exact JSON the form
        // sent is compared.
        assertEquals("{\"email\":\"jane.doe@example.com\",\"password\":\"secret123\"}",
                server.receivedBodies.get(server.received.indexOf(LOGIN)));
        assertEquals("Jane Doe", menuHeader());
        openLeftMenu();
        // Order History is listed for a signed-in customer; the sign-out test checks that it is
        // gone afterwards.
        press("Menu");
        assertNotNull(findText("Order History"));
        // Sign-in keeps the customer in memory, with group 1, and keeps the email in preferences.
        assertEquals("1", DataLocal.currentUser.getGroupID());
        assertEquals("jane.doe@example.com", DataPreferences.getCustomerEmail());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        launch();
        tapMenuHeader();
        press("Sign In");
        // Validation runs on the device. An empty email and then a malformed one each set an error
        // on the field, and LOGIN is still absent from the recorded requests.
        assertEquals("Email is required.", error("Email"));
        type("Email", "jane.doe");
        type("Password", "secret123");
        press("Sign In");
        assertEquals("Invalid email address", error("Email"));
        assertFalse(server.received.contains(LOGIN));

        // A well-formed email with a wrong password does reach the server. The refusal comes back
        // as a toast, the form stays open and nobody is signed in.
        signIn("jane.doe@example.com", "wrong");
        assertTrue(server.received.contains(LOGIN));
        assertEquals("Invalid login or password.", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("Forgot password?"));
        assertFalse(DataPreferences.isSignInComplete());
        assertNull(DataLocal.currentUser);
        assertEquals("Sign In", menuHeader());
    }

    @Test
    public void forgotPasswordSendsForAKnownEmailOnly() {
        launch();
        tapMenuHeader();
        press("Forgot password?");
        press("Reset my password");
        assertEquals("Email is required.", error("Email"));
        // An empty email is refused on the device, so no forgetpassword request is recorded.
        assertTrue(server.received.stream().noneMatch(request -> request.contains("forgetpassword")));

        // An unknown email and a known one each reach the server and get their own toast. The page
        // stays open even after a successful send.
        type("Email", "nobody@example.com");
        press("Reset my password");
        assertEquals("There is no account with the email nobody@example.com.", ShadowToast.getTextOfLatestToast());

        type("Email", "jane.doe@example.com");
        press("Reset my password");
        assertEquals("A link to reset your password has been sent to jane.doe@example.com.",
                ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("Forgot password?"));
    }

    @Test
    public void registeringSignsTheNewCustomerIn() throws Exception {
        launch();
        tapMenuHeader();
        press("Create an Account");
        type("First Name", "Ann");
        type("Last Name", "Lee");
        type("Email", "ann.lee@example.com");
        type("Password", "annpass1");
        type("Confirm Password", "annpass2");
        press("Register");
        // Mismatched passwords stop registration at the form, with the error on Confirm Password.
        assertEquals("Confirm Password does not match", error("Confirm Password"));

        type("Confirm Password", "annpass1");
        press("Register");
        // Once the passwords match, the POST is sent. The new customer is then signed in, the
        // forms close and the password is kept in preferences.
        JSONObject body = new JSONObject(server.receivedBodies.get(
                server.received.indexOf("POST /simiconnector/rest/v2/customers?store_id=1&currency=USD")));
        assertEquals("ann.lee@example.com", body.getString("email"));
        assertEquals("Ann Lee", menuHeader());
        assertNull(findText("Register"));
        assertNull(findText("Forgot password?"));
        assertEquals("annpass1", DataPreferences.getCustomerPassword());
    }

    @Test
    public void accountEditsTheProfileAndSignsOut() {
        launch();
        signInFromAccount();
        // Once signed in, the account page lists these four rows.
        assertTrue(shownTexts().containsAll(java.util.Arrays.asList("Profile", "Address Book", "Order History", "Sign Out")));

        press("Profile");
        type("First Name", "Janet");
        // Saving with a wrong current password is refused. The first name typed before stays in
        // the field, and the later save applies it.
        type("Current Password", "wrong");
        press("Save");
        assertEquals("The current password is not correct.", ShadowToast.getTextOfLatestToast());
        type("Current Password", "secret123");
        // Change Password must bring up the New and Confirm fields, because field asserts that
        // each one is shown. The second Save applies the name and the new password together.
        press("Change Password");
        type("New Password", "newsecret");
        type("Confirm Password", "newsecret");
        press("Save");
        assertEquals("Janet Doe", menuHeader());
        assertEquals("newsecret", DataPreferences.getCustomerPassword());
        assertNotNull(findText("Sign Out"));

        // Sign-out calls the logout endpoint and clears each thing checked at sign-in: the account
        // rows, the menu header, the preference flag, the in-memory user and Order History in the
        // menu.
        press("Sign Out");
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/customers/logout?store_id=1&currency=USD"));
        assertNotNull(findText("Sign In"));
        assertNull(findText("Profile"));
        assertEquals("Sign In", menuHeader());
        assertFalse(DataPreferences.isSignInComplete());
        assertNull(DataLocal.currentUser);
        openLeftMenu();
        assertNull(findText("Order History"));
    }

    @Test
    public void addressBookAddsEditsAndDeletesAddresses() throws Exception {
        launch();
        signInFromAccount();
        press("Address Book");
        // The book starts with the address the server already holds for the test customer.
        assertNotNull(findText("12 Market Street"));

        press("Add an Address");
        type("First Name", "Jane");
        type("Last Name", "Doe");
        type("Phone", "5550199");
        type("Street", "5 Rue de Rivoli");
        type("City", "Paris");
        type("Post Code", "75001");
        // Country opens a picker list; United States is checked as present before France is
        // tapped, and the body then carries the code FR.
        press("Country");
        assertNotNull(findText("United States"));
        tap(row("France"));
        // For France, State is typed as free text and is sent as region. For the US address edited
        // below, State is picked from a list and is sent as region_id.
        type("State", "Ile-de-France");
        press("Save");
        JSONObject added = new JSONObject(server.receivedBodies.get(
                server.received.indexOf("POST /simiconnector/rest/v2/addresses?store_id=1&currency=USD")));
        assertEquals("FR", added.getString("country_id"));
        assertEquals("75001", added.getString("postcode"));
        assertEquals("Ile-de-France", added.getString("region"));
        // Each list row joins the city, the region and the post code.
        assertNotNull(findText("Paris, Ile-de-France, 75001"));

        tap(row("12 Market Street"));
        press("State");
        tap(row("New York"));
        type("City", "Albany");
        press("Save");
        // Only the city and the state changed, so the row keeps the address's post code 94103.
        assertNotNull(findText("Albany, New York, 94103"));
        JSONObject edited = new JSONObject(server.receivedBodies.get(
                server.received.indexOf("PUT /simiconnector/rest/v2/addresses/1?store_id=1&currency=USD")));
        assertEquals("43", edited.getString("region_id"));

        // The delete icon is taken from that address's own row, so only this address is removed.
        // The dialog's positive button is clicked directly, and settle runs before the DELETE is
        // looked for.
        tap(row("Albany, New York, 94103").findViewById(R.id.image_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.received.contains("DELETE /simiconnector/rest/v2/addresses/1?store_id=1&currency=USD"));
        assertNull(findText("Albany, New York, 94103"));
        assertNotNull(findText("Paris, Ile-de-France, 75001"));
    }

    @Test
    public void orderHistoryShowsTheCustomersOwnOrders() throws Exception {
        // Two orders from different customers are seeded before launch; only the signed-in
        // customer's order may be listed.
        JSONArray orders = new JSONArray();
        orders.put(order("1", "jane.doe@example.com", "Summer Dress", "Wool Scarf"));
        orders.put(order("2", "paul.martin@example.com", "Rain Jacket"));
        server.state.put("orders", orders);
        launch();
        tapMenuHeader();
        signIn("jane.doe@example.com", "secret123");
        openLeftMenu();
        press("Order History");
        // Order numbers come from order(): entity id 1 becomes increment id 100000001, and id 2
        // becomes 100000002.
        assertNotNull(findText("100000001"));
        assertNull(findText("100000002"));

        // Opening the detail fetches the order by its entity id, as the GET for orders/1 shows.
        tap(row("100000001").findViewById(R.id.cv_item_order));
        assertNotNull(findText("Order #100000001"));
        assertNotNull(findText("Summer Dress"));
        assertNotNull(findText("Wool Scarf"));
        assertNotNull(findText("Flat Rate - Fixed"));
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/orders/1?store_id=1&currency=USD"));
    }

    /** An order of these products, one of each, as checkout keeps it in the stand-in. */
    private static JSONObject order(String id, String email, String... products) throws Exception {
        // Every order shares this one address, for shipping and billing alike.
        JSONObject address = new JSONObject().put("firstname", "Jane").put("lastname", "Doe")
                .put("street", "12 Market Street").put("city", "San Francisco").put("postcode", "94103")
                .put("country_id", "US").put("country_name", "United States").put("telephone", "5550100");
        JSONArray items = new JSONArray();
        for (String product : products) {
            // item_id appends the item's position to the order id, since length() is read before
            // put: for id "1" and two products the ids are "10" and "11".
            items.put(new JSONObject().put("item_id", id + items.length()).put("product_id", "101").put("name", product)
                    .put("qty", "1").put("qty_ordered", "1").put("price", "49.00").put("row_total", "49.00")
                    .put("row_total_incl_tax", "49.00"));
        }
        // Totals do not depend on the number of items: 49.00 plus 5.00 shipping gives 54.00, even
        // for two products.
        JSONObject totals = new JSONObject().put("subtotal", "49.00").put("shipping_hand", "5.00")
                .put("tax", "0.00").put("grand_total", "54.00");
        // increment_id is 100000000 plus the numeric id, so id must parse as an integer; "2" gives
        // "100000002".
        return new JSONObject().put("entity_id", id).put("increment_id", String.valueOf(100000000 + Integer.parseInt(id)))
                .put("customer_email", email).put("created_at", "2026-12-01 10:00:00").put("status", "pending")
                .put("items", items).put("shipping_address", address)
                .put("billing_address", address).put("shipping_method", "Flat Rate - Fixed")
                .put("payment_method", "Check / Money order").put("totals", totals);
    }
}
