package com.obvofen.plugins;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.plugins.review.fragment.ProductAddReviewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The plugins from the launcher: reviews, the wishlist, product videos and the address map.
 */
public class PluginsTest extends AppTestCase {

    private static final String REVIEWS = "/simiconnector/rest/v2/reviews";

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** From the home page, the product's page and then its "More" page. */
    private void openMore(String product) {
        tapText(product);
        tapText("More");
    }

    /** Taps the shown text where the user sees it: the row or button holding it. */
    private void tapText(String text) {
        View target = findText(text);
        assertTrue("not shown: " + text, target != null);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        tap(target);
    }

    private FloatingActionButton button(String title) {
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
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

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
        assertTrue(server.received.contains("GET " + REVIEWS + "?filter[product_id]=101&store_id=1&currency=USD"));
        assertTrue(shownTexts().contains("Runs small"));
        tapText("Runs small");
        assertTrue(shownTexts().contains("By Marc"));
        assertTrue(shownTexts().contains("Nice dress but take one size up."));
        activity.onBackPressed();
        settle();

        tap(button("review"));
        assertTrue(page() instanceof ProductAddReviewFragment);
        List<EditText> fields = views(page().getView(), EditText.class);
        assertEquals(3, fields.size());
        fields.get(0).setText("Lea");
        fields.get(1).setText("Perfect fit");
        tapText("Submit Review");
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("POST " + REVIEWS));

        fields.get(2).setText("Soft and light.");
        views(page().getView(), RatingBar.class).get(0).setRating(4);
        tapText("Submit Review");
        assertEquals("Your review has been submitted", ShadowToast.getTextOfLatestToast());
        String body = server.receivedBodies.get(server.received.indexOf("POST " + REVIEWS + "?store_id=1&currency=USD"));
        assertTrue(body, body.contains("\"ratings\":{\"1\":\"4\"}") && body.contains("\"detail\":\"Soft and light.\""));
        // The open list keeps what it loaded; the product's "More" page opened again lists the new one.
        activity.onBackPressed();
        settle();
        tapText("More");
        selectTab("Review");
        assertTrue(shownTexts().contains("Perfect fit"));
        assertTrue(shownTexts().contains("By Lea"));
    }
}
