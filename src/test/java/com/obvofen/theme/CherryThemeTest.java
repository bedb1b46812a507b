/*
 * Runs the launcher with theme_name set to cherry in the store's app config, set in a @Before step
 * so it is in place before each test launches. One test walks a plain product: its sections, the
 * review button, adding to cart, the quantity picker's range and tech specs. It then opens a
 * product whose minimum sale quantity is above the maximum. The other test finds a product by
 * search and checks that required options block adding until chosen and raise the price.
 */
package com.obvofen.theme;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.theme.cherrytheme.fragment.CherryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cherry theme's product page, from the launcher with the app config naming the theme.
 */
public class CherryThemeTest extends AppTestCase {

    /**
     * adds() compares with equals, so only this exact line, query string included, is counted.
     */
    private static final String ADD = "POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD";

    @Before
    public void nameTheTheme() throws Exception {
        // Runs before each test, so the changed config is in the data when launch reads it.
        server.data("store").getJSONObject("app_config").put("theme_name", "cherry");
    }

    private long adds() {
        return server.received.stream().filter(ADD::equals).count();
    }

    @Test
    public void productPageShowsItsRowsAndAddsToCart() throws Exception {
        // The shirt asks for more than the store's maximum of 100 at a time.
        server.data("products").getJSONArray("products").getJSONObject(5).getJSONObject("stock_item")
                .put("use_config_min_sale_qty", "0").put("min_sale_qty", "150.0000");
        // Setting use_config_min_sale_qty to 0 makes the shirt's own minimum of 150 apply.
        launch();
        tapShownText("Summer Dress");
        assertTrue(page() instanceof CherryFragment);
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/products/101?store_id=1&currency=USD"));
        assertTrue(shownTexts().toString(), shownTexts().containsAll(Arrays.asList("Summer Dress", "$49.00", "Description", "Tech Specs",
                "Related Products", "Evening Dress", "Floral Dress", "Add To Cart")));
        // The review plugin's button, added on the block's before.draw.view event.
        ViewGroup buttons = (ViewGroup) page().getView().findViewById(R.id.ll_buttons);
        assertEquals("review", ((FloatingActionButton) buttons.getChildAt(0)).getTitle());
        // A plain product's quantity field starts at 1.
        assertEquals("1", ((EditText) page().getView().findViewById(R.id.edt_qty)).getText().toString());

        tapShownText(page().getView(), "Add To Cart");
        assertEquals(1, adds());
        // The body has qty as the number 1 right after the product id.
        assertTrue(server.receivedBodies.get(server.received.indexOf(ADD)).contains("\"product\":\"101\",\"qty\":1"));
        assertEquals("Summer Dress was added to your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_qty)).getText().toString());

        // The quantity picker goes from the minimum up to the maximum itself.
        page().getView().findViewById(R.id.edt_qty).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the quantity field opens a dialog, and the picker's range is read from its
        // displayed values.
        String[] quantities = ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_quantity))
                .getDisplayedValues();
        assertEquals(Arrays.asList("1", "100"), Arrays.asList(quantities[0], quantities[quantities.length - 1]));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel));

        tapShownText(page().getView(), "Tech Specs");
        assertTrue(shownTexts().containsAll(Arrays.asList("Color", "Red", "Material", "Cotton")));

        // Two back presses return to where the shirt is listed.
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        tapShownText("Oxford Shirt");
        assertTrue(page() instanceof CherryFragment);
        // The shirt's field starts at its own minimum, 150, which is above the picker's cap of
        // 100.
        assertEquals("150", ((EditText) page().getView().findViewById(R.id.edt_qty)).getText().toString());
    }

    @Test
    public void requiredOptionsStopAddToCartUntilChosenAndMoveThePrice() {
        launch();
        EditText query = (EditText) activity.findViewById(R.id.edt_query);
        query.setText("watch");
        // The search is submitted through the editor action. The first result's view holder is
        // read after settle(), once the list is laid out.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        tap(((android.support.v7.widget.RecyclerView) page().getView().findViewById(R.id.rcv_product))
                .findViewHolderForAdapterPosition(0).itemView);
        assertTrue(page() instanceof CherryFragment);
        assertTrue(shownTexts().containsAll(Arrays.asList("Leather Watch", "$150.00", "Option")));

        tapShownText(page().getView(), "Add To Cart");
        assertEquals(0, adds());
        assertEquals("Please select required options", ShadowToast.getTextOfLatestToast());

        // Picking Black and typing a value raise the price from 150 to 165. The body sends the
        // text option under id 1 and value 22 under id 2 as a list.
        tapShownText(page().getView(), "Option");
        tapShownText(page().getView(), "Black");
        ((EditText) page().getView().findViewById(R.id.et_value)).setText("Anna");
        assertTrue(shownTexts().contains("$165.00"));
        tapShownText(page().getView(), "Add To Cart");
        assertEquals(1, adds());
        String body = server.receivedBodies.get(server.received.indexOf(ADD));
        assertTrue(body, body.contains("\"product\":\"116\"") && body.contains("\"1\":\"Anna\"")
                && body.contains("\"2\":[\"22\"]"));
    }
}
