/*
 * Builds and runs the top bar and the left drawer menu, driven entirely by events that the
 * constructor registers. The "com.obvofen.menu" event builds everything and stores the drawer, the
 * navigation view, the bar and the cart badge in fields. The other events open or close the
 * drawer, show or hide the bar, block the two buttons, or update the badge. Until the build event
 * has run, the handlers that need those fields do nothing. Every event payload is read through
 * getData.
 */
package com.obvofen.core.menutop.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.menu.left.component.MenuLeftTabComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The top bar, with the button that opens the left menu and the cart button with the cart's
 * quantity, and the left menu in the drawer. Built on each "com.obvofen.menu" event; once built,
 * an event named after this class carries the bar under KeyData.SIMI_BLOCK.VIEW, for listeners to
 * add to it.
 */
public class MenuTopBlock {

    protected View mView;
    protected DrawerLayout mDrawer;
    protected View mNavigation;
    protected TextView tvCartQty;
    protected boolean isDisabled;

    public MenuTopBlock() {
        SimiEvent.registerEvent("com.obvofen.menu", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                HashMap<String, Object> hmData = getData(intent);
                // A menu event without a "main_view" entry is ignored, so any bar already built
                // stays as it is.
                if (hmData.containsKey("main_view")) {
                    createMenu((DrawerLayout) hmData.get("main_view"));
                }
            }
        });
        SimiEvent.registerEvent("obvofen.show.menuleft", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event must carry a Boolean under "is_show", because the value is cast and
                // unboxed.
                showMenuLeft((Boolean) getData(intent).get("is_show"));
            }
        });
        SimiEvent.registerEvent("obvofen.show.menutop", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This check covers events that arrive before createMenu has built the bar.
                if (mView != null) {
                    mView.setVisibility((Boolean) getData(intent).get("show_menu_top") ? View.VISIBLE : View.GONE);
                }
            }
        });
        SimiEvent.registerEvent("obvofen.menu.top.disable", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is read only by the two click handlers. It blocks taps but leaves the
                // buttons visible.
                isDisabled = (Boolean) getData(intent).get("disable");
            }
        });
        SimiEvent.registerEvent("obvofen.update_cartqty", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showCartQty((String) getData(intent).get("cart_qty"));
            }
        });
    }

    private static HashMap<String, Object> getData(Intent intent) {
        // Each event is expected to hold a bundle under "data" with a SimiData parcelable under
        // "entity". Its map is what the handlers read.
        SimiData data = intent.getBundleExtra("data").getParcelable("entity");
        return data.getData();
    }

    protected void createMenu(DrawerLayout drawer) {
        mDrawer = drawer;
        Context context = SimiManager.getInstance().getCurrentActivity();

        // The left menu goes into the drawer.
        mNavigation = drawer.findViewById(R.id.navigation_drawer);
        // The component's path is set to this class's name and passed to Manager along with the
        // new menu component.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
        MenuLeftTabComponent menuLeft = Manager.getInstance().createComponent(new MenuLeftTabComponent(), hmData);
        ((ViewGroup) mNavigation).removeAllViews();
        ((ViewGroup) mNavigation).addView(menuLeft.createView());

        // The bar is inflated without a parent and only placed into main_top at the end of this
        // method.
        mView = LayoutInflater.from(context).inflate(R.layout.core_menu_top, null);
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getKeyColor());
        ImageView imgMenu = (ImageView) mView.findViewById(R.id.img_menu);
        imgMenu.setImageDrawable(AppConfigThemeEntity.getInstance().getIconMenuTop(R.drawable.ic_menu_home));
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDisabled) {
                    // The tap toggles the drawer: it closes if it is open and opens if it is
                    // closed.
                    showMenuLeft(!mDrawer.isDrawerOpen(mNavigation));
                }
            }
        });
        ImageView imgCart = (ImageView) mView.findViewById(R.id.btn_cart);
        imgCart.setImageDrawable(AppConfigThemeEntity.getInstance().getIconMenuTop(R.drawable.ic_cart));
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDisabled) {
                    SimiManager.getInstance().openCartPage();
                }
            }
        });
        tvCartQty = (TextView) mView.findViewById(R.id.tv_cart_qty);
        // The badge starts from the quantity kept in DataLocal, so a rebuilt bar shows the count
        // even before the next update event.
        showCartQty(DataLocal.cartQuantity);

        HashMap<String, Object> hmView = new HashMap<>();
        hmView.put(KeyData.SIMI_BLOCK.VIEW, mView);
        // The event is sent before the bar is added to main_top.
        SimiEvent.dispatchEvent(getClass().getName(), hmView);

        ViewGroup llTop = (ViewGroup) drawer.findViewById(R.id.main_top);
        // Clearing main_top first means a second menu event replaces the old bar instead of
        // stacking another one.
        llTop.removeAllViews();
        llTop.addView(mView);
    }

    protected void showMenuLeft(boolean isShow) {
        // Before createMenu has run there is no drawer, so open and close requests are dropped.
        if (mDrawer == null) {
            return;
        }
        if (isShow) {
            // START is the left edge in left-to-right layouts and the right edge in right-to-left
            // ones.
            mDrawer.openDrawer(GravityCompat.START);
        } else {
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * A quantity of 0 or none hides the badge.
     */
    protected void showCartQty(String quantity) {
        if (tvCartQty == null) {
            return;
        }
        // For example, "3" shows 3 on the badge, while "0", an empty string or null hides it.
        if (Utils.validateString(quantity) && Utils.parseInt(quantity) > 0) {
            tvCartQty.setVisibility(View.VISIBLE);
            tvCartQty.setText(quantity);
        } else {
            tvCartQty.setVisibility(View.GONE);
        }
    }
}
