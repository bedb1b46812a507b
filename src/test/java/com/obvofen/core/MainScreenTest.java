/*
 * Drives MainActivity as launched through SplashActivity by AppTestCase.launch, then taps views
 * and checks the page in R.id.container, the texts shown, and the request lines StoreServer
 * records in received and receivedBodies. Some tests change server.data or the saved preferences
 * before launching, so the app reads the changed values at start. Others stop partway, swap an
 * executor or start a service by hand, to check what the app does outside the plain launch path.
 * Each test gets a fresh server and fresh preferences from the base class.
 */
package com.obvofen.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.category.fragment.CategoryFragment;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.CartFragment;
import com.obvofen.core.defaulttheme.cms.CmsFragment;
import com.obvofen.core.defaulttheme.home.fragment.HomeFragment;
import com.obvofen.core.defaulttheme.notification.SCRegistrationIntentService;
import com.obvofen.core.defaulttheme.setting.fragment.SettingAppFragment;
import com.obvofen.core.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen from the launcher: the home page, the top bar, the menus and what MainActivity
 * does on its own.
 */
public class MainScreenTest extends AppTestCase {

    /**
     * The position must be bound on screen, since findViewHolderForAdapterPosition returns null
     * for an item that is not laid out, and the click would then throw.
     */
    private void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void startShowsTheHomePageFromTheStore() {
        launch();
        assertTrue(page() instanceof HomeFragment);
        assertTrue(shownTexts().containsAll(java.util.Arrays.asList("Categories", "Women", "Men",
                "Best Sellers", "Summer Dress", "New Arrivals", "Rain Jacket")));
        // received holds whole request lines compared with equals, so the path, the query
        // parameters and their order must all match exactly.
        assertTrue(server.received.contains("GET /dashboard/app-configs/"));
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/storeviews"));
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/homes/lite?get_child_cat=1&limit=100&store_id=1&currency=USD"));
    }

    @Test
    public void homeListsOpenTheirPages() {
        launch();
        tapShownText("Summer Dress");
        assertTrue(page() instanceof ProductFragment);
        // Settling after back lets the fragment pop finish before the next text is searched, or
        // the tap could land on the page being removed.
        activity.onBackPressed();
        settle();
        tapShownText("Women");
        assertTrue(page() instanceof CategoryFragment);
        activity.onBackPressed();
        settle();
        tapShownText("Accessories");
        assertTrue(page() instanceof CategoryDetailFragment);
    }

    private void assertBottomBarShown() {
        assertTrue(activity.findViewById(R.id.bottom_navigation).isShown());
    }

    @Test
    public void bottomBarOpensItsPages() {
        launch();
        // Item ids go straight to setSelectedItemId: 2 is the cart, 3 the categories, 5 the
        // settings, 4 the account and 1 the home page, as the asserts below check. The bottom bar
        // must stay shown on each of these pages.
        tapBottom(2);
        assertTrue(page() instanceof CartFragment);
        assertBottomBarShown();
        tapBottom(3);
        assertTrue(page() instanceof CategoryFragment);
        assertBottomBarShown();
        tapBottom(5);
        assertTrue(page() instanceof SettingAppFragment);
        assertBottomBarShown();
        tapBottom(4);
        // The account page is checked by its simple class name, not with instanceof.
        assertEquals("MyAccountFragment", page().getClass().getSimpleName());
        assertBottomBarShown();
        tapBottom(1);
        assertTrue(page() instanceof HomeFragment);
        assertBottomBarShown();

        // The Cart item carries the cart's quantity.
        TextView quantity = (TextView) activity.findViewById(R.id.bottom_navigation).findViewById(R.id.tv_cart_qty);
        // No settle follows, so the badge must be updated synchronously inside onUpdateCartQty.
        SimiManager.getInstance().onUpdateCartQty("3");
        assertTrue(quantity.isShown());
        assertEquals("3", quantity.getText().toString());
    }

    @Test
    public void aStoreWithoutDecimalsOrTheirSeparatorShowsWholePrices() throws Exception {
        // The store view's base config is edited before launch, so prices are formatted with zero
        // decimals and no separator, and the expected shown price is "$49".
        server.data("store").getJSONObject("storeviews").getJSONObject("1").getJSONObject("base")
                .put("min_number_of_decimals", "0").put("max_number_of_decimals", "0").remove("decimal_separator");
        launch();
        assertTrue(page() instanceof HomeFragment);
        // The shown texts are the failure message, so a failing run prints what the screen held.
        assertTrue(shownTexts().toString(), shownTexts().containsAll(java.util.Arrays.asList("Summer Dress", "$49")));
    }

    @Test
    public void topBarOpensTheLeftMenuAndShowsTheCartQuantity() {
        launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // tap settles with drawn frames, which lets the drawer's open animation end before
        // isDrawerOpen is checked.
        tap(activity.findViewById(R.id.img_menu));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        tapShownText("About Us");
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(page() instanceof CmsFragment);

        TextView quantity = (TextView) activity.findViewById(R.id.tv_cart_qty);
        SimiManager.getInstance().onUpdateCartQty("3");
        assertEquals(View.VISIBLE, quantity.getVisibility());
        assertEquals("3", quantity.getText().toString());
        // A quantity of "0" hides the badge with GONE, while "3" shows it as VISIBLE.
        SimiManager.getInstance().onUpdateCartQty("0");
        assertEquals(View.GONE, quantity.getVisibility());

        tap(activity.findViewById(R.id.btn_cart));
        assertTrue(page() instanceof CartFragment);
    }

