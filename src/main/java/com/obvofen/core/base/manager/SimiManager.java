/*
 * Keeps one shared manager that routes the app's screen changes and UI signals. Each
 * screen-opening method wraps its optional data map in SimiData and builds a fragment through that
 * fragment's newInstance factory. It then hands the fragment to one of three placement helpers.
 * replaceFragment swaps the page and addFragment stacks on top of it. replacePopupFragment shows a
 * popup on tablets and falls back to a plain replace elsewhere. Other methods broadcast state
 * changes such as the cart count, menu visibility and sign-in as named SimiEvent events with a
 * small map payload, and setCurrentActivity must be called before any method that starts an
 * activity.
 */
package com.obvofen.core.base.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;

import com.obvofen.core.MainActivity;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.Config;
import com.obvofen.core.defaulttheme.catalog.category.fragment.CategoryFragment;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.CategoryDetailFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.CartFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ReviewOrderFragment;
import com.obvofen.core.defaulttheme.checkout.fragment.ThankYouFragment;
import com.obvofen.core.defaulttheme.cms.CmsFragment;
import com.obvofen.core.defaulttheme.customer.fragment.AddressBookDetailFragment;
import com.obvofen.core.defaulttheme.customer.fragment.AddressBookFragment;
import com.obvofen.core.defaulttheme.customer.fragment.CustomerFragment;
import com.obvofen.core.defaulttheme.customer.fragment.ListOfChoiceFragment;
import com.obvofen.core.defaulttheme.customer.fragment.OrderHistoryDetailFragment;
import com.obvofen.core.defaulttheme.customer.fragment.OrderHistoryFragment;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.core.defaulttheme.device.fragment.NotificationHistoryFragment;
import com.obvofen.core.defaulttheme.home.fragment.HomeFragment;
import com.obvofen.core.defaulttheme.notification.WebviewFragment;
import com.obvofen.core.defaulttheme.setting.fragment.SettingAppFragment;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.network.request.SimiRequestQueue;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.GoogleAnalyticsEntity;
import com.obvofen.core.splash.entity.StoreViewAddressEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;
import com.obvofen.core.splash.entity.StoreViewCheckoutEntity;
import com.obvofen.core.splash.entity.StoreViewCustomerEntity;
import com.obvofen.core.splash.entity.StoreViewEntity;
import com.obvofen.core.splash.entity.StoreViewTaxEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class SimiManager {

    private static SimiManager instance;

    /**
     * Created lazily on first call; after refresh() clears it, the next call builds a new manager
     * with a new, already started request queue.
     */
    public static SimiManager getInstance() {
        if (instance == null) {
            instance = new SimiManager();
        }
        return instance;
    }

    /**
     * Created and started in the constructor, so every manager that getInstance returns has a
     * running queue.
     */
    private SimiRequestQueue mRequestQueue;
    private AppCompatActivity mCurrentActivity;
    /**
     * Only stored and returned here; no method in this class uses it, and it stays null until
     * setChildFragment is called.
     */
    private FragmentManager mChildManager;
    /**
     * Activity class that changeStoreView starts; while it is null, changeStoreView and refreshApp
     * do nothing.
     */
    private Class mSplashClass;

    /**
     * Drops the singleton and resets the config and store-view entity singletons. References
     * already held keep pointing at the old manager, and the next manager starts with no current
     * activity or splash class, so those setters must be called again.
     */
    public void refresh() {
        instance = null;
        Config.getInstance().refresh();
        StoreViewBaseEntity.getInstance().refresh();
        AppConfigThemeEntity.getInstance().refresh();
        GoogleAnalyticsEntity.getInstance().refresh();
        StoreViewAddressEntity.getInstance().refresh();
        StoreViewCatalogEntity.getInstance().refresh();
        StoreViewCheckoutEntity.getInstance().refresh();
        StoreViewCustomerEntity.getInstance().refresh();
        StoreViewEntity.getInstance().refresh();
        StoreViewTaxEntity.getInstance().refresh();
    }

    private SimiManager() {
        initRequestQueue();
    }

    private void initRequestQueue() {
        mRequestQueue = new SimiRequestQueue();
        mRequestQueue.start();
    }

    /**
     * Sends analytics as a SimiEvent instead of calling a tracking library; listeners of this
     * event name receive the event_name, property and value keys.
     */
    public void trackWithMixPanel(String event, String property, String value) {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("event_name", event);
        hmData.put("property", property);
        hmData.put("value", value);
        SimiEvent.dispatchEvent("obvofen.analytics.event", hmData);
    }

    /**
     * Uses a different event name from the three-string overload. A null property still puts the
     * property key in the map, mapped to null, so listeners can test for it.
     */
    public void trackWithMixPanel(String event, JSONObject property) {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("event_name", event);
        if (property != null) {
            hmData.put("property", property.toString());
        } else {
            hmData.put("property", null);
        }
        SimiEvent.dispatchEvent("obvofen.analytics.property", hmData);
    }

    /**
     * Replaces the current page with no data; backToHomeFragment relies on this after clearing the
     * back stack.
     */
    public void openHome() {
        HomeFragment fragment = HomeFragment.newInstance();
        replaceFragment(fragment, null);
    }

    public void openNotificationHistory(){
        NotificationHistoryFragment fragment = NotificationHistoryFragment.newInstance();
        replaceFragment(fragment, null);
    }

    public void openSetting() {
        SettingAppFragment fragment = SettingAppFragment.newInstance();
        replaceFragment(fragment, null);
    }

    /**
     * Goes through the popup path, so tablets show order history as a popup and phones as a full
     * page.
     */
    public void openOrderHistory() {
        OrderHistoryFragment fragment = OrderHistoryFragment.newInstance();
        replacePopupFragment(fragment, null);
    }

    /**
     * A null map gives the factory a null SimiData. The fragment is added on top instead of
     * replacing, so the previous page stays below it.
     */
    public void openCategory(HashMap<String, Object> hm) {

        SimiData data = null;

        if (hm != null) {
            data = new SimiData(hm);
        }
        CategoryFragment fragment = CategoryFragment.newInstance(data);
        addFragment(fragment, hm);
    }

    public void openCMSPage(HashMap<String, Object> hm) {
        SimiData data = null;
        if (hm != null) {
            data = new SimiData(hm);
        }
        CmsFragment fragment = CmsFragment.newInstance(data);
        replacePopupFragment(fragment, hm);
    }

    /**
     * Unlike openCategory and openCMSPage, hm is wrapped as-is without a null check.
     */
    public void openCategoryDetail(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        CategoryDetailFragment fragment = CategoryDetailFragment.newInstance(data);
        replaceFragment(fragment, hm);
    }

    /**
     * Added on top like categories, so backing out of a product returns to the list beneath.
     */
    public void openProductDetail(HashMap<String, Object> hm) {
        SimiData data = new SimiData(hm);

        ProductFragment fragment = ProductFragment.newInstance(data);

        addFragment(fragment, hm);
    }

    /**
     * Address book, address detail, thank-you, list-of-choice, sign-in, order-detail and customer
     * pages all use the popup path, which only tablets display as a popup.
     */
    public void openAddressBook(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        AddressBookFragment fragment = AddressBookFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    public void openAddressBookDetail(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        AddressBookDetailFragment fragment = AddressBookDetailFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    public void openThankyouPage(HashMap<String, Object> hm) {
        SimiData data = new SimiData(hm);

        ThankYouFragment fragment = ThankYouFragment.newInstance(data);
        replacePopupFragment(fragment, hm);
    }

    public void openListOfChoice(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);
        ListOfChoiceFragment fragment = ListOfChoiceFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    /**
     * Review order and cart always use a full replace, even on tablets.
     */
    public void openReviewOrder(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        ReviewOrderFragment fragment = ReviewOrderFragment.newInstance(data);

        replaceFragment(fragment, hm);
    }

    public void openSignIn(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        SignInFragment fragment = SignInFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    public void openOrderHistoryDetail(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        OrderHistoryDetailFragment fragment = OrderHistoryDetailFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    public void openCustomerPage(HashMap<String, Object> hm) {

        SimiData data = new SimiData(hm);

        CustomerFragment fragment = CustomerFragment.newInstance(data);

        replacePopupFragment(fragment, hm);
    }

    public void openCartPage() {

        CartFragment fragment = CartFragment.newInstance();

        replaceFragment(fragment, null);
    }

    /**
     * The raw map also goes to the placement helper next to the wrapped SimiData.
     */
    public void openWebviewPage(HashMap<String, Object> hm){
        SimiData data = new SimiData(hm);
        WebviewFragment fragment = WebviewFragment.newInstance(data);
        replaceFragment(fragment,hm);
    }

    /**
     * Loads the class by name and builds it through its public no-argument constructor. With data,
     * it calls the first declared method named newInstance with a new SimiData, shows the fragment
     * that call returns, and stops. Without data, it shows the constructed object itself, which
     * must be a SimiFragment. Reflection failures are printed and nothing is shown; a blank or
     * invalid name does nothing.
     */
    public void openFragmentWithClassName(String className, HashMap<String, Object> hmData) {
        if (Utils.validateString(className)) {
            try {
                Class<?> fClass = Class.forName(className);
                Object object = fClass.getConstructor().newInstance();
                if (hmData != null) {
                    // getDeclaredMethods skips inherited methods and returns them in no set order,
                    // so with several newInstance overloads the one picked is not fixed. The
                    // chosen one must take exactly one SimiData argument.
                    Method[] methods = fClass.getDeclaredMethods();
                    if(methods != null){
                        for (int i = 0; i < methods.length; i++) {
                            Method method = methods[i];
                            String methodName = method.getName();
                            if(Utils.validateString(methodName)){
                                if(methodName.equals("newInstance")){
                                    // The constructed object is passed as the receiver; for a
                                    // static factory the receiver is ignored.
                                    SimiFragment fragment = (SimiFragment) method.invoke(object, new SimiData(hmData));
                                    replaceFragment(fragment, hmData);
                                    // Returns after the first match; if no method is named
                                    // newInstance, nothing is opened.
                                    return;
                                }
                            }
                        }
                    }

                } else {
                    SimiFragment fragment = (SimiFragment) object;
                    replaceFragment(fragment, hmData);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the count in DataLocal before dispatching, so any listener reading
     * DataLocal.cartQuantity sees the new value. The count stays a string throughout.
     */
    public void onUpdateCartQty(String count) {
        DataLocal.cartQuantity = count;

        HashMap<String, Object> hm = new HashMap<>();
        hm.put("cart_qty", count);

        SimiEvent.dispatchEvent("obvofen.update_cartqty", hm);
    }

    public void showCartLayout(boolean show) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("show_cart_layout", show);
        SimiEvent.dispatchEvent("obvofen.show.cart", hm);
    }

    /**
     * Each of the following menu signals uses its own event name and key: show_menu_top, is_show,
     * is_checkout, and disable for both the left and top menus.
     */
    public void showMenuTop(boolean isShow) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("show_menu_top", isShow);
        SimiEvent.dispatchEvent("obvofen.show.menutop", hm);
    }

    /**
     * A null map becomes an empty one, so listeners always receive a map.
     */
    public void notifySignInState(HashMap<String, Object> hm) {
        if (hm == null) {
            hm = new HashMap<>();
        }
        SimiEvent.dispatchEvent("obvofen.signin", hm);
    }

    public void openMenuLeft(boolean isOpen) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("is_show", isOpen);
        SimiEvent.dispatchEvent("obvofen.show.menuleft",
                hm);
    }

    public void enableMenuCheckoutMode(boolean isEnable) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("is_checkout", isEnable);
        SimiEvent.dispatchEvent("obvofen.menu.checkout", hm);
    }

    public void disableMenuLeft(boolean isDisable) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("disable", isDisable);
        SimiEvent.dispatchEvent("obvofen.menu.left.disable", hm);
    }

    public void disableMenuTop(boolean isDisable) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("disable", isDisable);
        SimiEvent.dispatchEvent("obvofen.menu.top.disable", hm);
    }

    /**
     * Carries the current intent's extras over to MainActivity. CLEAR_TOP finishes the activities
     * above an existing MainActivity in the task instead of stacking a second copy.
     */
    public void toMainActivity() {
        Intent i = new Intent(mCurrentActivity, MainActivity.class);
        Bundle extras = mCurrentActivity.getIntent().getExtras();
        if (extras != null) {
            i.putExtras(extras);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mCurrentActivity.startActivity(i);
    }

    /**
     * Builds the intent from the application context but starts it from the current activity, so
     * the current activity must be set.
     */
    public void changeStoreView() {
        if (mSplashClass != null) {
            Intent intent = new Intent(mCurrentActivity.getApplicationContext(),
                    mSplashClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mCurrentActivity.startActivity(intent);
        }
    }

    /**
     * Only delegates, so it has no effect when no splash class is set.
     */
    public void refreshApp() {
        changeStoreView();
    }

    /**
     * Fades are built only on API 20 and up; on older versions a null fade is passed. One Fade
     * object of 500 ms serves as both the enter and the exit transition.
     */
    public void replaceFragment(SimiFragment fragment, HashMap<String, Object> hmData) {
        Fade fade = null;
        if (Build.VERSION.SDK_INT > 19) {
            fade = new Fade();
            fade.setDuration(500);
            fragment.setEnterTransition(fade);
            fragment.setExitTransition(fade);
        }
        PageManager.getInstance().replaceFragment(fragment, null, null, fade, 300, hmData);

    }

    /**
     * DataLocal.isTablet alone decides between popup and full-page display.
     */
    public void replacePopupFragment(SimiFragment fragment, HashMap<String, Object> hmData) {
        if (DataLocal.isTablet) {
            PageManager.getInstance().replacePopupFragment(fragment, hmData);
        } else {
            replaceFragment(fragment, hmData);
        }
    }

    /**
     * Same transition setup as replaceFragment, but PageManager adds the fragment and keeps the
     * previous one underneath.
     */
    public void addFragment(SimiFragment fragment, HashMap<String, Object> hmData) {

        Fade fade = null;
        if (Build.VERSION.SDK_INT > 19) {
            fade = new Fade();
            fade.setDuration(500);
            fragment.setEnterTransition(fade);
            fragment.setExitTransition(fade);
        }
        PageManager.getInstance().addFragment(fragment, null, null, fade, 300, hmData);
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. An
     * IllegalStateException from the pop is caught so that home still opens.
     */
    public void backToHomeFragment() {
        try {
            PageManager.getInstance().getManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Tablets may be showing a popup from replacePopupFragment, which the back-stack pop does
        // not close, so it is removed explicitly.
        if (DataLocal.isTablet) {
            PageManager.getInstance().removeDialog();
        }
        openHome();
    }

    public SimiRequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Also passes the activity to the SDK Manager, so both singletons use the same activity.
     */
    public void setCurrentActivity(AppCompatActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
        Manager.getInstance().setCurrentActivity(mCurrentActivity);
    }

    public void setChildFragment(FragmentManager childFragment) {
        this.mChildManager = childFragment;
    }

    public FragmentManager getChilFragmentManager() {
        return mChildManager;
    }

    public Class getSplashClass() {
        return mSplashClass;
    }

    public void setSplashClass(Class mSplashClass) {
        this.mSplashClass = mSplashClass;
    }


}
