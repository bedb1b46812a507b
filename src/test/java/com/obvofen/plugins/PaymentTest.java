/*
 * Runs checkout to a placed order and then plays out the payment step the app hands off: a hosted
 * payment page loaded in the app's web view, the card form activities with their 3-D Secure check
 * page, and the express checkout models requested directly. Robolectric neither loads web pages
 * nor runs started activities, so the tests do both. Jsoup fetches the gateway pages, browse
 * replays each redirect through the web view's client, and each started activity is built from its
 * intent. Each outcome is judged from the recorded requests and bodies, the order status in the
 * server's state, toasts, and the screen the main activity returns to.
 */
package com.obvofen.plugins;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.plugins.paypalexpress.model.AddressExpressModel;
import com.obvofen.plugins.paypalexpress.model.StartExpressModel;
import com.obvofen.stub.StoreServer;

import org.json.JSONArray;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.FormElement;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import eldeno.project.PayTabActivity;
import eldeno.project.ReceiptActivity;
import eldeno.project.SecurePayment;
import eldeno.project.TransactionResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment pages from the launcher through checkout, against the gateway stand-in: CCAvenue's
 * page paid and cancelled, PayTab's card form with an accepted, a refused and a 3-D Secure card
 * (through MIGS too);
 * and PayPal Express's models on the session's cart and addresses.
 */
public class PaymentTest extends AppTestCase {

    @Before
    public void pointAtTheGateway() {
        // Runs before each test's launch and stores the gateway address under config, so payment
        // pages are served from the test server's gateway/ path.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("gateway_url", server.getBaseUrl() + "gateway/").commit();
    }

