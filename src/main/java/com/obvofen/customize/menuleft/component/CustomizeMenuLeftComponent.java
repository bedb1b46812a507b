/*
 * Builds the left navigation menu. It inflates the menu layout and lets event listeners replace
 * it, adds a two-store language toggle above the sign-in area, then fills and sorts the navigation
 * items and shows them in a RecyclerView through CustomizeMenuLeftAdapter. createView must run
 * first, because the item callback and the receivers from registerSignInEvent use the rootView,
 * rcvMenuLeft, mListItems and mAdapter that it sets. Sign-in and menu-update events later refresh
 * the same list and adapter. At creation the menu opens an item supplied by an app-link listener,
 * or else selects the first item.
 */
package com.obvofen.customize.menuleft.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuLeftItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.component.MenuLeftComponent;
import com.obvofen.core.defaulttheme.menu.left.entity.ItemNavigation;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreView;
import com.obvofen.core.splash.entity.StoreViewEntity;
import com.obvofen.customize.menuleft.adapter.CustomizeMenuLeftAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomizeMenuLeftComponent extends MenuLeftComponent {

    /**
     * Created once in createView and reused by the event receivers, which push the re-sorted
     * mListItems into it rather than building a new adapter.
     */
    protected CustomizeMenuLeftAdapter mAdapter;

    @Override
    public View createView() {
        // The layout is placed in a map and dispatched under a class-specific event name so
        // listeners can swap it. The view is then read back from the map, so every later lookup
        // runs on whatever view the listeners left there.
        rootView = mInflater.inflate(R.layout.core_menu_left_layout, null);
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("menu_left_layout", rootView);
        String name_event = this.getClass().getName() + ".create_layout";
        SimiEvent.dispatchEvent(name_event, hmData);
        rootView = (View) hmData.get("menu_left_layout");
        rcvMenuLeft = (RecyclerView) rootView
                .findViewById(R.id.rcv_navigation);
        rcvMenuLeft.setLayoutManager(new LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false));
        rcvMenuLeft.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuBackground());
        mListItems = new ArrayList<ItemNavigation>();
        // The list is sorted only after the toggle is added and initItems has run, so the order of
        // the adds does not decide what the adapter shows.
        addChangeLanguageToMenuLeft();
        initItems();
        Collections.sort(mListItems);
        mAdapter = new CustomizeMenuLeftAdapter(mListItems);
        rcvMenuLeft.setAdapter(mAdapter);
        mAdapter.setLeftItemCallBack(new MenuLeftItemCallBack() {

            @Override
            public void openItem(int pos) {
                // Keeps mCurrentPosition in step with the tapped item; createView asks for an
                // app-link item only while it is -1.
                mCurrentPosition = pos;
                selectItem(pos);
            }
        });
        // The receivers are registered after the adapter exists, since both of them call into
        // mAdapter.
        registerSignInEvent();
        // An empty item is offered to app-link listeners. If none gives it a callback, the first
        // sorted item is selected; this is also what happens whenever mCurrentPosition is not -1.
        ItemNavigation appLinkItem = new ItemNavigation();
        if (mCurrentPosition == -1) {
            HashMap<String, Object> hmData2 = new HashMap<>();
            hmData2.put("item_navigation", appLinkItem);
            SimiEvent.dispatchEvent("obvofen.facebook.open.applink", hmData2);
        }
        if (appLinkItem.getCallBack() == null) {
            selectItem(0);
        } else {
            appLinkItem.openAction();
        }
        return rootView;
    }

    /**
     * The switch is filled in only when exactly two store views exist. With any other count the
     * row is still added, but it has no names, no highlight and no click listener.
     */
    protected void addChangeLanguageToMenuLeft() {
        LinearLayout llAboveSignIn = (LinearLayout) rootView.findViewById(R.id.ll_above_signin);
        llAboveSignIn.setVisibility(View.VISIBLE);
        View changeLanguageView = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity()).inflate(R.layout.customize_menuleft_change_language, null);
        RelativeLayout rlLanguage = (RelativeLayout) changeLanguageView.findViewById(R.id.rl_language);
        final TextView tvLanguage1 = (TextView) changeLanguageView.findViewById(R.id.tv_language_1);
        tvLanguage1.setTextColor(AppConfigThemeEntity.getInstance().getMenuIconColor());
        tvLanguage1.setBackgroundColor(AppConfigThemeEntity.getInstance().getKeyColor());
        final TextView tvLanguage2 = (TextView) changeLanguageView.findViewById(R.id.tv_language_2);
        tvLanguage2.setTextColor(AppConfigThemeEntity.getInstance().getMenuIconColor());
        tvLanguage2.setBackgroundColor(AppConfigThemeEntity.getInstance().getKeyColor());
        final ArrayList<StoreView> listStoreView = StoreViewEntity.getInstance().getListStoreView();
        if (listStoreView != null && listStoreView.size() == 2) {
            tvLanguage1.setText(listStoreView.get(0).getName());
            tvLanguage2.setText(listStoreView.get(1).getName());
            // If the current store is not in the list, indexOf gives -1. That falls into the else
            // branch and highlights the second label, the same as position 1.
            final int currentStorePosition = listStoreView.indexOf(StoreViewEntity.getInstance().getCurrentStoreView());
            if (currentStorePosition == 0) {
                tvLanguage1.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuIconColor());
                tvLanguage1.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());
            } else {
                tvLanguage2.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuIconColor());
                tvLanguage2.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());
            }

            rlLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreView storeView;
                    // Switches to the other store: position 1 goes to store 0, and position 0 or
                    // -1 goes to store 1.
                    if (currentStorePosition == 1) {
                        storeView = listStoreView.get(0);
                    } else {
                        storeView = listStoreView.get(1);
                    }
                    // The store ID is saved and the saved currency cleared before the manager
                    // reloads the store view and refreshes the screen.
                    DataPreferences.saveStoreView(storeView.getID());
                    DataPreferences.saveCurrency(null);
                    SimiManager.getInstance().changeStoreView();
                    SimiManager.getInstance().refresh();
                }
            });
        }

        llAboveSignIn.addView(rlLanguage);
    }

    @Override
    protected void registerSignInEvent() {
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra("data");
                SimiData entity = bundle.getParcelable("entity");
                // The list changes according to the stored sign-in state, not the event data:
                // personal items are added when signed in and removed otherwise.
                boolean isLoggedIn = DataPreferences.isSignInComplete();
                if (isLoggedIn) {
                    addItemRelatedPersonal();
                } else {
                    removeItemRelatedPersonal();
                }
                dispatchEventForCustomerAuthenticationChange();
                // Items are re-sorted, handed to the adapter and the adapter is reattached, so the
                // RecyclerView redraws in the new order.
                Collections.sort(mListItems);
                mAdapter.setItems(mListItems);
                rcvMenuLeft.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        };
        SimiEvent.registerEvent("obvofen.signin", receiver);
        // Forces a redraw of the current items without changing the list.
        BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rcvMenuLeft.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        };
        SimiEvent.registerEvent("obvofen.menuleft.update", updateReceiver);
    }

    @Override
    protected void initItems() {
        // Base items are added first, then the featured-products entry; the later sort, not this
        // add order, decides where it appears.
        super.initItems();
        addFeaturedProducts();
    }

    protected void addFeaturedProducts(){
        ItemNavigation itemFeaturedProducts = new ItemNavigation.Builder()
                .setPosition(41).setIDItem("featured_products")
                .setName("Featured Products").create();
        mListItems.add(itemFeaturedProducts);
    }

}
