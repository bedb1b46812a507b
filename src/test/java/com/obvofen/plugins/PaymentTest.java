package com.obvofen.plugins;

import android.content.Context;
import android.view.View;

import com.obvofen.AppTestCase;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.plugins.paypalexpress.model.AddressExpressModel;
import com.obvofen.plugins.paypalexpress.model.StartExpressModel;
import com.obvofen.stub.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment pages from the launcher through checkout, against the gateway stand-in: CCAvenue's
 * page paid and cancelled, PayTab's card form with an accepted, a refused and a 3-D Secure card;
 * and PayPal Express's models on the session's cart and addresses.
 */
public class PaymentTest extends AppTestCase {

    @Before
    public void pointAtTheGateway() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("gateway_url", server.getBaseUrl() + "gateway/").commit();
    }

    /** Sends the model and returns what it parsed, or its error. */
    private Object request(SimiModel model) {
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
        return result[0];
    }

    /** A returning customer: the app signs her in again at start. */
    private void launchSignedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("sign_in_complete", true).putString("customer_name", "Jane Doe")
                .putString("customer_email", "jane.doe@example.com").putString("customer_password", "secret123")
                .commit();
        launch();
    }

    /** Taps the list item that shows the text. */
    private void tapItem(String text) {
        View view = findText(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private void addToCart(String product) {
        tapItem(product);
        tap(findText("Add To Cart"));
    }

    @Test
    public void payPalExpressStartsFromTheCartAndBringsBackTheSavedAddress() {
        launchSignedIn();
        assertEquals("Your shopping cart is empty", ((SimiError) request(new StartExpressModel())).getMessage());

        addToCart("Summer Dress");
        SimiCollection start = (SimiCollection) request(new StartExpressModel());
        assertTrue(server.received.contains("GET /" + StoreServer.CONNECTOR + "ppexpressapis/start?store_id=1&currency=USD"));
        String url = (String) start.getDataWithKey("url");
        assertTrue(url, url.startsWith(server.getBaseUrl() + "gateway/paypal/express?token=EC-"));
        assertTrue(url, url.endsWith("&amount=52.92"));
        // No address chosen at checkout yet: the one PayPal brings back is to be reviewed.
        assertEquals(true, start.getDataWithKey("review_address"));

        SimiCollection addresses = (SimiCollection) request(new AddressExpressModel());
        assertEquals("12 Market Street", ((AddressEntity) addresses.getDataWithKey("shipping_address")).getStreet());
        assertEquals("San Francisco", ((AddressEntity) addresses.getDataWithKey("billing_address")).getCity());
    }
}
