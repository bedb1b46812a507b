package com.obvofen.theme;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.theme.cherrytheme.fragment.CherryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cherry theme's product page, from the launcher with the app config naming the theme.
 */
public class CherryThemeTest extends AppTestCase {

    private static final String ADD = "POST /simiconnector/rest/v2/quoteitems?store_id=1&currency=USD";

    @Before
    public void nameTheTheme() throws Exception {
        server.data("store").getJSONObject("app_config").put("theme_name", "cherry");
    }

    private long adds() {
        return server.received.stream().filter(ADD::equals).count();
    }

    @Test
    public void productPageShowsItsRowsAndAddsToCart() {
        launch();
        tapShownText("Summer Dress");
        assertTrue(page() instanceof CherryFragment);
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/products/101?store_id=1&currency=USD"));
        assertTrue(shownTexts().toString(), shownTexts().containsAll(Arrays.asList("Summer Dress", "$49.00", "Description", "Tech Specs",
                "Related Products", "Evening Dress", "Floral Dress", "Add To Cart")));
        // The review plugin's button, added on the block's before.draw.view event.
        ViewGroup buttons = (ViewGroup) page().getView().findViewById(R.id.ll_buttons);
        assertEquals("review", ((FloatingActionButton) buttons.getChildAt(0)).getTitle());
        assertEquals("1", ((EditText) page().getView().findViewById(R.id.edt_qty)).getText().toString());

        tapShownText(page().getView(), "Add To Cart");
        assertEquals(1, adds());
        assertTrue(server.receivedBodies.get(server.received.indexOf(ADD)).contains("\"product\":\"101\",\"qty\":1"));
        assertEquals("Summer Dress was added to your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_qty)).getText().toString());

        tapShownText(page().getView(), "Tech Specs");
        assertTrue(shownTexts().containsAll(Arrays.asList("Color", "Red", "Material", "Cotton")));
    }

    @Test
    public void requiredOptionsStopAddToCartUntilChosenAndMoveThePrice() {
        launch();
        EditText query = (EditText) activity.findViewById(R.id.edt_query);
        query.setText("watch");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        tap(((android.support.v7.widget.RecyclerView) page().getView().findViewById(R.id.rcv_product))
                .findViewHolderForAdapterPosition(0).itemView);
        assertTrue(page() instanceof CherryFragment);
        assertTrue(shownTexts().containsAll(Arrays.asList("Leather Watch", "$150.00", "Option")));

        tapShownText(page().getView(), "Add To Cart");
        assertEquals(0, adds());
        assertEquals("Please select required options", ShadowToast.getTextOfLatestToast());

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
