/*
 * Launches with the theme named in the store config and checks its home page, an expandable list
 * of promotions, categories and product lists. The list only has child views for visible rows, so
 * the helpers select each position in turn to scroll it into view before reading or clicking it.
 * The test checks the row titles in order, expands a category and opens a child, then opens a
 * product list and a promoted product.
 */
package com.obvofen.theme;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.theme.zaratheme.fragment.ZThemeHomeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The zara theme's home page, from the launcher with the app config naming the theme.
 */
public class ZaraThemeTest extends AppTestCase {

    /**
     * Read again after each back press, so it points at the list now on screen.
     */
    private ExpandableListView list;

    /** The list's row showing text, scrolled into view, or null. */
    private View row(String text) {
        // Each position is selected in turn to scroll it into view, and the visible children are
        // then scanned. The first row with matching text wins, and null means no position showed
        // it.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            settle();
            for (int j = 0; j < list.getChildCount(); j++) {
                for (TextView view : texts(list.getChildAt(j))) {
                    if (text.contentEquals(view.getText())) {
                        return list.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }

    private void tapRow(String text) {
        View row = row(text);
        assertNotNull(text, row);
        // Clicks through the list's own item-click path with the row's position and id, as a tap
        // would. On an ExpandableListView this expands a group or opens a child.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    @Test
    public void homeRowsShowAndOpenTheirPages() throws Exception {
        server.data("store").getJSONObject("app_config").put("theme_name", "zara");
        launch();
        assertTrue(page() instanceof ZThemeHomeFragment);
        list = (ExpandableListView) activity.findViewById(R.id.elv_catalog);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            settle();
            // Children hold only the visible rows, so the child index is the position minus the
            // first visible one. For example, position 5 with first visible 3 is child 2.
            titles.add(((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Summer Sale", "New Jackets", "Women", "Men", "Accessories",
                "Best Sellers", "New Arrivals"), titles);

        // A category with children opens them under it; a child opens its products.
        tapRow("Women");
        // Dresses only appears once Women is expanded, and its product request filters by category
        // 11.
        tapRow("Dresses");
        assertTrue(page() instanceof CategoryDetailFragment);
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /simiconnector/rest/v2/products?") && r.contains("filter[cat_id]=11")));

        activity.onBackPressed();
        settle();
        list = (ExpandableListView) activity.findViewById(R.id.elv_catalog);
        tapRow("Best Sellers");
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /simiconnector/rest/v2/homeproductlists/1")));
        assertTrue(page() instanceof CategoryDetailFragment);

        activity.onBackPressed();
        settle();
        list = (ExpandableListView) activity.findViewById(R.id.elv_catalog);
        tapRow("New Jackets");
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /simiconnector/rest/v2/products/108")));
    }
}
