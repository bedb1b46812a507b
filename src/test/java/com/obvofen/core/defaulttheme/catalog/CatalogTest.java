/*
 * Walks the catalog from the launcher and, because lists load in the background, waits with
 * waitFor on conditions over the page on top instead of checking at once. names reads the product
 * rows laid out on screen, and listRequests filters the server's recorded requests down to product
 * list queries in the order sent, so tests compare counts before and after an action. sPageSize is
 * static so that the controller built inside usePageSize's broadcast receiver can read it;
 * usePageSize sets it and resetPageSize clears it after each test. Paging, sort, filter and search
 * are checked by the limit, offset and filter parameters of the last list request.
 */
package com.obvofen.core.defaulttheme.catalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.category.fragment.CategoryFragment;
import com.obvofen.core.defaulttheme.catalog.categorydetail.controller.CategoryDetailController;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment;
import com.obvofen.core.defaulttheme.home.fragment.HomeFragment;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Categories and product lists from the launcher: the category pages, a category's products in
 * list and grid, paging, sort, layered filters and search.
 */
public class CatalogTest extends AppTestCase {

    /**
     * Every product list query starts with this prefix, whether it pages, sorts, filters or
     * searches.
     */
    private static final String LIST = "GET /simiconnector/rest/v2/products?";

    /** A page size for the product lists opened while it is above 0 (see pagedLists). */
    private static int sPageSize;

    @After
    public void resetPageSize() {
        // The receiver registered by usePageSize reads sPageSize on each event, so zero stops it
        // replacing controllers for as long as it stays registered.
        sPageSize = 0;
    }

    private RecyclerView products() {
        return (RecyclerView) page().getView().findViewById(R.id.rcv_product);
    }

    /** The names the product list shows, top to bottom. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = products();
        // getChildCount counts only the rows attached, so names lists what is laid out, not every
        // item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name_product)).getText().toString());
        }
        return names;
    }

    /** The product list requests sent, in order. */
    private List<String> listRequests() {
        List<String> requests = new ArrayList<>();
        // Iterates a copy, so the server may keep recording requests meanwhile.
        for (String request : new ArrayList<>(server.received)) {
            if (request.startsWith(LIST)) {
                requests.add(request);
            }
        }
        return requests;
    }

    private String lastListRequest() {
        List<String> requests = listRequests();
        // Throws when no list request has been sent yet.
        return requests.get(requests.size() - 1);
    }

