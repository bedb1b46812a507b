package com.obvofen.plugins;

import android.content.Intent;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.plugins.review.fragment.ProductReviewFragment;
import com.obvofen.plugins.video.activity.YoutubePlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugins' rows on the cherry theme's product page, from the launcher with the app config
 * naming the theme (a theme is made once a process, hence a class of its own).
 */
public class CherryPluginsTest extends AppTestCase {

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

    @Test
    public void videosRowOpensThePlayer() throws Exception {
        server.data("store").getJSONObject("app_config").put("theme_name", "cherry");
        launch();
        tapShownText("Summer Dress");
        tapShownText("Summer Dress on the catwalk");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
    }
}
