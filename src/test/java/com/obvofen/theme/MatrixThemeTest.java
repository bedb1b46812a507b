/*
 * Launches with theme_name set to matrix and checks the home page this brings up. The page has one
 * row per matrix row, with cells ordered within a row by sort order. A product-list cell and a
 * category cell each open their own page.
 */
package com.obvofen.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.category.fragment.CategoryFragment;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.theme.matrixtheme.fragment.MatrixThemeHomeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The matrix theme's home page, from the launcher with the app config naming the theme.
 */
public class MatrixThemeTest extends AppTestCase {

    private static List<String> names(View row) {
        // Texts of one row in the order texts() returns them, so the list's order is the order of
        // the cells.
        List<String> names = new ArrayList<>();
        for (TextView view : texts(row)) {
            names.add(view.getText().toString());
        }
        return names;
    }

    @Test
    public void oneRowPerMatrixRowInSortOrderAndCellsOpenTheirPages() throws Exception {
        server.data("store").getJSONObject("app_config").put("theme_name", "matrix");
        launch();
        assertTrue(page() instanceof MatrixThemeHomeFragment);

        // Rows 1, 2 and 3 of the stand-in's home; in row 2 the product list (sort order 1) goes
        // before the category (sort order 3).
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_cat_spot);
        // The three home rows, top to bottom.
        assertEquals(3, rows.getChildCount());
        assertEquals(Arrays.asList("Women", "Men"), names(rows.getChildAt(0)));
        assertEquals(Arrays.asList("Best Sellers", "Accessories"), names(rows.getChildAt(1)));
        assertEquals(Arrays.asList("New Arrivals"), names(rows.getChildAt(2)));

        // A product-list cell requests home product list 1 and opens a category detail page. A
        // category cell opens the category page that lists children such as Jackets.
        tapShownText("Best Sellers");
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /simiconnector/rest/v2/homeproductlists/1")));
        assertTrue(page() instanceof CategoryDetailFragment);

        activity.onBackPressed();
        settle();
        tapShownText("Men");
        assertTrue(page() instanceof CategoryFragment);
        assertNotNull(findText("Jackets"));
    }
}
