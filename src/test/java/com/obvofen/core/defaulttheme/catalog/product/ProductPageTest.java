/*
 * Drives the product page through the launched app against a test server and checks what it shows
 * and which requests it sends. Each test opens a product by tapping its name on the home screen,
 * then reads the top bar, the price panel, dialogs and tabs by their texts. Requests are checked
 * by matching the server's received request lines, and bodies are read at the same index in
 * receivedBodies. Tests that change products edit the server data before opening the page, so the
 * page loads the changed JSON.
 */
package com.obvofen.core.defaulttheme.catalog.product;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductMoreFragment;
import com.obvofen.core.sdk.fragment.SimiFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The product page from the launcher: a product of a home list with its images and its list to
 * swipe through, its "More" page, its options moving its price, and add to cart.
 */
public class ProductPageTest extends AppTestCase {

    /**
     * Request lines as received: method, a space, then the path and query. PRODUCT is a prefix and
     * takes an id; ADD is a whole line.
     */
    private static final String PRODUCT = "GET /simiconnector/rest/v2/products/";
    private static final String ADD = "POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD";

    /**
     * Skips empty texts so the lists compare only visible words.
     */
    private List<String> textsOf(View root) {
        List<String> result = new ArrayList<>();
        for (TextView view : texts(root)) {
            if (view.getText().length() > 0) {
                result.add(view.getText().toString());
            }
        }
        return result;
    }

    /** What the product page's top bar and price panel show. */
    private List<String> bars() {
        // Top bar texts come first, then the price panel's, so a list reads name first and prices
        // after.
        List<String> result = textsOf(page().getView().findViewById(R.id.ll_top));
        result.addAll(textsOf(page().getView().findViewById(R.id.ll_price)));
        return result;
    }

