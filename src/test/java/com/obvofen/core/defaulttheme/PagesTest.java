/*
 * Opens the CMS, web view, notification history and settings pages and checks them through
 * Robolectric shadows: what a WebView loaded, the WebViewClient it uses, and the activity a
 * setting change starts. menuItem and openFromLeftMenu find a drawer entry by its text and tap its
 * clickable row. The payment test opens the web view directly through SimiManager.openWebviewPage
 * with an options map and records which callback each address reaches. A setting change restarts
 * the app at SplashActivity, and chooseAndRestart relaunches from that intent so later checks see
 * the new store view.
 */
package com.obvofen.core.defaulttheme;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.payment.WebviewPaymentCallBack;
import com.obvofen.core.defaulttheme.cms.CmsFragment;
import com.obvofen.core.defaulttheme.notification.WebviewFragment;
import com.obvofen.core.splash.SplashActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CMS, web view, notification history and settings pages, opened from the menus.
 */
public class PagesTest extends AppTestCase {

    /** The left menu's item view that shows the text, or null. */
    private View menuItem(String item) {
        // The search covers only the drawer's text views; the first text equal to the item wins.
        for (TextView textView : texts(activity.findViewById(R.id.navigation_drawer))) {
            if (item.contentEquals(textView.getText())) {
                View view = textView;
                // Walks up from the text to the nearest ancestor with a click listener, because
                // the row, not the text, takes the tap.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        return null;
    }

    /** Opens the left menu and taps its item, scrolling down to it when it is below. */
    private void openFromLeftMenu(String item) {
        tap(activity.findViewById(R.id.img_menu));
        // A RecyclerView lays out only the rows in view, so an item further down has no view yet:
        // scrolling to the last entry and settling makes it findable.
        if (menuItem(item) == null) {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.navigation_drawer).findViewById(R.id.rcv_navigation);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        tap(menuItem(item));
    }

    private WebView webView() {
        // For the CMS and web view pages the page's root view is the WebView itself.
        return (WebView) page().getView();
    }

    /** Picks the choice of the dialog the tap showed, then follows the app's restart. */
    private void chooseAndRestart(int row, int choice) {
        tap(activity.findViewById(row));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view with the row's position selects that choice. The restart it triggers is only
        // recorded by Robolectric, so the intent is read and launched by hand.
        dialog.getListView().performItemClick(null, choice, choice);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        launch(restart);
    }

    @Test
    public void cmsPageShowsItsContent() {
        launch();
        openFromLeftMenu("Shipping");
        assertTrue(page() instanceof CmsFragment);
        // The CMS page loads its HTML as data with a base URL, which the shadow records.
        assertTrue(shadowOf(webView()).getLastLoadDataWithBaseURL().data.contains("<p>Orders ship within two days.</p>"));
    }

    @Test
    public void notificationHistoryListsNewestFirstAndOpensOneInTheWebView() {
        launch();
        openFromLeftMenu("Notification History");
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/noticehistories?limit=10&offset=0&store_id=1&currency=USD"));
        List<String> texts = shownTexts();
        // Comparing indexes checks the order: "Spring sale" must appear, and appear before
        // "Welcome".
        assertTrue(texts.indexOf("Spring sale") >= 0 && texts.indexOf("Spring sale") < texts.indexOf("Welcome"));
        assertTrue(texts.contains("Thanks for installing the store app."));

        tapShownText("Welcome");
        assertTrue(page() instanceof WebviewFragment);
        // The notification's page is loaded from an address under the server's base URL.
        assertEquals(server.getBaseUrl() + "media/welcome.html", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void emptyNotificationHistorySaysSo() throws Exception {
        // The list is emptied before launch, so the first page already arrives empty.
        server.data("notifications").put("notifications", new JSONArray());
        launch();
        openFromLeftMenu("Notification History");
        assertNotNull(findText("You have no notifications"));
    }

    @Test
    public void paymentPageReportsTheResultReadFromTheAddress() {
        launch();
        final List<String> reported = new ArrayList<>();
        // Each callback records a tagged entry; list add returns true, so the four result
        // callbacks return true while onOther returns false, and the client's
        // shouldOverrideUrlLoading returns what the callback returned.
        WebviewPaymentCallBack callBack = new WebviewPaymentCallBack() {
            public boolean onReview(String content) {
                return reported.add("review " + content);
            }

            public boolean onFail(String content) {
                return reported.add("fail " + content);
            }

            public boolean onSuccess(String content) {
                return reported.add("success " + content);
            }

            public boolean onError(String content) {
                return reported.add("error " + content);
            }

            public boolean onOther(String content) {
                reported.add("other " + content);
                return false;
            }
        };
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("url", "https://pay.example/start");
        // is_payment true makes the page use a client that sends addresses to payment_callback.
        hm.put("is_payment", true);
        hm.put("payment_callback", callBack);
        SimiManager.getInstance().openWebviewPage(hm);
        settle();
        assertEquals("https://pay.example/start", shadowOf(webView()).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        // Traced: the "Success" address reaches onSuccess, "cancel" and "failure" both reach
        // onFail, "error" reaches onError, the review address reaches onReview, and any other
        // reaches onOther, whose false lets the page load it.
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://shop/checkout/Success?order=5"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://shop/payment/cancel"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://shop/payment/failure"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://shop/payment/error"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://shop/paypal/review"));
        assertFalse(client.shouldOverrideUrlLoading(webView(), "https://pay.example/step2"));
        assertEquals(Arrays.asList("success https://shop/checkout/Success?order=5", "fail https://shop/payment/cancel",
                "fail https://shop/payment/failure", "error https://shop/payment/error", "review https://shop/paypal/review",
                "other https://pay.example/step2"), reported);

        // With is_payment false even a success address is not intercepted and no callback runs, so
        // the count stays at 6.
        hm.put("is_payment", false);
        SimiManager.getInstance().openWebviewPage(hm);
        settle();
        assertFalse(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "https://shop/checkout/success"));
        assertEquals(6, reported.size());
    }

    @Test
    public void settingChangesTheLanguageAndReloadsTheApp() {
        launch();
        openFromLeftMenu("Setting");
        assertTrue(shownTexts().containsAll(Arrays.asList("Language", "English", "Currency", "US Dollar")));
        // Choice 1 in the language list selects store view 2; after the restart the menu shows
        // that store view's titles.
        chooseAndRestart(R.id.rl_language, 1);
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/storeviews?store_id=2"));
        tap(activity.findViewById(R.id.img_menu));
        assertTrue(shownTexts().contains("Livraison"));
    }

    @Test
    public void settingFromTheBottomBarChangesTheCurrency() {
        launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(5);
        // settle lets the setting page opened by the bottom bar's item with id 5 appear before its
        // currency row is tapped.
        settle();
        chooseAndRestart(R.id.rl_currency, 1);
        // Choice 1 in the currency list keeps store 1 and asks for EUR, and the reopened settings
        // show "Euro".
        assertTrue(server.received.contains("GET /simiconnector/rest/v2/storeviews?store_id=1&currency=EUR"));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(5);
        settle();
        assertTrue(shownTexts().containsAll(Arrays.asList("English", "Euro")));
    }
}
