/*
 * Exercises the models' request path and the event bus against the StoreServer that AppTestCase
 * starts before each test. request() attaches both callbacks, which record the outcome in shared
 * fields, then runs the looper until either one has fired. The before-method runs after the base
 * class's startServer (JUnit runs a superclass's @Before first), so the server URLs are already
 * saved when it refreshes SimiManager and sets a fresh activity as current. The event test
 * registers a receiver and checks what dispatchEvent hands to it.
 */
package com.obvofen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.obvofen.AppTestCase;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The models' requests through the request queue to the store server stand-in, and the events.
 */
public class FrameworkTest extends AppTestCase {

    private SimiCollection mCollection;
    private SimiError mError;
    /**
     * Set by both callbacks, so waitFor stops on a reply of either kind, and only the field for
     * the callback that fired is filled.
     */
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
        // The reply comes back asynchronously, so waitFor idles the main looper for up to ten
        // seconds and fails the test if neither callback has fired by then.
        model.request();
        waitFor("the reply", () -> isAnswered);
    }

    @Test
    public void serverErrorGoesToTheFailListener() {
        SimiModel model = new SimiModel();
        // StoreServer serves nothing at this path, so the reply goes to the fail listener with
        // code 404 and a message naming the path with a leading slash.
        model.setUrlAction("simiconnector/rest/v2/nothing");
        request(model);
        assertEquals(404, mError.getCode());
        assertEquals("No such resource: /simiconnector/rest/v2/nothing", mError.getMessage());
    }

    @Test
    public void listenersGetAndChangeTheCallersMap() {
        final ArrayList<HashMap<String, Object>> seen = new ArrayList<>();
        // The receiver unwraps the SimiData parcelable stored under "entity" in the "data" bundle
        // extra, records its map, and then writes "answer" into that map.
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
        // assertSame proves the listener gets the caller's own map and not a copy. No looper is
        // run between dispatch and these asserts, so the receiver must already have run inside
        // dispatchEvent.
        assertSame(map, seen.get(0));
        assertEquals(42, map.get("answer"));
    }
}
