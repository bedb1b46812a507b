package com.obvofen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.obvofen.AppTestCase;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.model.AppConfigModel;
import com.obvofen.core.splash.model.StoreViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The models' requests through the request queue to the store server stand-in, and the events.
 */
public class FrameworkTest extends AppTestCase {

    private SimiCollection mCollection;
    private SimiError mError;
    private boolean isAnswered;

    @Before
    public void setUpActivity() {
        SimiManager.getInstance().refresh();
        SimiManager.getInstance().setCurrentActivity(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    private void request(SimiModel model) {
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mCollection = collection;
                isAnswered = true;
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mError = error;
                isAnswered = true;
            }
        });
        model.request();
        waitFor("the reply", () -> isAnswered);
    }

    @Test
    public void appConfigGivesEnabledPluginsAndTheme() {
        request(new AppConfigModel());
        assertNotNull(mCollection.getDataWithKey("list_sku"));
        assertNotNull(AppConfigThemeEntity.getInstance().getJSONObject());
        assertTrue(server.received.contains("GET /dashboard/app-configs/"));
    }

    @Test
    public void storeViewIsParsedInTheChosenCurrency() {
        DataPreferences.saveCurrency("EUR");
        request(new StoreViewModel());
        assertEquals("EUR", StoreViewBaseEntity.getInstance().getCurrencyCode());
        assertEquals("\u20ac", StoreViewBaseEntity.getInstance().getCurrencySymbol());
        assertFalse(StoreViewBaseEntity.getInstance().isRTL());
        assertEquals("1", DataPreferences.getStoreView());
        assertEquals("English", StoreViewBaseEntity.getInstance().getStoreName());
        assertTrue(server.received.get(0).endsWith("storeviews?currency=EUR"));
    }

    @Test
    public void serverErrorGoesToTheFailListener() {
        SimiModel model = new SimiModel();
        model.setUrlAction("simiconnector/rest/v2/nothing");
        request(model);
        assertEquals(404, mError.getCode());
        assertEquals("No such resource: /simiconnector/rest/v2/nothing", mError.getMessage());
    }

    @Test
    public void listenersGetAndChangeTheCallersMap() {
        final ArrayList<HashMap<String, Object>> seen = new ArrayList<>();
        SimiEvent.registerEvent("test.event", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = intent.getBundleExtra("data").getParcelable("entity");
                seen.add(data.getData());
                data.getData().put("answer", 42);
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        SimiEvent.dispatchEvent("test.event", map);
        assertSame(map, seen.get(0));
        assertEquals(42, map.get("answer"));
    }
}
