/*
 * Builds and drives a bottom navigation bar through the app's event bus. The constructor registers
 * three receivers. The menu event carries a main view; it inflates the bar, builds five default
 * items, lets listeners edit that list, turns the list into menu items, lays the cart badge over
 * the Cart item and mounts the bar in main_view. The open-page event shows or hides the bar by
 * screen name, and the cart-quantity event updates the badge. Both of those receivers use the
 * views created on the menu event, so that event must arrive first.
 */
package com.obvofen.core.defaulttheme.menu.bottom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.fragment.MyAccountFragment;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuBottom {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Set only in addMenuBottom; it must exist before any open-page event arrives, because that
     * receiver uses it directly.
     */
    protected BottomNavigationView mBottomNavigation;
    /**
     * The default list from initItems, offered to listeners of the items event before it is turned
     * into menu items.
     */
    protected ArrayList<MenuBottomItem> mBottomItems;
    /**
     * Null until initItems runs; the cart-quantity receiver skips updates while it is null.
     */
    protected TextView tvCartQty;

    /**
     * Registers all three receivers at once. No views exist yet, so nothing is shown until a menu
     * event supplies a main view.
     */
    public MenuBottom() {
        registerInitMenuBottomEvent();
        registerOpenPageEvent();
        registerUpdateCartQtyEvent();
    }

    /**
     * Builds the bar only when the event data has a View under main_view. The intent must carry a
     * data bundle holding a SimiData entity.
     */
    protected void registerInitMenuBottomEvent() {
        BroadcastReceiver initMenuBottomReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getBundleExtra("data");
                SimiData data = (SimiData) b.getParcelable("entity");
                HashMap<String, Object> hmData = data.getData();
                if (hmData.containsKey("main_view")) {
                    View main_view = (View) hmData.get("main_view");
                    MenuBottom.this.addMenuBottom(main_view);
                }
            }
        };
        SimiEvent.registerEvent("com.obvofen.menu", initMenuBottomReceiver);
    }

    /**
     * Shows the bar on the five screens accepted by isPageInMenuBottom and hides it elsewhere. An
     * empty or invalid screen name leaves visibility unchanged.
     */
    protected void registerOpenPageEvent() {
        BroadcastReceiver openPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getBundleExtra("data");
                SimiData data = (SimiData) b.getParcelable("entity");
                HashMap<String, Object> hmData = data.getData();
                if (hmData.containsKey("screen_name")) {
                    String screenName = (String) hmData.get("screen_name");
                    if (Utils.validateString(screenName)) {
                        if (MenuBottom.this.isPageInMenuBottom(screenName)) {
                            mBottomNavigation.setVisibility(View.VISIBLE);
                        } else {
                            mBottomNavigation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        SimiEvent.registerEvent("com.obvofen.fragment.open", openPageReceiver);
    }

    /**
     * A cart_qty that is empty or invalid, or that parses to zero or less, hides the badge. The
     * raw string is displayed, so "3" shows 3 and "0" hides the badge.
     */
    protected void registerUpdateCartQtyEvent() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getBundleExtra("data");
                SimiData data = (SimiData) b.getParcelable("entity");
                HashMap<String, Object> hmData = data.getData();
                if (hmData.containsKey("cart_qty")) {
                    String cart_qty = (String) hmData.get("cart_qty");
                    if (tvCartQty != null) {
                        if (!Utils.validateString(cart_qty)) {
                            tvCartQty.setVisibility(View.GONE);
                        } else {
                            int qty = Utils.parseInt(cart_qty);
                            if (qty > 0) {
                                tvCartQty.setVisibility(View.VISIBLE);
                                tvCartQty.setText(cart_qty);
                            } else {
                                tvCartQty.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        };
        SimiEvent.registerEvent("obvofen.update_cartqty", receiver);
    }

    /**
     * Order matters: mContext and mInflater must be set before initItems uses them, and the list
     * must be built and offered to listeners before the menu items are created from it.
     */
    protected void addMenuBottom(View main_view) {
        mContext = SimiManager.getInstance().getCurrentActivity();
        mInflater = LayoutInflater.from(mContext);

        View menuBottomView = mInflater.inflate(R.layout.core_menubottom, null);
        mBottomNavigation = (BottomNavigationView) menuBottomView.findViewById(R.id.bottom_navigation);
        initItems();

        // Let listeners change the bottom menu items
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("list_items", mBottomItems);
        // Listeners receive the list object itself, so they change the bar by editing that list.
        SimiEvent.dispatchEvent("com.obvofen.menu.bottom.items", hmData);

        // Adds at most five entries; a sixth or later entry is dropped. Menu ids are index plus
        // one, so the selection handler's ids follow list order, while each item's own position
        // only sets its sort order.
        for (int i = 0; i < mBottomItems.size() && i != 5; i++) {
            MenuBottomItem menuBottomItem = mBottomItems.get(i);
            MenuItem item = mBottomNavigation.getMenu().add(0, i + 1,
                    menuBottomItem.getItemPosition(), menuBottomItem.getTitle());
            item.setIcon(menuBottomItem.getIcon());
            if (menuBottomItem.isChecked()) {
                item.setChecked(true);
            }
            View actionView = menuBottomItem.getActionView();
            if (actionView != null) {
                // The action view is stored on the MenuItem only; the badge placement below does
                // not use it.
                item.setActionView(menuBottomItem.getActionView());
            }
        }
        // The bar draws no action views, so the quantity badge is laid over the corner of the
        // Cart item's icon (menu id 2, as the selection handler below maps it).
        View cartButton = mBottomNavigation.findViewById(2);
        // If no child view has id 2, the badge stays in its detached cart layout and never
        // appears.
        if (cartButton != null) {
            ((ViewGroup) tvCartQty.getParent()).removeView(tvCartQty);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.toPixel(18), Utils.toPixel(18),
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            // An 18 by 18 badge, centred at the top; the 16 left margin pushes it right of the
            // icon's centre toward its corner.
            params.setMargins(Utils.toPixel(16), Utils.toPixel(2), 0, 0);
            ((ViewGroup) cartButton).addView(tvCartQty, params);
        }

        mBottomNavigation
                .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int item_id = item.getItemId();
                        if (item_id == 1) { // Home
                            SimiManager.getInstance().openHome();
                        } else if (item_id == 2) { // Cart
                            SimiManager.getInstance().openCartPage();
                        } else if (item_id == 3) { // Search
                            HashMap<String, Object> hm = new HashMap<>();
                            // Search opens the category listing named all categories.
                            hm.put(KeyData.CATEGORY.CATEGORY_NAME, "all categories");
                            SimiManager.getInstance().openCategory(hm);
                        } else if (item_id == 4) { // Account
                            MyAccountFragment fragment = MyAccountFragment.newInstance();
                            SimiManager.getInstance().replaceFragment(fragment, null);
                        } else if (item_id == 5) {
                            SimiManager.getInstance().openSetting();
                        }
                        // Returning false tells BottomNavigationView not to mark the tapped item
                        // as selected, so the checked item stays as it was set when the menu was
                        // built.
                        return false;
                    }
                });

        // main_view must contain a LinearLayout with id main_bottom. Its children are cleared so
        // that a repeated menu event replaces the bar instead of stacking a second one.
        LinearLayout ll_main_bottom = (LinearLayout) main_view
                .findViewById(R.id.main_bottom);
        ll_main_bottom.setVisibility(View.VISIBLE);
        ll_main_bottom.removeAllViewsInLayout();
        ll_main_bottom.addView(menuBottomView);
    }

    /**
     * Needs mInflater and mContext already set. It prepares the tinted cart icon and the badge,
     * then builds five default items with positions 1 to 5 and Home checked.
     */
    protected void initItems() {
        View cart_view = mInflater.inflate(R.layout.menubottom_cart_layout, null);
        ImageView btnCart = (ImageView) cart_view.findViewById(R.id.btn_cart);
        int idIconCart = R.drawable.ic_cart;
        Drawable icCart = AppConfigThemeEntity.getInstance().getIconMenuTop(idIconCart);
        // SRC_ATOP recolours only the icon's opaque pixels, so its shape is kept.
        icCart.setColorFilter(AppConfigThemeEntity.getInstance().getTopMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
        btnCart.setImageDrawable(icCart);

        tvCartQty = (TextView) cart_view.findViewById(R.id.tv_cart_qty);
        // The badge circle is tinted with the same icon colour, and its text uses the key colour.
        Drawable qtyDrawable = mContext.getResources().getDrawable(R.drawable.circle_red);
        qtyDrawable.setColorFilter(AppConfigThemeEntity.getInstance().getTopMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
        tvCartQty.setBackground(qtyDrawable);
        tvCartQty.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());

        mBottomItems = new ArrayList<>();
        mBottomItems.add(new MenuBottomItem(1, "Home", R.drawable.ic_home, true, null));
        mBottomItems.add(new MenuBottomItem(2, "Cart", R.drawable.ic_cart, false, null));
        mBottomItems.add(new MenuBottomItem(3, "Search", R.drawable.ic_search, false, null));
        mBottomItems.add(new MenuBottomItem(4, "Account", R.drawable.ic_profile, false, null));
        mBottomItems.add(new MenuBottomItem(5, "Setting", R.drawable.ic_menu_setting, false, null));
    }

    /**
     * Exact, case-sensitive match against five screen names; any other name returns false.
     */
    protected boolean isPageInMenuBottom(String screenName) {
        return screenName.equals("Home Screen")
                || screenName.equals("Search Screen")
                || screenName.equals("Cart Screen")
                || screenName.equals("Account Screen")
                || screenName.equals("Setting Screen");
    }
}
