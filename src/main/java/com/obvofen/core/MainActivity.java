/*
 * Hosts the app's single main screen and routes most of its work through SimiEvent and the
 * SimiManager and PageManager singletons. If the theme config JSON is missing, onCreate only asks
 * SimiManager to reload the store view and builds nothing. Otherwise it sets the layout, registers
 * a connectivity receiver, fixes orientation and status bar colour, and gives PageManager the
 * fragment container. On first creation it may start location, sign-in and a store version check.
 * Notification handling is registered only from the location callback. Several events pass a
 * HashMap that listeners may change before this class reads it back, as the back-press action
 * does. The static isActive flag is true from create or resume until pause or destroy.
 */
package com.obvofen.core;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SCLocation;
import com.obvofen.core.common.SCLocationCallBack;
import com.obvofen.core.common.SCPermissions;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.common.style.SimiDialog;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.controller.AutoSignInController;
import com.obvofen.core.defaulttheme.notification.NotificationCallBack;
import com.obvofen.core.defaulttheme.notification.NotificationEntity;
import com.obvofen.core.defaulttheme.notification.NotificationPopup;
import com.obvofen.core.defaulttheme.notification.SCRegistrationIntentService;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    private SimiDialog mCloseAppDialog;
    /**
     * Holds the most recently shown notification popup.
     */
    private AlertDialog alertDialogNotification = null;
    /**
     * Kept so a repeated disconnect broadcast does not stack a second offline dialog while one is
     * still showing.
     */
    private AlertDialog networkDialog;

    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * activity.
     */
    public static boolean isActive = false;
    /**
     * Null until getLocation runs; onStop disconnects it only when it exists.
     */
    private SCLocation scLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null theme JSON means the config is not loaded, so no layout, receiver or page setup
        // happens in this branch.
        if (AppConfigThemeEntity.getInstance().getJSONObject() == null) {
            SimiManager.getInstance().refresh();
            SimiManager.getInstance().setCurrentActivity(this);
            SimiManager.getInstance().changeStoreView();
        } else {
            setContentView(R.layout.core_main_activity);
            // Only this branch registers the receiver, so onDestroy finds mNetworkReceiver null
            // after the reload branch and skips unregistering.
            registerNetworkStatus();
            SimiManager.getInstance().setCurrentActivity(this);

            if (DataLocal.isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // setStatusBarColor exists from Lollipop on; clearing the translucent flag and adding
            // the bar-background flag lets the colour show. Only a colour string that passes
            // Utils.validateString is parsed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                String statusBarColor = AppConfigThemeEntity.getInstance().getStatusBarColor();
                if (Utils.validateString(statusBarColor)) {
                    window.setStatusBarColor(Color.parseColor(statusBarColor));
                }
            }

            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put("rootView", findViewById(android.R.id.content));
            // Listeners get the content view before its background is set and before pages can be
            // opened.
            SimiEvent.dispatchEvent("com.obvofen.rootview", hmData);
            findViewById(android.R.id.content).setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
            // PageManager needs both the container id and the fragment manager before any page is
            // opened into R.id.container.
            PageManager.getInstance().setContainerId(R.id.container);
            PageManager.getInstance().setManager(getSupportFragmentManager());
            // Menu
            initMenu();

            // A non-null bundle means the activity is being recreated, for example after rotation,
            // so permission, sign-in and version work is not repeated.
            if (savedInstanceState == null) {
                // Because of the short circuit, requestPermission is called only when
                // shouldRequestPermission is set. getLocation runs here only when that call
                // returns false; onRequestPermissionsResult can also reach it for request code
                // 123987.
                if (DataLocal.shouldRequestPermission && !SCPermissions.getInstance().requestPermission()) {
                    getLocation();
                }
                // A completed earlier sign-in is replayed by AutoSignInController. Otherwise the
                // locally stored cart quantity is pushed to SimiManager directly.
                if (DataPreferences.isSignInComplete()) {
                    this.autoSignIn();
                } else {
                    SimiManager.getInstance().onUpdateCartQty(DataLocal.cartQuantity);
                }

                if (DataLocal.isCheckVersion) {
                    new VersionAsync().execute();
                }
            }

            // Set here as well as in onResume, so the flag is already true during the first start.
            isActive = true;
            // Runs after setContentView, because it looks up the container view.
            initAppDirection();
        }

    }

    @Override
    protected void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when location was never requested on this instance, for example when the activity
        // was recreated.
        if (scLocation != null) {
            scLocation.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();

        // Unregistering matches the registration in onCreate; closeAllDialog then lets listeners
        // dismiss their own dialogs.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }

        closeAllDialog();
    }

    @Override
    public void onBackPressed() {
        // With no fragment manager set, the back press is ignored entirely.
        if (PageManager.getInstance().getManager() != null) {
            // 3: default back handling, 1: ask before closing the app
            int action = 3;
            // One entry left means the last page is showing, so the default becomes asking before
            // leaving the app.
            if (PageManager.getInstance().getManager().getBackStackEntryCount() == 1) {
                action = 1;
            }
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.ACTIVITY.BACK_ACTION, action);
            // Listeners may overwrite BACK_ACTION in hmData. The value read back after dispatch
            // decides, and any value other than 3 or 1 consumes the press with no effect.
            SimiEvent.dispatchEvent("obvofen.activity.back.press", hmData);
            switch ((Integer) hmData.get(KeyData.ACTIVITY.BACK_ACTION)) {
                case 3:
                    super.onBackPressed();
                    break;
                case 1:
                    showConfirmExitApp();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<String, Object> hmData = new HashMap<>();
        // The result Intent can be null when the started activity returned no data, so listeners
        // must allow for that.
        hmData.put(KeyData.ACTIVITY.INTENT, data);
        hmData.put(KeyData.ACTIVITY.REQUEST_CODE, requestCode);
        hmData.put(KeyData.ACTIVITY.RESULT_CODE, resultCode);
        // The request code is part of the event name, so code 100 is dispatched as
        // "obvofen.activity.result.100" and listeners subscribe per code.
        SimiEvent.dispatchEvent("obvofen.activity.result." + requestCode, hmData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permissions exist only from Marshmallow on. Each request code checks the current
        // grant state through SCPermissions rather than reading grantResults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 123987) {
                if (SCPermissions.getInstance().isAccessLocation()) {
                    getLocation();
                } else {
                    // The rationale flag is false once the user has chosen not to be asked again,
                    // letting showErrorMessage pick its wording.
                    SCPermissions.getInstance().showErrorMessage(shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION"), SimiTranslator.getInstance().translate("Without LOCATION permission you are unable to use some feature"));
                }
            }

            if (requestCode == 2684) {
                // Both READ and WRITE contacts must be granted before the invitation event fires;
                // if either is missing, the error message is shown.
                if (SCPermissions.getInstance().grantedPermission("android.permission.READ_CONTACTS") && SCPermissions.getInstance().grantedPermission("android.permission.WRITE_CONTACTS")) {
                    SimiEvent.dispatchEvent("obvofen.facebook.send.invitation", null);
                } else {
                    SCPermissions.getInstance().showErrorMessage(shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS"), SimiTranslator.getInstance().translate("Without READ CONTACTS permission you are unable to use invite friends feature"));
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void initMenu() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by a swipe. The "com.obvofen.menu" listeners
        // receive the drawer layout and decide what it shows.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.closeDrawer(findViewById(R.id.navigation_drawer));

        HashMap<String, Object> hm_event_menu_top = new HashMap<>();
        hm_event_menu_top.put("main_view", drawerLayout);
        SimiEvent.dispatchEvent("com.obvofen.menu", hm_event_menu_top);
    }

    private void initAppDirection() {
        FrameLayout flMain = (FrameLayout) findViewById(R.id.container);
        // Only the fragment container takes the store view's direction; the rest of the window
        // keeps its own.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            flMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            flMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void autoSignIn() {
        AutoSignInController controller = new AutoSignInController();
        controller.onStart();
    }

    private void registerNotification() {
        Intent itRegistration = new Intent(this, SCRegistrationIntentService.class);
        // Starts the registration service, then listens for notification events.
        startService(itRegistration);
        // The HashMap given to dispatchEvent arrives as the SimiData parcelable "entity" inside
        // the intent's "data" bundle, which is how showPendingNotification's "notification_entity"
        // is read back here.
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bData = intent.getBundleExtra("data");
                SimiData simiData = bData.getParcelable("entity");
                HashMap<String, Object> hmData = simiData.getData();
                NotificationEntity notificationEntity = (NotificationEntity) hmData.get("notification_entity");
                if (notificationEntity != null) {
                    // A popup entity is shown as a dialog; any other entity is opened straight
                    // away as a product, a category or a URL.
                    if (notificationEntity.isShowPopup()) {
                        showNotificationPopup(notificationEntity);
                    } else {
                        openNotification(notificationEntity);
                    }
                    // The read-state update is sent when "is_checkout" is absent or false. For
                    // example, an event with is_checkout true opens the notification but sends
                    // nothing.
                    if (!hmData.containsKey("is_checkout")
                            || (hmData.containsKey("is_checkout") && !(Boolean) hmData.get("is_checkout"))) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("notice_id", notificationEntity.getID());
                            params.put("notice_history_id", notificationEntity.getData("notice_history_id"));
                            requestUpdateNotification(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Must be registered before showPendingNotification dispatches on the same event name, or
        // the launch notification would go unheard.
        SimiEvent.registerEvent("com.obvofen.localnotification", receiver);
        showPendingNotification();
    }

    /**
     * Handles a notification that launched the activity. Its JSON sits in the "NOTIFICATION_DATA"
     * extra and is replayed through the same event as live notifications. Malformed JSON is logged
     * and dropped.
     */
    private void showPendingNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String notificationData = extras.getString("NOTIFICATION_DATA");
            if (Utils.validateString(notificationData)) {
                try {
                    JSONObject json = new JSONObject(notificationData);
                    NotificationEntity notificationEntity = new NotificationEntity();
                    notificationEntity.parse(json);
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("notification_entity", notificationEntity);
                    SimiEvent.dispatchEvent("com.obvofen.localnotification", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showNotificationPopup(final NotificationEntity notificationEntity) {
        // Dialogs must be built on the UI thread, and the event receiver is not assumed to run
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(MainActivity.this);
                // Each popup closes itself, not the newest one.
                final AlertDialog[] popup = new AlertDialog[1];
                NotificationPopup notificationPopup = new NotificationPopup(notificationEntity);
                notificationPopup.setCallBack(new NotificationCallBack() {
                    @Override
                    public boolean close() {
                        popup[0].dismiss();
                        return true;
                    }

                    @Override
                    public boolean show() {
                        popup[0].dismiss();
                        return false;
                    }
                });
                View contentView = notificationPopup.createView();
                alertBox.setView(contentView);
                // alertDialogNotification always points to the latest popup, while popup[0] stays
                // bound to this one.
                popup[0] = alertDialogNotification = alertBox.show();
            }
        });
    }

    private void openNotification(NotificationEntity notificationEntity) {
        // Any type other than PRODUCT_DETAIL or CATEGORY falls back to the URL handler.
        NotificationEntity.TYPE_OPEN type = notificationEntity.getType();
        if (type == NotificationEntity.TYPE_OPEN.PRODUCT_DETAIL) {
            openProductDetail(notificationEntity);
        } else if (type == NotificationEntity.TYPE_OPEN.CATEGORY) {
            openCategory(notificationEntity);
        } else {
            openWebview(notificationEntity);
        }
    }

    /**
     * Sends the notice id and history id to the devices endpoint. Both callbacks are empty, so
     * success and failure are ignored.
     */
    protected void requestUpdateNotification(JSONObject param) {
        SimiModel model = new SimiModel();
        // 2: PUT request
        model.setTypeMethod(2);
        model.setSuccessListener(new ModelSuccessCallBack() {

            @Override
            public void onSuccess(SimiCollection collection) {
            }
        });
        model.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError error) {

            }
        });
        model.setUrlAction("simiconnector/rest/v2/devices");
        model.setJSONBOdy(param);
        model.request();
    }

    private void openProductDetail(NotificationEntity notificationEntity) {
        String productId = notificationEntity.getProductID();
        // A blank product id opens nothing.
        if (Utils.validateString(productId)) {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("id", productId);
            SimiManager.getInstance().openProductDetail(hm);
        }
    }

    private void openCategory(NotificationEntity notificationEntity) {
        // A category with children opens the category list with CATEGORY keys. A leaf opens
        // category detail with CATEGORY_DETAIL keys and type CATE. A blank id or name is left out
        // of the map instead of being sent empty.
        if (notificationEntity.hasChild()) {
            String cateId = notificationEntity.getCategoryID();
            String cateName = notificationEntity.getCategoryName();
            HashMap<String, Object> hm = new HashMap<>();
            if (Utils.validateString(cateId)) {
                hm.put(KeyData.CATEGORY.CATEGORY_ID, cateId);
            }
            if (Utils.validateString(cateName)) {
                hm.put(KeyData.CATEGORY.CATEGORY_NAME, cateName);
            }
            SimiManager.getInstance().openCategory(hm);
        } else {
            String cateId = notificationEntity.getCategoryID();
            String cateName = notificationEntity.getCategoryName();
            HashMap<String, Object> hm = new HashMap<>();
            if (Utils.validateString(cateId)) {
                hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, cateId);
            }
            if (Utils.validateString(cateName)) {
                hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, cateName);
            }
            hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
            SimiManager.getInstance().openCategoryDetail(hm);
        }
    }

    private void openWebview(NotificationEntity notificationEntity) {
        String url = notificationEntity.getUrl();
        if (Utils.validateString(url)) {
            // The check looks for "http" anywhere in the string, so an "https" URL is kept
            // unchanged and only a URL with no scheme gets the prefix.
            if (!url.contains("http")) {
                url = "http://" + url;
            }
            // The store setting chooses between the in-app web page, marked as non-payment, and an
            // external viewer. If no app can handle the URL, an error is shown instead of the
            // activity crashing.
            if (StoreViewBaseEntity.getInstance().isOpenURLInApp()) {
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("url", url);
                hmData.put("is_payment", false);
                SimiManager.getInstance().openWebviewPage(hmData);
            } else {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    SimiNotify.getInstance().showError("Cannot open url in your device");
                }

            }
        }
    }

    /**
     * Created once and reused by registerNetworkStatus; onDestroy unregisters it.
     */
    private BroadcastReceiver mNetworkReceiver;

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs on registration with
     * the current state, and a device already offline at launch sees the warning at once.
     */
    private void registerNetworkStatus() {
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("SplashActivity", "************* NETWORK RECEIVER");
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(
                                    Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // No active network counts as offline, as does one that is neither connected
                    // nor connecting.
                    boolean isConnected = activeNetwork != null
                            && activeNetwork.isConnectedOrConnecting();

                    if (!isConnected) {
                        // A disconnect broadcast shows the dialog unless it is already showing.
                        showNetworkWarning();
                    }
                }
            };
        }

        registerReceiver(mNetworkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void showNetworkWarning() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reconnecting does not close this dialog; only its button does.
                if (networkDialog != null && networkDialog.isShowing()) {
                    return;
                }
                AlertDialog.Builder networkDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                String title = SimiTranslator.getInstance().translate("Warning") + "...";
                if (Utils.validateString(title)) {
                    networkDialogBuilder.setTitle(title);
                }

                String message = SimiTranslator.getInstance().translate("You are currently offline");
                networkDialogBuilder.setMessage(message);
                // The dialog cannot be dismissed by back or an outside tap, so the only way out is
                // the button. That button refreshes SimiManager and then finishes this activity.
                networkDialogBuilder.setCancelable(false);

                String msg = SimiTranslator.getInstance().translate("Try again later");
                networkDialogBuilder.setPositiveButton(
                        msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SimiManager.getInstance().refresh();
                                closeApp();
                            }
                        }
                );

                networkDialog = networkDialogBuilder.show();
            }
        });
    }

    private void closeApp() {
        // Finishes only this activity; no process exit is forced.
        this.finish();
    }

    private void showConfirmExitApp() {
        AlertDialog.Builder closeAppDialog = new AlertDialog.Builder(this);
        closeAppDialog.setTitle(SimiTranslator.getInstance().translate("CLOSE APPLICATION").toUpperCase());
        closeAppDialog.setMessage(SimiTranslator.getInstance().translate("Are you sure you want to exit") + "?");
        // Not cancelable, so back or an outside tap cannot dismiss it. OK dispatches
        // "com.obvofen.before.exit" so listeners can act before finish; CANCEL only closes the
        // dialog.
        closeAppDialog.setCancelable(false);
        closeAppDialog.setPositiveButton(SimiTranslator.getInstance().translate("OK").toUpperCase(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SimiEvent.dispatchEvent("com.obvofen.before.exit", null);
                finish();
            }
        });
        closeAppDialog.setNegativeButton(SimiTranslator.getInstance().translate("CANCEL").toUpperCase(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        closeAppDialog.show();
    }

    /**
     * Each call replaces scLocation with a new instance. The callback registers notification
     * handling whether or not location succeeded, so isError does not stop it.
     */
    private void getLocation() {
        scLocation = new SCLocation(this);
        scLocation.setCallBack(new SCLocationCallBack() {

            @Override
            public void getLocationComplete(boolean isError) {
                registerNotification();
            }
        });
        scLocation.connect();
    }

    /**
     * Loads the store listing page and reads its software version on a background thread. The URL
     * comes from the "config" preferences key "store_listing_url", falling back to the string
     * resource. It waits up to 30000 ms and takes the own text of the first div with itemprop
     * softwareVersion. It returns null on an IO failure or when no such element exists.
     */
    public class VersionAsync extends AsyncTask<Void, Void, String> {

        public VersionAsync() {
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                Document doc = Jsoup
                        .connect(getSharedPreferences("config", MODE_PRIVATE).getString("store_listing_url",
                                getString(R.string.config_store_listing_url)))
                        .timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                Elements elements = doc.select("div[itemprop=softwareVersion]");
                if (elements != null && elements.size() > 0) {
                    Element element = elements.first();
                    if (element != null) {
                        return element.ownText();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A screen closed while the check ran shows no dialog.
            if (!isFinishing() && !isDestroyed()) {
                checkAppVersionResult(result);
            }
        }
    }

    protected void checkAppVersionResult(String serverVerison) {
        Log.e("App Version", "current: " + serverVerison);
        // The versions are compared as exact strings, so any difference shows the dialog, not only
        // a newer store version. For example, "2.0" from the store against an installed "2.0.1"
        // still prompts. A null result shows nothing.
        if (serverVerison != null && !serverVerison.equals(getCurrentAppVersion())) {
            SimiDialog appVersionDialog = new SimiDialog(this);
            appVersionDialog.setCancelable(false);

            View view;
            LayoutInflater inflater = LayoutInflater.from(this);
            view = inflater.inflate(R.layout.core_dialog_update_version, null);
            appVersionDialog.setContentView(view);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(appVersionDialog.getWindow().getAttributes());
            // Stretches the dialog to the full screen width, keeping its other window attributes.
            lp.width = Utils.getScreenWidth();
            appVersionDialog.getWindow().setAttributes(lp);

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvTitle.setText(SimiTranslator.getInstance().translate("Update is available"));

            TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvMessage.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvMessage.setText(SimiTranslator.getInstance().translate("Update to continue using the app. Get more access to our latest features and improve security and and stability"));

            SimiButton btUpdate = (SimiButton) view.findViewById(R.id.bt_update);
            btUpdate.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
            btUpdate.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
            btUpdate.setText(SimiTranslator.getInstance().translate("Update now"));
            btUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tries the market URI first and falls back to the web store page when no app
                    // handles market links.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.obvofen.wafistore")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.obvofen.wafistore")));
                    }
                }
            });

            appVersionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Back pops the page stack and finishes the activity. Returning true for every
                    // key keeps all key presses from dismissing the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        PageManager.getInstance().getManager().popBackStack();
                        MainActivity.this.finish();
                    }
                    return true;
                }
            });

            appVersionDialog.show();
        }
    }

    protected String getCurrentAppVersion() {
        String currentVersion = "0.1.0";
        try {
            // The version is read through SimiManager's current activity, not this instance. When
            // the package lookup fails, "0.1.0" is returned.
            currentVersion = SimiManager.getInstance().getCurrentActivity().getPackageManager()
                    .getPackageInfo(
                            SimiManager.getInstance().getCurrentActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    protected void closeAllDialog() {
        // Has no dialog list of its own; closing is left to listeners of
        // "com.obvofen.close.dialog".
        SimiEvent.dispatchEvent("com.obvofen.close.dialog", null);
    }
}
