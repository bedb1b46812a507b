/*
 * Drives the launcher under Robolectric through the review, wishlist, video and address-map
 * plugins, and checks both what the pages show and which requests reach the test server. Each test
 * calls launch() first, then reaches a product's More page or the account pages by tapping shown
 * text. It asserts on server.received, the request lines, and on server.receivedBodies, read at
 * the same index to get a line's body. The private helpers find floating buttons and tabs by
 * title, fill the sign-in form by field hint and walk view trees. signIn needs the sign-in page
 * already on top.
 */
package com.obvofen.plugins;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.plugins.review.fragment.ProductAddReviewFragment;
import com.obvofen.plugins.video.activity.YoutubePlayerActivity;
import com.obvofen.plugins.wishlist.fragment.MyWishListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugins from the launcher: reviews, the wishlist, product videos and the address map.
 */
public class PluginsTest extends AppTestCase {

    /**
     * Requests are matched as "METHOD path?query" strings, so tests put the verb before these
     * paths and, for exact matches, add the query string such as ?store_id=1&currency=USD.
     */
    private static final String REVIEWS = "/simiconnector/rest/v2/reviews";
    private static final String WISHLIST = "/simiconnector/rest/v2/wishlistitems";

    /** From the home page, the product's page and then its "More" page. */
    private void openMore(String product) {
        // Order matters: the More link is tapped on the product page that the first tap opens.
        tapShownText(product);
        tapShownText("More");
    }

