package com.obvofen.core.defaulttheme.customer;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The customer's jobs from the launcher: signing in and out, the forgotten password, registering
 * and the profile, the account page, the address book and the order history.
 */
public class CustomerTest extends AppTestCase {

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the left menu and taps its header ("Sign In", or the customer's name). */
    private void tapMenuHeader() {
        tap(activity.findViewById(R.id.img_menu));
        tap(activity.findViewById(R.id.rl_signin));
    }

    private void tapBottom(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        settle();
    }

    /** The text field of the page whose hint is hint. */
    private TextInputLayout field(String hint) {
        List<TextInputLayout> found = new ArrayList<>();
        collectFields(page().getView(), hint, found);
        assertEquals("field " + hint, 1, found.size());
        return found.get(0);
    }

    private static void collectFields(View view, String hint, List<TextInputLayout> found) {
        if (view instanceof TextInputLayout && view.isShown() && hint.contentEquals(((TextInputLayout) view).getHint())) {
            found.add((TextInputLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), hint, found);
            }
        }
    }

    private void type(String hint, String text) {
        field(hint).getEditText().setText(text);
    }

    private String menuHeader() {
        return ((android.widget.TextView) activity.findViewById(R.id.tv_signin)).getText().toString();
    }

    private void signIn(String email, String password) {
        type("Email", email);
        type("Password", password);
        tap(findText("Sign In"));
    }

    @Test
    public void signInFromTheLeftMenuShowsTheCustomerInTheMenu() {
        launch();
        tapMenuHeader();
        assertTrue(page() instanceof SignInFragment);
        signIn("jane.doe@example.com", "secret123");

        assertFalse(page() instanceof SignInFragment);
        assertTrue(server.receivedBodies.contains("{\"email\":\"jane.doe@example.com\",\"password\":\"secret123\"}"));
        assertEquals("Jane Doe", menuHeader());
        tap(activity.findViewById(R.id.img_menu));
        assertNotNull(findText("Order History"));
        assertEquals("1", DataLocal.currentUser.getGroupID());
        assertEquals("jane.doe@example.com", DataPreferences.getCustomerEmail());
    }
}
