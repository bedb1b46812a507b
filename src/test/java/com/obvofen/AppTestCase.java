package com.obvofen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.MainActivity;
import com.obvofen.core.splash.SplashActivity;
import com.obvofen.stub.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: the store server stand-in on a free port, the app pointed at it
 * through its settings, started from the launcher; views are tapped and the looper run until the
 * replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    protected StoreServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        server = new StoreServer().start();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.getBaseUrl())
                .putString("dashboard_url", server.getBaseUrl() + StoreServer.DASHBOARD)
                .putString("store_listing_url", server.getBaseUrl() + "store-listing")
                .putString("video_thumbnail_url", server.getBaseUrl() + "video-thumbnails/")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app from its launcher and returns the main screen once it has settled. */
    protected MainActivity launch() {
        return launch(new Intent());
    }

    /** As launch(), with the launch intent's extras (a notification's, say). */
    protected MainActivity launch(Intent launchIntent) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent).setup();
        settle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until the app has nothing left to do: no task due and no request to
     * the server for a few rounds, and at least a second of the app's clock. Each round lets 50 ms
     * pass and draws the screen, as frames would, so that animations (the drawer's) end and
     * delayed tasks run.
     */
    protected void settle() {
        int quiet = 0;
        int seen = -1;
        for (int round = 0; round < 400 && (quiet < 4 || round < 20); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity != null) {
                activity.getWindow().getDecorView().draw(new Canvas());
            }
            int received = server.received.size();
            quiet = received == seen ? quiet + 1 : 0;
            seen = received;
            sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until the condition holds, or fails after ten seconds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The page on top of the main screen. */
    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Chooses the bottom bar's item, as a tap on it would. */
    protected void tapBottom(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        settle();
    }

    /** Clicks the view as a tap would, then lets the app settle. */
    protected void tap(View view) {
        assertNotNull("nothing to tap", view);
        view.performClick();
        settle();
    }

    /** Taps the shown text, through the nearest view around it that takes taps. */
    protected void tapShownText(String text) {
        tapShownText(activity.getWindow().getDecorView(), text);
    }

    /** As tapShownText(text), for a text shown under root. */
    protected void tapShownText(View root, String text) {
        View view = null;
        for (TextView shown : texts(root)) {
            if (view == null && text.equals(shown.getText().toString().trim())) {
                view = shown;
            }
        }
        assertNotNull("no text " + text + " among " + shownTexts(), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The first shown view of the screen whose text equals text, or null. */
    protected TextView findText(String text) {
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** The texts the screen shows, in view order. */
    protected List<String> shownTexts() {
        List<String> result = new ArrayList<>();
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (view.getText().length() > 0) {
                result.add(view.getText().toString());
            }
        }
        return result;
    }

    /** The shown text views under root, in view order. */
    protected static List<TextView> texts(View root) {
        List<TextView> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(View view, List<TextView> result) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            result.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