    private FloatingActionButton button(String title) {
        // Only direct children of the floating-button row are checked, and each is cast to
        // FloatingActionButton, so any other kind of child throws ClassCastException. A missing
        // title fails the test instead of returning null.
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.ll_floating_button);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            FloatingActionButton button = (FloatingActionButton) buttons.getChildAt(i);
            if (title.equals(button.getTitle())) {
                return button;
            }
        }
        throw new AssertionError("no button " + title);
    }

    private void selectTab(String title) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_more);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text without needing a String. Only
            // the first tab with the title is selected, and settle() runs before returning so the
            // tab's content is in place for the caller.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Fills in the sign-in page and signs in. */
    private void signIn() {
        // Fields are told apart by hint, not position, and fields with other hints are left alone.
        // The final assertion fails if the sign-in page is still on top after tapping Sign In.
        assertTrue(page() instanceof SignInFragment);
        for (TextInputLayout field : views(page().getView(), TextInputLayout.class)) {
            String hint = String.valueOf(field.getHint());
            if (hint.equals("Email")) {
                field.getEditText().setText("jane.doe@example.com");
            } else if (hint.equals("Password")) {
                field.getEditText().setText("secret123");
            }
        }
        tapShownText("Sign In");
        assertFalse(page() instanceof SignInFragment);
    }

    /**
     * Depth-first pre-order walk, so the root comes before its descendants and index 0 is the
     * first match in layout order. isShown also checks ancestors, so nothing under a hidden view
     * is returned, even though the walk still visits it.
     */
    private <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private int count(String request) {
        int count = 0;
        // Counts over a copy of the received list taken at the start. The prefix match counts a
        // request whatever query string follows it.
        for (String received : new ArrayList<>(server.received)) {
            if (received.startsWith(request)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void reviewsAreListedShownAndAdded() {
        launch();
        openMore("Summer Dress");
        selectTab("Review");
        // The list request filters by the product id 101 and carries the store and currency
        // parameters.
        assertTrue(server.received.contains("GET " + REVIEWS + "?filter[product_id]=101&store_id=1&currency=USD"));
        assertTrue(shownTexts().contains("Runs small"));
        // Tapping a row opens its detail, which shows the author as "By " followed by the
        // nickname. Back then returns to the product page.
        tapShownText("Runs small");
        assertTrue(shownTexts().contains("By Marc"));
        assertTrue(shownTexts().contains("Nice dress but take one size up."));
        activity.onBackPressed();
        settle();

        tap(button("review"));
        assertTrue(page() instanceof ProductAddReviewFragment);
        // The three fields are nickname, title and detail in layout order, and the setText calls
        // below rely on that order. With the detail left empty, submitting must show a toast and
        // send no POST.
        List<EditText> fields = views(page().getView(), EditText.class);
        assertEquals(3, fields.size());
        fields.get(0).setText("Lea");
        fields.get(1).setText("Perfect fit");
        tapShownText("Submit Review");
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("POST " + REVIEWS));

        fields.get(2).setText("Soft and light.");
        // With the detail filled and 4 stars set, the form is complete, and the rating goes out as
        // ratings {"1":"4"}.
        views(page().getView(), RatingBar.class).get(0).setRating(4);
        tapShownText("Submit Review");
        assertEquals("Your review has been submitted", ShadowToast.getTextOfLatestToast());
        // The exact request line's index in received picks its body out of receivedBodies.
        String body = server.receivedBodies.get(server.received.indexOf("POST " + REVIEWS + "?store_id=1&currency=USD"));
        assertTrue(body, body.contains("\"ratings\":{\"1\":\"4\"}") && body.contains("\"detail\":\"Soft and light.\""));
        // The open list keeps what it loaded; the product's "More" page opened again lists the new one.
        activity.onBackPressed();
        settle();
        tapShownText("More");
        selectTab("Review");
        assertTrue(shownTexts().contains("Perfect fit"));
        assertTrue(shownTexts().contains("By Lea"));
    }

    @Test
    public void reviewRowsScrolledInShowOnlyTheirOwnReview() throws Exception {
        // Adds 17 reviews, ids 3 to 19, before launch, so the list is longer than the screen and
        // rows get reused. Review 4 gets an empty title.
        JSONArray reviews = server.data("reviews").getJSONArray("reviews");
        for (int i = 3; i < 20; i++) {
            reviews.put(new JSONObject().put("review_id", "" + i).put("product_id", "101").put("nickname", "Reader " + i)
                    .put("title", i == 4 ? "" : "Title " + i).put("detail", "Detail " + i).put("rate_points", "4")
                    .put("created_at", "2026-04-01 10:00:00"));
        }
        launch();
        openMore("Summer Dress");
        selectTab("Review");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_reviews);
        // 100 scrolls of 50 px move down 5000 px, reaching the rows near the end that are bound
        // after earlier ones. A reused row must not keep the title it showed before.
        for (int i = 0; i < 100; i++) {
            list.scrollBy(0, 50);
        }
        settle();
        // The review without a title, near the end, shows none.
        boolean seen = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Detail 4".contentEquals(((TextView) row.findViewById(R.id.tv_content)).getText())) {
                assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
                seen = true;
            }
        }
        assertTrue(seen);
    }

    @Test
    public void wishlistButtonAsksToSignInThenAddsAndRemovesTheProduct() {
        launch();
        openMore("Summer Dress");
        tap(button("wishlist"));
        // While signed out, the tap sends nothing and brings up the sign-in page, which signIn
        // asserts.
        assertEquals(0, count("POST " + WISHLIST));
        signIn();

        // The button toggles. This tap adds the product with a POST carrying product 101, and the
        // next one removes wishlist item 1 with a DELETE.
        tap(button("wishlist"));
        assertEquals("Added to WishList", ShadowToast.getTextOfLatestToast());
        String body = server.receivedBodies.get(server.received.indexOf("POST " + WISHLIST + "?store_id=1&currency=USD"));
        assertTrue(body, body.contains("\"product\":\"101\""));
        tap(button("wishlist"));
        assertEquals("Removed from Wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received.contains("DELETE " + WISHLIST + "/1?store_id=1&currency=USD"));
    }

    @Test
    public void myWishlistListsTheItemsWithAddToCartAndRemove() {
        launch();
        // tapBottom(4) reaches a page offering Sign In. tapBottom(1) below returns to where the
        // product is listed.
        tapBottom(4);
        tapShownText("Sign In");
        signIn();
        tap(activity.findViewById(R.id.img_menu));
        tapShownText("My Wishlist");
        assertTrue(page() instanceof MyWishListFragment);
        assertTrue(shownTexts().contains("Your Wishlist is empty"));

        tapBottom(1);
        openMore("Summer Dress");
        tap(button("wishlist"));
        tap(activity.findViewById(R.id.img_menu));
        tapShownText("My Wishlist");
        // The wishlist is fetched in pages: the first ten items from offset 0.
        assertTrue(server.received.contains("GET " + WISHLIST + "?limit=10&offset=0&store_id=1&currency=USD"));
        assertTrue(shownTexts().containsAll(Arrays.asList("Summer Dress", "$49.00")));

        // Add To Cart posts product 101 to the quote items, and the cart badge then reads 1.
        tapShownText("Add To Cart");
        String body = server.receivedBodies.get(server.received.indexOf("POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD"));
        assertTrue(body, body.contains("\"product\":\"101\""));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_qty)).getText().toString());

        // Remove deletes wishlist item 1, and the page goes back to its empty message.
        tapShownText("Remove");
        assertTrue(server.received.contains("DELETE " + WISHLIST + "/1?store_id=1&currency=USD"));
        assertTrue(shownTexts().contains("Your Wishlist is empty"));
    }

    @Test
    public void productVideosAreListedAndOpenThePlayer() {
        launch();
        openMore("Summer Dress");
        selectTab("Video");
        // The row's thumbnail is fetched from the test server under the video's id.
        assertTrue(server.received.contains("GET /video-thumbnails/Xq7sUmR1d0A/mqdefault.jpg"));
        tapShownText("Summer Dress on the catwalk");
        // Robolectric records the Intent instead of starting the activity, so the player is built
        // from that same Intent to run its lifecycle.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, started).setup().get();
        settle();
        // The player must show the video id as text, set FLAG_KEEP_SCREEN_ON on its window and
        // stay open.
        assertTrue(texts(player.getWindow().getDecorView()).stream()
                .anyMatch(view -> view.getText().toString().equals("Xq7sUmR1d0A")));
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(player.isFinishing());
    }

    @Test
    public void aPointPickedOnTheMapFillsTheAddressForm() throws Exception {
        // The phone is in New York.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is simulated before launch, so it is already in place when the address form
        // opens.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7128);
        location.setLongitude(-74.0060);
        location.setTime(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        launch();
        tapBottom(4);
        tapShownText("Sign In");
        signIn();
        tapShownText("Address Book");
        tapShownText("Add an Address");
        assertTrue(shownTexts().contains("Touch the map until you get your desired address"));
        // The map fragment is looked up by container id inside the top page's child fragments. The
        // test waits for it, then settles before reading its view.
        waitFor("the map", () -> page().getChildFragmentManager().findFragmentById(R.id.address_frame_map) != null);
        settle();
        SupportMapFragment map = (SupportMapFragment) page().getChildFragmentManager().findFragmentById(R.id.address_frame_map);
        View mapView = map.getView();
        // A new address starts from where the phone is, once the map is ready.
        assertEquals(1, count("GET /simiconnector/rest/v2/addresses/geocoding"));
        assertTrue(shownValues().containsAll(Arrays.asList("City Hall Park", "New York", "10007")));

        // The stand-in's map shows the whole world: a tap by San Francisco, whose state comes
        // without its code.
        server.data("places").getJSONArray("places").getJSONObject(0).remove("region_id");
        // Linear longitude/latitude mapping: x = (lon + 180) / 360 of the width and y = (90 - lat)
        // / 180 of the height. For -122.4, 37.8 that is 0.16 of the width and 0.29 of the height.
        float x = (float) ((-122.4 + 180) / 360 * mapView.getWidth());
        float y = (float) ((90 - 37.8) / 180 * mapView.getHeight());
        // A down event and an up event at the same point, both at event time 0, make the tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // The tap sends a second geocoding request. The form then shows street, city, postcode and
        // country from the reply.
        assertEquals(2, count("GET /simiconnector/rest/v2/addresses/geocoding"));
        assertTrue(shownValues().toString(), shownValues().containsAll(Arrays.asList("1 Dr Carlton B Goodlett Pl",
                "San Francisco", "94102", "United States")));
    }

    /** The texts the page on top shows. */
    private List<String> shownValues() {
        // Current text of each view that texts() returns for the top page's view, in that order.
        List<String> values = new ArrayList<>();
        for (TextView view : texts(page().getView())) {
            values.add(view.getText().toString());
        }
        return values;
    }
}
