package com.obvofen.plugins;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.plugins.review.fragment.ProductReviewFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Reviews on the cherry theme's product page, from the launcher with the app config naming the
 * theme (a theme is made once a process, hence a class of its own).
 */
public class CherryReviewsTest extends AppTestCase {

    @Test
    public void reviewsRowShowsTheCountAndOpensTheReviews() throws Exception {
        server.data("store").getJSONObject("app_config").put("theme_name", "cherry");
        launch();
        tapShownText("Summer Dress");
        assertTrue(shownTexts().contains("Reviews"));
        assertTrue(shownTexts().contains("(2)"));
        tapShownText("Reviews");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductReviewFragment);
        assertTrue(shownTexts().contains("Lovely colour"));
    }
}
