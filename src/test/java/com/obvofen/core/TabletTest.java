package com.obvofen.core;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.home.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app at tablet size from the launcher: the home page in landscape with its tablet banner.
 */
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class TabletTest extends AppTestCase {

    @Test
    public void startShowsTheHomePageWithTheTabletBanner() {
        launch();
        assertTrue(page() instanceof HomeFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(shownTexts().containsAll(Arrays.asList("Categories", "Women", "Best Sellers", "Summer Dress")));

        // Two banners side by side, a quarter of the screen's width high.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.ll_banner)).getChildAt(0);
        assertEquals(activity.getWindow().getDecorView().getWidth() / 4, banner.getHeight());
        assertEquals(2, banner.getChildCount());
        assertEquals("Summer Sale", banner.getChildAt(0).getContentDescription());
        assertEquals(0f, banner.getChildAt(0).getX(), 0f);
        assertEquals("New Jackets", banner.getChildAt(1).getContentDescription());
        assertEquals(banner.getWidth() / 2f, banner.getChildAt(1).getX(), 0f);
        assertEquals(banner.getWidth() / 2, banner.getChildAt(1).getWidth());
    }
}