    private View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has already been closed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private int requests(String start) {
        int count = 0;
        // Counts the lines that start with the prefix; ADD includes its query, so each add request
        // counts once.
        for (String request : server.received) {
            count += request.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    /** The page of the product pager that shows the product. */
    private View childPage(String id) {
        for (Fragment child : page().getChildFragmentManager().getFragments()) {
            // Matches the "id" value each pager page holds; a child that is not a SimiFragment
            // would fail the cast.
            if (id.equals(((SimiFragment) child).getValueWithKey("id"))) {
                return child.getView();
            }
        }
        throw new AssertionError("no page of product " + id);
    }

    private void openFromHome(String name) {
        launch();
        tapShownText(name);
        assertTrue(page() instanceof ProductFragment);
    }

    @Test
    public void productPageShowsImagesAndSwipesThroughItsList() {
        openFromHome("Summer Dress");
        // Opening the product fetches its details by id with the store and currency in the query.
        assertTrue(server.received.contains(PRODUCT + "101?store_id=1&currency=USD"));
        assertEquals(Arrays.asList("Summer Dress", "$49.00"), bars());
        // Two images, one above the other, with a dot for each.
        ViewPager images = (ViewPager) childPage("101").findViewById(R.id.pager_image);
        // The product has two images and the indicator shows one dot for each.
        assertEquals(2, images.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) page().getView().findViewById(R.id.ll_indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());

        // A tap on the image hides the bars, the next shows them.
        View bottom = page().getView().findViewById(R.id.ll_bottom);
        // Each tap on the image toggles the bottom bar between hidden and shown.
        tap(images.getChildAt(0).findViewById(R.id.img_product));
        assertEquals(View.GONE, bottom.getVisibility());
        tap(images.getChildAt(0).findViewById(R.id.img_product));
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Swiping goes to the next product of the home list: 101, 104, 106, ...
        ((ViewPager) page().getView().findViewById(R.id.pager_product)).setCurrentItem(1, false);
        settle();
        assertTrue(server.received.contains(PRODUCT + "104?store_id=1&currency=USD"));
        assertEquals(Arrays.asList("Running Shoes", "$75.00"), bars());
        assertEquals(View.GONE, dots.getVisibility());
    }

    @Test
    public void morePageShowsTheDetailsInTabsAndOpensRelatedProducts() {
        openFromHome("Summer Dress");
        tap(findText("More"));
        assertTrue(page() instanceof ProductMoreFragment);
        View more = page().getView();
        TabLayout tabs = (TabLayout) more.findViewById(R.id.tab_more);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The review and video plugins add their tabs for a product with reviews and a video.
        assertEquals(Arrays.asList("Basic Info", "Description", "Tech Specs", "Review", "Video", "Related Products"),
                titles);
        assertTrue(textsOf(more).containsAll(Arrays.asList("Summer Dress", "$49.00", "In Stock.", "Summer Dress in red.")));

        // Plugins' floating buttons: add a review, add to the wishlist.
        ViewGroup buttons = (ViewGroup) more.findViewById(R.id.ll_floating_button);
        List<String> buttonTitles = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttonTitles.add(((FloatingActionButton) buttons.getChildAt(i)).getTitle());
        }
        assertTrue(buttonTitles.containsAll(Arrays.asList("review", "wishlist")));

        // Tabs are found by title, so these lines do not depend on which plugins add tabs.
        tabs.getTabAt(titles.indexOf("Tech Specs")).select();
        settle();
        assertTrue(textsOf(more).containsAll(Arrays.asList("Color", "Red", "Material", "Cotton")));

        tabs.getTabAt(titles.indexOf("Related Products")).select();
        settle();
        // Related products are fetched when their tab is selected.
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/relatedproducts/101?store_id=1&currency=USD"));
        RecyclerView related = (RecyclerView) more.findViewById(R.id.rcv_related);
        assertEquals(2, related.getAdapter().getItemCount());
        tapShownText(related, "Floral Dress");
        assertTrue(page() instanceof ProductFragment);
        // The tapped related product opens with id 103, and list_id carries the related ids, so
        // its pager swipes among them.
        assertEquals("103", ((ProductFragment) page()).getValueWithKey("id"));
        assertEquals(Arrays.asList("102", "103"), ((ProductFragment) page()).getValueWithKey("list_id"));
        // A product on special shows its regular and special price, each with its label.
        assertEquals(Arrays.asList("Floral Dress", "Regular Price", "$39.99", "Special Price", "$29.99"), bars());
    }

    @Test
    public void relatedRowsScrolledInShowOnlyTheirOwnProduct() throws Exception {
        JSONArray products = server.data("products").getJSONArray("products");
        JSONArray related = new JSONArray();
        // Makes products 1 to 11 the related products of product 0; the last one, at index 11,
        // then loses its images and prices.
        for (int i = 1; i < 12; i++) {
            related.put(products.getJSONObject(i).getString("entity_id"));
        }
        products.getJSONObject(0).put("related_ids", related);
        // The last of them, the canvas bag, comes with neither pictures nor prices.
        products.getJSONObject(11).remove("images");
        products.getJSONObject(11).remove("app_prices");
        openFromHome("Summer Dress");
        tap(findText("More"));
        TabLayout tabs = (TabLayout) page().getView().findViewById(R.id.tab_more);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        settle();
        RecyclerView list = (RecyclerView) page().getView().findViewById(R.id.rcv_related);
        // A hundred scrolls of 50 pixels reach the end of the list, so rows reused from
        // scrolled-off products hold the last items; the bag's row must show no image and no price
        // left over from an earlier product.
        for (int i = 0; i < 100; i++) {
            list.scrollBy(0, 50);
        }
        settle();
        View bag = findText("Canvas Bag");
        // Climbs from the label to the list's direct child, which is the bag's row.
        while (bag.getParent() != list) {
            bag = (View) bag.getParent();
        }
        assertNull(((ImageView) bag.findViewById(R.id.img_product)).getDrawable());
        assertEquals(0, ((ViewGroup) bag.findViewById(R.id.ll_price)).getChildCount());
    }

    @Test
    public void optionsMoveThePriceAndARequiredOneLeftEmptyStopsAddToCart() {
        // The watch goes with the shirt of the home list.
        openFromHome("Oxford Shirt");
        tap(findText("More"));
        TabLayout tabs = (TabLayout) page().getView().findViewById(R.id.tab_more);
        // The related tab is the last one, and the watch is opened from it.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        settle();
        tapShownText(page().getView(), "Leather Watch");
        assertTrue(page() instanceof ProductFragment);
        assertEquals(Arrays.asList("Leather Watch", "$150.00"), bars());

        // Engraving and strap are required: add to cart opens the options instead of sending.
        tap(findText("Add To Cart"));
        // With required options empty, add to cart sends no request and opens the options dialog
        // instead.
        assertEquals(0, requests(ADD));
        View options = dialogView();
        assertTrue(textsOf(options).containsAll(Arrays.asList("Engraving", "*", "Strap", "Black", "Gift box")));

        tapShownText(options, "Black");
        // Worked prices from 150: Black adds 5 to 155, the engraving text adds 10 to 165, the gift
        // box adds 4 to 169 and comes off again to 165, and Brown replacing Black gives 160.
        assertTrue(bars().contains("$155.00"));
        ((EditText) options.findViewById(R.id.et_value)).setText("Anna");
        assertTrue(bars().contains("$165.00"));
        tapShownText(options, "Gift box");
        assertTrue(bars().contains("$169.00"));
        tapShownText(options, "Gift box");
        assertTrue(bars().contains("$165.00"));
        // Choosing the other strap takes the first one's price back out.
        tapShownText(options, "Brown");
        assertTrue(bars().contains("$160.00"));
        // Black is chosen again before closing, so the strap sent is value 22.
        tapShownText(options, "Black");
        tap(options.findViewById(R.id.btn_done));

        tap(findText("Add To Cart"));
        assertEquals(1, requests(ADD));
        // indexOf needs an exact match, and the body is read at the same index, since received and
        // receivedBodies line up.
        String body = server.receivedBodies.get(server.received.indexOf(ADD));
        assertTrue(body, body.contains("\"product\":\"116\"") && body.contains("\"1\":\"Anna\"")
                && body.contains("\"2\":[\"22\"]") && !body.contains("\"3\""));
        assertEquals("Leather Watch was added to your shopping cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartKeepsTheCartAndTheBadgeShowsItsQuantity() {
        openFromHome("Summer Dress");
        tap(findText("Add To Cart"));
        // The cart badge shows the quantity right after the first add.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_qty)).getText().toString());
        tap(findText("Add To Cart"));
        assertEquals(2, requests(ADD));
        // lastIndexOf takes the second add's body, which sends product 101 with quantity 1.
        assertTrue(server.receivedBodies.get(server.received.lastIndexOf(ADD)).contains("\"product\":\"101\",\"qty\":1"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_cart_qty)).getText().toString());
        assertEquals("Summer Dress was added to your shopping cart.", ShadowToast.getTextOfLatestToast());
        // An add that sends straight away leaves no options dialog showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
