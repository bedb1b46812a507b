/*
 * Runs the app at tablet size in landscape, where some pages open in a DialogFragment tagged
 * "dialog" above the activity's page instead of replacing it. The popup's own child fragment
 * manager holds its page in R.id.container, which popupPage reads, and popupView gives the
 * dialog's window so that texts and taps can be limited to the popup. type finds a popup field by
 * the hint of the TextInputLayout around it. The tests follow the sign-in, checkout and address
 * flows through these popups and check the orders stored in server.state.
 */
package com.obvofen.core;

import android.content.pm.ActivityInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.checkout.fragment.CartFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ReviewOrderFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ThankYouFragment;
import com.obvofen.core.defaulttheme.customer.fragment.AddressBookFragment;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.core.defaulttheme.home.fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app at tablet size from the launcher: the home page in landscape with its tablet banner,
 * pages such as the sign-in in a popup over the page beneath, the review order page in two
 * columns.
 */
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class TabletTest extends AppTestCase {

    /** The popup over the page beneath, or null. */
    private DialogFragment popup() {
        // Returns null once the popup is dismissed. popupPage and popupView assume a popup is
        // showing and throw otherwise.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** The page the popup shows. */
    private Fragment popupPage() {
        return popup().getChildFragmentManager().findFragmentById(R.id.container);
    }

    private View popupView() {
        return popup().getDialog().getWindow().getDecorView();
    }

    /** Types into the popup's field whose hint is hint. */
    private void type(String hint, String text) {
        for (TextView view : texts(popupView())) {
            // The edit text sits one container below its TextInputLayout, so the layout is its
            // grandparent. Plain texts whose grandparent is some other view are skipped.
            ViewParent field = view.getParent().getParent();
            // The first field whose hint matches gets the text. If none matches, the test fails
            // and names the hint.
            if (field instanceof TextInputLayout && hint.contentEquals(((TextInputLayout) field).getHint())) {
                view.setText(text);
                return;
            }
        }
        fail("no field " + hint);
    }

    private static List<String> textsOf(View root) {
        return texts(root).stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void startShowsTheHomePageWithTheTabletBanner() {
        launch();
        assertTrue(page() instanceof HomeFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(shownTexts().containsAll(Arrays.asList("Categories", "Women", "Best Sellers", "Summer Dress")));

        // Two banners side by side, a quarter of the screen's width high.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.ll_banner)).getChildAt(0);
        // The banner's height is a quarter of the screen width: a 1280-pixel-wide decor view, for
        // example, gives a 320-pixel banner.
        assertEquals(activity.getWindow().getDecorView().getWidth() / 4, banner.getHeight());
        assertEquals(2, banner.getChildCount());
        assertEquals("Summer Sale", banner.getChildAt(0).getContentDescription());
        assertEquals(0f, banner.getChildAt(0).getX(), 0f);
        assertEquals("New Jackets", banner.getChildAt(1).getContentDescription());
        // The second banner starts halfway across the pager and is half its width: a 1280-pixel
        // pager puts it at x 640.0 with width 640.
        assertEquals(banner.getWidth() / 2f, banner.getChildAt(1).getX(), 0f);
        assertEquals(banner.getWidth() / 2, banner.getChildAt(1).getWidth());
    }

    @Test
    public void customerSignsInThroughThePopupAndPlacesAnOrder() throws Exception {
        launch();
        tap(activity.findViewById(R.id.img_menu));
        // The sign-in entry in the drawer opens a popup while the home page stays beneath, as the
        // next three asserts check.
        tap(activity.findViewById(R.id.rl_signin));
        assertTrue(popup().getDialog().isShowing());
        assertTrue(popupPage() instanceof SignInFragment);
        assertTrue(page() instanceof HomeFragment);

        type("Email", "jane.doe@example.com");
        type("Password", "secret123");
        tapShownText(popupView(), "Sign In");
        // A successful sign-in dismisses the popup, so the tag lookup then finds nothing.
        assertNull(popup());
        assertEquals("{\"email\":\"jane.doe@example.com\",\"password\":\"secret123\"}", server.receivedBodies.get(
                server.received.indexOf("POST /simiconnector/rest/v2/customers/login?store_id=1&currency=USD")));
        // The menu is opened to read the signed-in name from the drawer and then tapped again to
        // close it.
        tap(activity.findViewById(R.id.img_menu));
        assertEquals("Jane Doe", ((TextView) activity.findViewById(R.id.tv_signin)).getText().toString());
        tap(activity.findViewById(R.id.img_menu));

        tapShownText("Summer Dress");
        tapShownText("Add To Cart");
        tap(activity.findViewById(R.id.btn_cart));
        assertTrue(page() instanceof CartFragment);

        // Checkout opens the address book in a popup; the address chosen closes it.
        tap(findText("CHECKOUT"));
        tapShownText(popupView(), "Jane Doe");
        assertNull(popup());
        assertTrue(page() instanceof ReviewOrderFragment);
        View left = page().getView().findViewById(R.id.ll_tablet_review_order);
        View right = page().getView().findViewById(R.id.ll_review_order);
        // On a tablet the review order page splits into two columns: addresses, shipping and
        // payment on the left, items and totals on the right, each column the same width.
        assertTrue(textsOf(left).containsAll(Arrays.asList("Shipping Address", "Billing Address", "Shipping Method",
                "Free Shipping - Free", "Payment Method", "Check / Money order")));
        assertTrue(textsOf(left).contains("Jane Doe\n12 Market Street\nSan Francisco, California, 94103\nUnited States\nT: 5550100"));
        assertTrue(textsOf(right).containsAll(Arrays.asList("Summer Dress", "Grand Total Incl. Tax", "$52.92")));
        assertEquals(left.getWidth(), right.getWidth());

        // A shipping method and a payment method are chosen before placing the order. The
        // thank-you page then opens in a popup showing the order number.
        tapShownText(left, "Free Shipping - Free");
        tapShownText(left, "Check / Money order");
        tap(findText("PLACE ORDER"));
        assertTrue(popupPage() instanceof ThankYouFragment);
        assertTrue(textsOf(popupView()).containsAll(Arrays.asList("Thank you for your purchase!",
                "Your order # is: 100000001")));
        // The server keeps placed orders in a JSON array under "orders", and the first entry must
        // hold the signed-in customer's email and the chosen payment method.
        JSONObject order = ((JSONArray) server.state.get("orders")).getJSONObject(0);
        assertEquals("jane.doe@example.com", order.getString("customer_email"));
        assertEquals("Check / Money order", order.getString("payment_method"));
    }

    @Test
    public void pagesBeneathAPopupAreMadeAgainWhenItCloses() {
        launch();
        // Item 4 opens the account page, whose "Sign In" opens a popup. Once it closes, the page
        // beneath must show the signed-in entries, and the bottom bar must still be shown.
        tapBottom(4);
        tapShownText("Sign In");
        type("Email", "jane.doe@example.com");
        type("Password", "secret123");
        tapShownText(popupView(), "Sign In");
        assertNull(popup());
        assertTrue(shownTexts().containsAll(Arrays.asList("Profile", "Address Book", "Order History", "Sign Out")));
        assertTrue(activity.findViewById(R.id.bottom_navigation).isShown());

        // The address book's popup lists the address that its detail popup has saved.
        tapShownText("Address Book");
        tapShownText(popupView(), "Add an Address");
        type("First Name", "Jane");
        type("Last Name", "Doe");
        type("Phone", "5550199");
        type("Street", "5 Rue de Rivoli");
        type("City", "Paris");
        type("Post Code", "75001");
        tapShownText(popupView(), "Country");
        tapShownText(popupView(), "France");
        type("State", "Ile-de-France");
        tapShownText(popupView(), "Save");
        assertTrue(popupPage() instanceof AddressBookFragment);
        assertTrue(textsOf(popupView()).containsAll(Arrays.asList("12 Market Street", "Paris, Ile-de-France, 75001")));
    }
}