    /** Sends the model and returns what it parsed, or its error. */
    private Object request(SimiModel model) {
        // A one-element array lets the anonymous callbacks hand back a value. Either callback
        // fills it, and waitFor polls until it is non-null, so a reply of either kind ends the
        // wait.
        final Object[] result = new Object[1];
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                result[0] = collection;
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                result[0] = error;
            }
        });
        model.request();
        waitFor("the reply", () -> result[0] != null);
        // Callers cast the result: a SimiCollection on success, a SimiError on failure.
        return result[0];
    }

    /** A returning customer: the app signs her in again at start. */
    private void launchSignedIn() {
        // These preferences are written before launch so the app starts already signed in with
        // these credentials.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("sign_in_complete", true).putString("customer_name", "Jane Doe")
                .putString("customer_email", "jane.doe@example.com").putString("customer_password", "secret123")
                .commit();
        launch();
    }

    private void addToCart(String product) {
        tapShownText(product);
        tapShownText("Add To Cart");
    }

    /** Signed in, one dress in the cart, through checkout to the placed order paid by method. */
    private void placeOrderWith(String method) {
        // The order is placed by a signed-in customer with the saved address, flat-rate shipping
        // and the given payment method.
        launchSignedIn();
        addToCart("Summer Dress");
        tap(activity.findViewById(R.id.btn_cart));
        tap(findText("CHECKOUT"));
        tapShownText("Jane Doe");
        tapShownText("Flat Rate - Fixed");
        tapShownText(method);
        tap(findText("PLACE ORDER"));
    }

    /**
     * What a browser does with the request: each redirect is offered to the web view's client
     * first. Returns the page shown, or null once the client has taken the address over.
     */
    private Document browse(WebView view, Connection request) throws IOException {
        while (true) {
            // Redirects are followed by hand so that each Location can be offered to the client.
            // ignoreHttpErrors makes error pages come back as pages instead of exceptions.
            Connection.Response response = request.followRedirects(false).ignoreHttpErrors(true).execute();
            // Integer division groups the status codes: 302 / 100 is 3, a redirect to follow or
            // hand over; 200 / 100 is 2, a page to return.
            if (response.statusCode() / 100 != 3) {
                return response.parse();
            }
            String location = response.header("Location");
            // A true answer means the app has taken over the address; settle lets it act before
            // the test checks the screen.
            if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location)) {
                settle();
                return null;
            }
            request = Jsoup.connect(location);
        }
    }

    /** A tap on the page's link of that id: offered to the web view's client, else loaded. */
    private Document tapLink(WebView view, Document page, String id) throws IOException {
        // absUrl resolves the link against the page's own address, so relative hrefs work too.
        String url = page.getElementById(id).absUrl("href");
        if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            settle();
            return null;
        }
        return browse(view, Jsoup.connect(url));
    }

    /** The gateway's page that the CCAvenue page opened for the order. */
    private Document ccavenuePage() throws IOException {
        WebView view = (WebView) activity.findViewById(R.id.wv_content);
        // The app must have loaded the payment page for order 100000001, with its amount and
        // currency in the query.
        assertEquals(server.getBaseUrl() + "gateway/ccavenue/pay?order_id=100000001&amount=58.32&currency=USD",
                shadowOf(view).getLastLoadedUrl());
        return browse(view, Jsoup.connect(shadowOf(view).getLastLoadedUrl()));
    }

    private String orderStatus() throws Exception {
        // The order placed in each test is the first one in the server's state.
        return ((JSONArray) server.state.get("orders")).getJSONObject(0).getString("status");
    }

    @Test
    public void ccavenuePaidOrderOpensTheThankYouPage() throws Exception {
        placeOrderWith("CCAvenue");
        Document page = ccavenuePage();
        assertTrue(page.text(), page.text().contains("Order #100000001 USD 58.32"));

        // The pay link ends in a redirect the app takes over, so null is returned. The order is
        // then processing and the thank-you page is shown.
        assertNull(tapLink((WebView) activity.findViewById(R.id.wv_content), page, "pay"));
        assertEquals("processing", orderStatus());
        assertNotNull(findText("Thank you for your purchase!"));
        assertNotNull(findText("Your order # is: 100000001"));
    }

    @Test
    public void ccavenueCancelledPaymentSaysSoAndGoesHome() throws Exception {
        placeOrderWith("CCAvenue");
        // Cancelling marks the order canceled; the app shows a toast and goes back to the home
        // page.
        assertNull(tapLink((WebView) activity.findViewById(R.id.wv_content), ccavenuePage(), "cancel"));
        assertEquals("canceled", orderStatus());
        assertEquals("Your payment was cancelled", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("Best Sellers"));
    }

    /** The request that opened PayTab's card form, to hand the main screen its result. */
    private Intent payTabRequest;

    /** Pays the order placed with PayTab by that card; returns the page the form opens next. */
    private Intent payByCard(String number) {
        // The main screen starts the card form for a result. The form is built from that intent,
        // filled and submitted, and the gateway's answer is awaited as the form's next started
        // activity.
        placeOrderWith("Credit Card (PayTabs)");
        payTabRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(PayTabActivity.class, payTabRequest).setup().get();
        assertEquals("USD 58.32", text(form, R.id.txtViewAmount));
        ((TextView) form.findViewById(R.id.editTextCardNumber)).setText(number);
        ((TextView) form.findViewById(R.id.editTextCardName)).setText("Jane Doe");
        ((TextView) form.findViewById(R.id.editTextCardExpiry)).setText("12/30");
        ((TextView) form.findViewById(R.id.editTextCardCvv)).setText("123");
        tap(form.findViewById(R.id.btnPay));
        // Polls until the form has started its next page, which happens only once the gateway has
        // answered.
        waitFor("the gateway's answer", () -> shadowOf(form).peekNextStartedActivity() != null);
        String body = server.receivedBodies.get(server.received.indexOf("POST /gateway/paytab/pay"));
        // The posted body must carry the order number and the full card number.
        assertTrue(body, body.contains("\"pt_order_id\":\"100000001\"") && body.contains("\"cc_number\":\"" + number));
        // The intent is returned unbuilt, so each test builds the page it expects and build checks
        // the intent's target class.
        return shadowOf(form).getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Fails at once when the intent targets a different page than the test expects, instead of
        // building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The card pages are closed: the main screen gets the card form's result. */
    private void backToTheApp() {
        // Needs payByCard to have stored payTabRequest first. The same canceled result with no
        // data is delivered after an accepted card and after a refused one, so the tests tell the
        // outcomes apart only by what the main screen shows next.
        shadowOf(activity).receiveResult(payTabRequest, Activity.RESULT_CANCELED, null);
        settle();
    }

    @Test
    public void payTabAcceptedCardOpensTheThankYouPage() {
        TransactionResultActivity result = build(TransactionResultActivity.class, payByCard("4111111111111112"));
        assertEquals("Transaction successful", text(result, R.id.txtViewResultTitle));
        assertEquals("Payment of USD 58.32 approved", text(result, R.id.txtViewResult));
        assertEquals("Your transaction ID: PT100001", text(result, R.id.txtViewTrans));
        assertEquals("Main Store", text(result, R.id.textviewStore));
        tap(result.findViewById(R.id.btnContinue));
        // Continue after a success opens the receipt page.
        assertEquals(ReceiptActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        backToTheApp();
        assertNotNull(findText("Thank you for your purchase!"));
        assertNotNull(findText("Your order # is: 100000001"));
    }

    @Test
    public void payTabRefusedCardSaysTheOrderFailed() {
        TransactionResultActivity result = build(TransactionResultActivity.class, payByCard("4111111111111111"));
        assertEquals("Transaction failed", text(result, R.id.txtViewResultTitle));
        assertEquals("Card declined by the bank", text(result, R.id.txtViewResult));
        tap(result.findViewById(R.id.btnContinue));
        // Continue after a refusal only closes the result page.
        assertTrue(result.isFinishing());

        backToTheApp();
        assertEquals("Your order is fail. Please, try again later", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("Best Sellers"));
    }

    @Test
    public void payTabWithoutItsMerchantSettingsIsDisabled() throws Exception {
        // Removing the secret key from the payment method at index 2, the card one, makes the app
        // refuse that method.
        server.data("checkout").getJSONArray("payment_methods").getJSONObject(2).remove("secret_key");
        placeOrderWith("Credit Card (PayTabs)");
        assertEquals("This payment was disabled", ShadowToast.getTextOfLatestToast());
        // Drains each activity started for a result, none of which may be the card form; the loop
        // ends when the queue returns null.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(new ComponentName(activity, PayTabActivity.class), started.intent.getComponent());
        }
        assertNotNull(findText("Best Sellers"));
    }

    /** Pays by a card that asks for 3-D Secure, confirmed on the check page; returns the result page. */
    private TransactionResultActivity payConfirmingTheCheck(String number) throws IOException {
        SecurePayment check = build(SecurePayment.class, payByCard(number));
        // The check page's web view is the first child of its content view. It receives an HTML
        // form through loadDataWithBaseURL rather than a URL.
        WebView view = (WebView) ((ViewGroup) check.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL post = shadowOf(view).getLastLoadDataWithBaseURL();
        // Parsing with the base URL lets the form's action resolve, and submitting it posts to the
        // gateway's check page.
        Document page = browse(view, ((FormElement) Jsoup.parse(post.data, post.baseUrl).selectFirst("form")).submit());
        assertTrue(page.text(), page.text().contains("Confirm the payment of USD 58.32 with the card ending in 0002"));
        // Submits the form that holds the yes answer. Its final redirect is taken over by the
        // page's client, so browse returns null and the check page has started the result page.
        assertNull(browse(view, ((FormElement) page.selectFirst("form:has(input[value=yes])")).submit()));
        return build(TransactionResultActivity.class, shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void payTabCardAskingFor3DSecurePaysOnceTheHolderAuthenticates() throws Exception {
        TransactionResultActivity result = payConfirmingTheCheck("4000000000000002");
        // This card is checked through the gateway's acs route.
        assertTrue(server.received.contains("POST /gateway/paytab/acs"));
        assertEquals("Transaction successful", text(result, R.id.txtViewResultTitle));
        assertEquals("Your transaction ID: PT100001", text(result, R.id.txtViewTrans));
    }

    @Test
    public void payTabCardAskingForMigs3DSecurePaysOnceTheHolderConfirms() throws Exception {
        TransactionResultActivity result = payConfirmingTheCheck("5000000000000002");
        // This card goes through the migs route, with a form-encoded body in which the amount
        // 58.32 appears as 5832 and the expiry 12/30 as 3012.
        String body = server.receivedBodies.get(server.received.indexOf("POST /gateway/paytab/migs"));
        assertTrue(body, body.contains("vpc_Amount=5832&vpc_CardExp=3012&vpc_CardNum=5000000000000002"));
        assertEquals("Transaction successful", text(result, R.id.txtViewResultTitle));
        assertEquals("Your transaction ID: PT100001", text(result, R.id.txtViewTrans));
    }

    @Test
    public void payPalExpressStartsFromTheCartAndBringsBackTheSavedAddress() {
        launchSignedIn();
        // With nothing in the cart the start request fails, and its error carries the server's
        // message.
        assertEquals("Your shopping cart is empty", ((SimiError) request(new StartExpressModel())).getMessage());

        addToCart("Summer Dress");
        SimiCollection start = (SimiCollection) request(new StartExpressModel());
        assertTrue(server.received.contains("GET /" + StoreServer.CONNECTOR + "ppexpressapis/start?store_id=1&currency=USD"));
        // The start reply gives the express page URL, with a token and an amount in its query.
        String url = (String) start.getDataWithKey("url");
        assertTrue(url, url.startsWith(server.getBaseUrl() + "gateway/paypal/express?token=EC-"));
        assertTrue(url, url.endsWith("&amount=52.92"));
        // No address chosen at checkout yet: the one PayPal brings back is to be reviewed.
        assertEquals(true, start.getDataWithKey("review_address"));

        // After the start, the address model returns both addresses as AddressEntity objects.
        SimiCollection addresses = (SimiCollection) request(new AddressExpressModel());
        assertEquals("12 Market Street", ((AddressEntity) addresses.getDataWithKey("shipping_address")).getStreet());
        assertEquals("San Francisco", ((AddressEntity) addresses.getDataWithKey("billing_address")).getCity());
    }
}