    private View dialogView() {
        // The filter dialog is a DialogFragment added under the tag "dialog"; its view holds the
        // layered values.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** The first list under root: the left menu's entries under the drawer. */
    private RecyclerView firstList(View root) {
        // Depth-first: the first RecyclerView in child order is returned, or null when none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView list = firstList(((ViewGroup) root).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Waits until the page on top shows all these texts. */
    private void waitForPage(String... shown) {
        // The condition rebuilds the list of texts each time it is checked, since the page on top
        // may change between checks.
        waitFor("the page to show " + Arrays.toString(shown), () -> {
            List<String> texts = new ArrayList<>();
            for (TextView view : texts(page().getView())) {
                texts.add(view.getText().toString());
            }
            return texts.containsAll(Arrays.asList(shown));
        });
    }

    /** Waits until the product list on top shows these products, in this order, from the top. */
    private void waitForNames(String... shown) {
        // The page type is checked first, so names is not read from another page's view; equals
        // needs the exact rows in the exact order.
        waitFor("the products " + Arrays.toString(shown), () -> page() instanceof CategoryDetailFragment
                && names().equals(Arrays.asList(shown)));
    }

    /** A finger dragged up the list and lifted, as a user scrolls on. */
    private void swipeUp(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        // settle after the lift lets the scroll listener's next page request and its answer be
        // handled.
        settle();
    }

    @Test
    public void leftMenuCategoryListsEachLevelThenTheProducts() {
        launch();
        tap(activity.findViewById(R.id.img_menu));
        // The menu's entry shows the store's featured categories; one with children opens them.
        RecyclerView menu = firstList(activity.findViewById(R.id.navigation_drawer));
        tapShownText(menu, "Category");
        tapShownText(menu, "Women");
        waitForPage("Dresses", "Shoes", "All products");
        assertTrue(page() instanceof CategoryFragment);
        // Women's children come from category 10's own request.
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/categories/10?store_id=1&currency=USD"));

        tapShownText(page().getView(), "Dresses");
        waitForNames("Summer Dress", "Evening Dress", "Floral Dress");
        // Without usePageSize the lists ask for 24 products from offset 0.
        assertTrue(lastListRequest().contains("limit=24&offset=0&filter[cat_id]=11"));
    }

    @Test
    public void homeCategoryListsItsProductsInGridOrListAndOpensOne() {
        launch();
        tapShownText(page().getView(), "Accessories");
        waitForNames("Leather Belt", "Wool Scarf", "Canvas Bag");
        assertTrue(lastListRequest().contains("filter[cat_id]=30"));
        // The store starts lists in grid mode.
        assertTrue(products().getLayoutManager() instanceof GridLayoutManager);

        // Switching to list mode also flips the button's text to "Grid".
        tapShownText(page().getView(), "List");
        assertFalse(products().getLayoutManager() instanceof GridLayoutManager);
        waitForNames("Leather Belt", "Wool Scarf", "Canvas Bag");
        waitForPage("Grid");

        tap(products().getChildAt(1));
        assertTrue(page() instanceof ProductFragment);
        assertEquals("111", ((ProductFragment) page()).getValueWithKey("id"));
        // The second row opens product 111, and list_id carries every listed product's id in list
        // order.
        assertEquals(Arrays.asList("110", "111", "112"), ((ProductFragment) page()).getValueWithKey("list_id"));
    }

    @Test
    public void sortReloadsTheListInTheChosenOrder() {
        launch();
        tapBottom(3);
        waitForPage("Women", "Men", "Accessories");
        tapShownText(page().getView(), "Accessories");
        waitForNames("Leather Belt", "Wool Scarf", "Canvas Bag");
        // The count before sorting shows that picking the applied order sends no request.
        int requests = listRequests().size();

        tapShownText(page().getView(), "Sort");
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Position is the order applied, so picking it again sends nothing.
        tapShownText(popup, "Position");
        assertEquals(requests, listRequests().size());
        tapShownText(popup, "Price");
        // A new choice closes the popup before the list reloads, cheapest first.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForNames("Wool Scarf", "Leather Belt", "Canvas Bag");
        assertTrue(lastListRequest().contains("order=price&dir=asc&limit=24&offset=0&filter[cat_id]=30"));
    }

    @Test
    public void filterValueReloadsAndClearingRestores() {
        launch();
        tapShownText(page().getView(), "Women");
        waitForPage("All products");
        tapShownText(page().getView(), "All products");
        // All products of Women number five, the base the filter then narrows.
        waitFor("five products", () -> page() instanceof CategoryDetailFragment && products().getAdapter() != null
                && products().getAdapter().getItemCount() == 5);

        tapShownText(page().getView(), "Filter");
        tapShownText(dialogView(), "Black (2)");
        waitForNames("Evening Dress", "Leather Boots");
        assertTrue(lastListRequest().contains("filter[layer][color]=Black&"));

        // A second value of the same layer replaces the first.
        tapShownText(page().getView(), "Filter");
        tapShownText(dialogView(), "Red (1)");
        waitForNames("Summer Dress");
        // The layer keeps one value: Red in, Black out of the request.
        assertFalse(lastListRequest().contains("Black"));

        tapShownText(page().getView(), "Filter");
        // Tapping the applied value, shown without its count, clears it: all five return and the
        // dialog closes.
        tapShownText(dialogView(), "Red");
        waitFor("five products", () -> products().getAdapter().getItemCount() == 5);
        assertFalse(lastListRequest().contains("filter[layer]"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void homeSearchOpensTheProductsFoundAndTheListSearchesAgain() {
        launch();
        EditText query = (EditText) activity.findViewById(R.id.edt_query);
        // A query of spaces only leaves the home page and sends no list request.
        query.setText("  ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(page() instanceof HomeFragment);
        assertTrue(listRequests().isEmpty());

        query.setText("shirt");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNames("Oxford Shirt", "Linen Shirt");
        assertTrue(lastListRequest().contains("filter[q]=shirt"));

        // The list's own search bar searches again.
        EditText listQuery = (EditText) page().getView().findViewById(R.id.edt_query);
        listQuery.setText("linen");
        listQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNames("Linen Shirt");
        assertTrue(lastListRequest().contains("filter[q]=linen"));

        // There an empty keyword drops the search: every product again.
        listQuery.setText("");
        listQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // More than two rows means more than the two shirts, so the search is gone.
        waitFor("every product", () -> products().getAdapter().getItemCount() > 2);
        assertFalse(lastListRequest().contains("filter[q]"));
    }

    /** The product lists opened from now on ask for pages of size products. */
    private void usePageSize(int size) {
        // When the category list's event fires while sPageSize is above 0, its component is
        // replaced with a controller subclass whose initializer sets mLimit. The initializer runs
        // after the superclass constructor, so the page size wins over the controller's own value.
        SimiEvent.registerEvent(CategoryDetailController.class.getName(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (sPageSize > 0) {
                    SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                    data.getData().put(KeyData.SIMI_COMPONENT.COMPONENT, new CategoryDetailController() {
                        {
                            mLimit = sPageSize;
                        }
                    });
                }
            }
        });
        // Set last: the receiver does nothing until this is above 0.
        sPageSize = size;
    }

    @Test
    public void aHomeListThatFillsItsOnePageAsksForNoMore() throws Exception {
        usePageSize(5);
        launch();
        tapShownText("Show all");
        waitFor("the list", () -> page() instanceof CategoryDetailFragment && products().getAdapter() != null
                && products().getAdapter().getItemCount() == 5);
        // The five best sellers fill the one page: scrolling to its end asks for no other.
        swipeUp(products());
        // The home list is checked by its own request path, made exactly once.
        assertEquals(1, server.received.stream().filter(r -> r.startsWith("GET /simiconnector/rest/v2/homeproductlists/1")).count());
    }

    @Test
    public void pagedListsLoadTheNextPageWhenTheLastRowOfThePageIsReached() throws Exception {
        // With pages of 4 and five products in Women, the first page shows four and the second
        // adds one.
        usePageSize(4);
        launch();
        tapShownText(page().getView(), "Women");
        waitForPage("All products");
        tapShownText(page().getView(), "All products");
        waitForNames("Summer Dress", "Evening Dress", "Floral Dress", "Running Shoes");
        assertEquals(1, listRequests().size());

        // A next page that fails is asked for again at the next scroll to the end.
        Object catalog = server.data("products").remove("products");
        swipeUp(products());
        assertTrue(lastListRequest().contains("limit=4&offset=4&filter[cat_id]=10"));
        assertEquals(4, products().getAdapter().getItemCount());
        server.data("products").put("products", catalog);
        int requests = listRequests().size();
        swipeUp(products());
        waitFor("the next page", () -> products().getAdapter().getItemCount() == 5);
        assertEquals(requests + 1, listRequests().size());
        assertTrue(lastListRequest().contains("limit=4&offset=4&filter[cat_id]=10"));

        // All five are loaded: further scrolling asks for nothing.
        swipeUp(products());
        // Five of five loaded: the count of requests does not grow.
        assertEquals(requests + 1, listRequests().size());

        // Back up a little the sort bar shows again; a sort chosen there starts from the first page.
        products().scrollBy(0, -50);
        settle();
        tapShownText(page().getView(), "Sort");
        tapShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Price");
        waitForNames("Floral Dress", "Summer Dress", "Running Shoes", "Evening Dress");
        // The sort restarts at offset 0 with limit 4, so four products show by price.
        assertTrue(lastListRequest().contains("order=price&dir=asc&limit=4&offset=0&filter[cat_id]=10"));

        // So do a filter and a search chosen after the next page.
        swipeUp(products());
        waitFor("the next page", () -> products().getAdapter().getItemCount() == 5);
        products().scrollBy(0, -50);
        settle();
        tapShownText(page().getView(), "Filter");
        tapShownText(dialogView(), "Black (2)");
        waitFor("the two black ones", () -> products().getAdapter().getItemCount() == 2);
        // The message prints the request on failure; the filter restarted at offset 0.
        assertTrue(lastListRequest(), lastListRequest().contains("&offset=0&") && lastListRequest().contains("Black"));
        tapShownText(page().getView(), "Filter");
        tapShownText(dialogView(), "Black");
        // Clearing Black brings back just the first page of four.
        waitFor("the first page", () -> products().getAdapter().getItemCount() == 4);
        swipeUp(products());
        waitFor("the next page", () -> products().getAdapter().getItemCount() == 5);
        products().scrollBy(0, -50);
        settle();
        EditText query = (EditText) page().getView().findViewById(R.id.edt_query);
        query.setText("dress");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the dresses", () -> products().getAdapter().getItemCount() == 3);
        // The search, too, starts at offset 0 and shows the three dresses.
        assertTrue(lastListRequest(), lastListRequest().contains("&offset=0&") && lastListRequest().contains("q]=dress"));
    }
}