    @Test
    public void backOnTheLastPageAsksBeforeClosing() {
        launch();
        // With the home page as the only page, back opens a confirmation dialog instead of
        // closing, and only its positive button finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goingOfflineShowsTheWarning() {
        launch();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With a null active network, the connectivity broadcast makes the app see no connection,
        // and settle lets the receiver's dialog show.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).stream()
                .anyMatch(view -> view.getText().toString().equals("You are currently offline")));
    }

    @Test
    public void anotherStoreVersionShowsTheUpdateDialog() throws Exception {
        launch();
        assertTrue(server.received.contains("GET /store-listing"));
        // With the listed version the server holds by default, the first launch shows no update
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        server.data("store").put("listed_version", "9.9.9");
        // Left before the check answers, the main screen shows nothing.
        PausedExecutorService checks = new PausedExecutorService();
        // Any AsyncTask started from here on waits in this paused executor, so the check from the
        // second main screen cannot answer before runAll.
        ShadowPausedAsyncTask.overrideExecutor(checks);
        // This launch uses its own controllers, so the base class's activity field still points to
        // the first main screen.
        Intent main = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        settle();
        // The screen is paused, stopped and destroyed before runAll, so the check answers only
        // after the screen is gone, and no dialog may appear.
        Robolectric.buildActivity(MainActivity.class, main).setup().pause().stop().destroy();
        checks.runAll();
        // reset restores the normal executor, so the launch below runs its check at once and shows
        // the update dialog with its bt_update button.
        ShadowPausedAsyncTask.reset();
        settle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_update));
    }

    @Test
    public void notificationAtLaunchIsShownAndReportedAndTheDeviceRegistered() {
        // Granting location permissions and simulating a fix makes the device registration below
        // carry coordinates, and the body is checked for latitude "48.85".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        location.setTime(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .simulateLocation(location);
        Intent launchIntent = new Intent();
        // The notification asks for a popup (show_popup "1") of type "1" with product_id "101",
        // and its show button is expected to open the product page.
        launchIntent.putExtra("NOTIFICATION_DATA", "{\"notice_id\":\"7\",\"notice_title\":\"Sale\","
                + "\"notice_content\":\"Half price today\",\"type\":\"1\",\"product_id\":\"101\",\"show_popup\":\"1\"}");
        launch(launchIntent);

        AlertDialog popup = null;
        // Every showing AlertDialog overwrites popup, so the last one shown wins. If none is
        // showing, popup stays null and the next line throws.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                popup = (AlertDialog) dialog;
            }
        }
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.bt_show).performClick();
        settle();
        assertTrue(page() instanceof ProductFragment);
        assertTrue(server.received.contains("PUT /simiconnector/rest/v2/devices?store_id=1&currency=USD"));

        // Robolectric does not run a started service, so the test takes the recorded intent,
        // builds the service and calls onStartCommand itself, then waits for the asynchronous
        // POST.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SCRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(SCRegistrationIntentService.class, service).create().get().onStartCommand(service, 0, 1);
        waitFor("the device registration", () -> server.received.contains("POST /simiconnector/rest/v2/devices?store_id=1&currency=USD"));
        // received and receivedBodies are read as parallel lists: the index of a request line is
        // the index of its body.
        String body = server.receivedBodies.get(server.received.indexOf("POST /simiconnector/rest/v2/devices?store_id=1&currency=USD"));
        assertTrue(body.contains("\"latitude\":\"48.85\""));
    }

    @Test
    public void aSavedSignInSignsInAgainAtStartAndARefusedOneIsDropped() {
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("data_preferences", Context.MODE_PRIVATE);
        // A saved sign-in whose password the server refuses must be dropped at start, which clears
        // the sign-in flag and puts "Sign In" back in the menu.
        saved.edit().putBoolean("sign_in_complete", true).putString("customer_name", "Jane Doe")
                .putString("customer_email", "jane.doe@example.com").putString("customer_password", "old").commit();
        launch();
        assertFalse(DataPreferences.isSignInComplete());
        assertEquals("Sign In", ((TextView) activity.findViewById(R.id.tv_signin)).getText().toString());

        saved.edit().putBoolean("sign_in_complete", true).putString("customer_name", "Jane Doe")
                .putString("customer_email", "jane.doe@example.com").putString("customer_password", "secret123").commit();
        // A second launch in the same test replaces the base class's controller and activity
        // fields, and it now signs in with the accepted password.
        launch();
        assertEquals("{\"email\":\"jane.doe@example.com\",\"password\":\"secret123\"}", server.receivedBodies.get(
                server.received.lastIndexOf("POST /simiconnector/rest/v2/customers/login?store_id=1&currency=USD")));
        assertEquals("jane.doe@example.com", DataLocal.currentUser.getEmail());
        assertEquals("Jane Doe", ((TextView) activity.findViewById(R.id.tv_signin)).getText().toString());
    }
}
