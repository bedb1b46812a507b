/*
 * Builds the side navigation menu: a sign-in header plus a RecyclerView of ItemNavigation entries,
 * each with a position number and an action callback. createView lets listeners of a layout event
 * swap the root view, gathers entries from the add methods and the "more" event, sorts them and
 * hands them to MenuLeftAdapter. The adapter's tap callback routes into selectItem. A sign-in
 * broadcast later adds or drops the personal entries and re-feeds the adapter. When the fragment
 * back stack is empty, an app-link target or the first entry is opened.
 */
package com.obvofen.core.defaulttheme.menu.left.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.fragment.MyAccountFragment;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.core.defaulttheme.menu.left.adapter.MenuLeftAdapter;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuLeftItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.entity.ItemNavigation;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewCMSEntity;
import com.obvofen.core.splash.entity.StoreViewEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuLeftComponent extends SimiComponent {
    /**
     * Rows the adapter shows. removeItemRelatedPersonal replaces this list object rather than
     * editing it, so the adapter must be given it again.
     */
    protected ArrayList<ItemNavigation> mListItems;
    /**
     * Stays -1 until a row is tapped; openDefaultItem asks for an app link only while it is -1.
     */
    protected int mCurrentPosition;

    protected RecyclerView rcvMenuLeft;
    protected SimiAdapter leftAdapter;

    /**
     * Header label, switched between "Sign In" and the customer name.
     */
    protected TextView tvSignIn;

    public MenuLeftComponent() {
        mCurrentPosition = -1;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_menu_left_layout, null);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("menu_left_layout", rootView);
        String name_event = getClass().getName() + ".create_layout";
        SimiEvent.dispatchEvent(name_event, data);
        // Listeners may replace the layout in the map. Any replacement must still hold the view
        // ids looked up below and in addPersonal.
        rootView = (View) data.get("menu_left_layout");

        rcvMenuLeft = (RecyclerView) rootView.findViewById(R.id.rcv_navigation);
        rcvMenuLeft.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcvMenuLeft.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuBackground());

        mListItems = new ArrayList<ItemNavigation>();
        // Order matters here. addPersonal reads views from rootView, entries are sorted before the
        // adapter takes them, and the sign-in receiver uses leftAdapter.
        initItems();
        Collections.sort(mListItems);
        createAdapter();
        registerSignInEvent();

        // A default screen opens only when no fragment is on the back stack, so an existing page
        // is left alone.
        if (PageManager.getInstance().getManager().getBackStackEntryCount() == 0) {
            openDefaultItem();
        }

        return rootView;
    }

    protected void createAdapter() {
        HashMap<String, Object> hmAdapterData = new HashMap<String, Object>();
        hmAdapterData.put("items_navigation", mListItems);
        hmAdapterData.put("callback", new MenuLeftItemCallBack() {
            @Override
            public void openItem(int position) {
                // The position indexes the sorted mListItems.
                mCurrentPosition = position;
                selectItem(position);
            }
        });
        leftAdapter = Manager.getInstance().createAdapter(new MenuLeftAdapter(hmAdapterData));
        rcvMenuLeft.setAdapter(leftAdapter);
    }

    protected void openDefaultItem() {
        ItemNavigation appLinkItem = new ItemNavigation();
        // An empty item is offered to app-link listeners, which may give it a callback.
        if (mCurrentPosition == -1) {
            HashMap<String, Object> hmData = new HashMap<String, Object>();
            hmData.put("item_navigation", appLinkItem);
            SimiEvent.dispatchEvent("obvofen.facebook.open.applink", hmData);
        }
        // If no listener set a callback, the default entry opens instead of a link target.
        if (appLinkItem.getCallBack() == null) {
            selectDefaultItem();
        } else {
            appLinkItem.openAction();
        }
    }


    protected void initItems() {
        addPersonal();
        addHome();
        // The Category entry is added only when DataLocal.isTablet is false.
        if (!DataLocal.isTablet) {
            addCategory();
        }
        addDeviceNotification();
        addMoreItems();
        addSetting();
    }

    protected void addPersonal() {
        // The header is a separate view, not one of the list entries.
        RelativeLayout rlSignIn = (RelativeLayout) rootView.findViewById(R.id.rl_signin);
        rlSignIn.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuBackground());
        ImageView ivSignIn = (ImageView) rootView.findViewById(R.id.iv_signin);
        ivSignIn.setImageDrawable(AppConfigThemeEntity.getInstance().getIconMenu(R.drawable.ic_menu_personal));
        tvSignIn = (TextView) rootView.findViewById(R.id.tv_signin);
        tvSignIn.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
        tvSignIn.setText(SimiTranslator.getInstance().translate("Sign In"));

        rlSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the menu before the next screen is opened.
                SimiManager.getInstance().openMenuLeft(false);
                HashMap<String, Object> hmData = new HashMap<String, Object>();
                SimiFragment fragment;
                // Signed-in users get their account page; others get sign-in with is_checkout
                // false.
                if (DataPreferences.isSignInComplete()) {
                    fragment = MyAccountFragment.newInstance();
                } else {
                    hmData.put("is_checkout", false);
                    SimiData data = new SimiData(hmData);
                    fragment = SignInFragment.newInstance(data);
                }
                // No replacement happens when Utils.isClickSameFragment reports that the same
                // fragment is already shown.
                if (!Utils.isClickSameFragment(fragment)) {
                    SimiManager.getInstance().replacePopupFragment(fragment, hmData);
                }
            }
        });

        // A user already signed in when the menu is built gets Order History and their name at
        // once.
        if (DataPreferences.isSignInComplete()) {
            addItemRelatedPersonal();
        }
    }

    protected void addHome() {
        ItemNavigation itemHome = new ItemNavigation.Builder()
                .setPosition(10).setIDItem("menu_left_home").setName("Home").setIcon(R.drawable.ic_menu_home).create();
        itemHome.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                SimiManager.getInstance().backToHomeFragment();
            }
        });
        mListItems.add(itemHome);
    }

    protected void addCategory() {
        ItemNavigation itemCategory = new ItemNavigation.Builder()
                .setPosition(20).setIDItem("menu_left_category").setName("Category").setIcon(R.drawable.ic_menu_category).create();
        itemCategory.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put(KeyData.CATEGORY.CATEGORY_NAME, "all categories");
                SimiManager.getInstance().openCategory(hm);
            }
        });
        mListItems.add(itemCategory);
    }

    protected void addDeviceNotification() {
        ItemNavigation itemDevice = new ItemNavigation.Builder()
                .setPosition(40).setIDItem("menu_left_device_notification").setName("Notification History").setIcon(R.drawable.ic_menu_notification).create();
        itemDevice.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                SimiManager.getInstance().openNotificationHistory();
            }
        });
        mListItems.add(itemDevice);
    }

    protected void addMoreItems() {
        ItemNavigation itemMore = new ItemNavigation.Builder()
                .setPosition(50).setIDItem("menu_left_more").setName("More").setSeperator(true).create();
        mListItems.add(itemMore);
        // Listeners receive the live list and may add entries before the CMS pages.
        dispatchAddItemMoreEvent();
        addCMS();
    }

    protected void dispatchAddItemMoreEvent() {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put(KeyData.SLIDE_MENU.LIST_ITEMS, mListItems);
        SimiEvent.dispatchEvent("com.obvofen.menuleft.additem.more", hm);
    }

    protected void addCMS() {
        if (StoreViewEntity.getInstance().getListCMS() != null) {
            // The counter is raised before use, so three CMS pages get positions 71, 72 and 73.
            int i = 70;
            // Each callback captures its own cms entry and opens that page's content.
            for (final StoreViewCMSEntity cms : StoreViewEntity.getInstance().getListCMS()) {
                String name = cms.getTitle();
                String url = cms.getImage();
                i++;
                ItemNavigation itemCMS = new ItemNavigation.Builder().setPosition(i).setName(name).setUrl(url).create();
                itemCMS.setCallBack(new MenuItemCallBack() {
                    @Override
                    public void open() {
                        String content = cms.getContent();
                        HashMap<String, Object> hm = new HashMap<>();
                        hm.put("content", content);
                        SimiManager.getInstance().openCMSPage(hm);
                    }
                });
                mListItems.add(itemCMS);
            }
        }
    }


    protected void addSetting() {
        ItemNavigation itemSetting = new ItemNavigation.Builder().setPosition(90).setIDItem("menu_left_setting").setName("Setting")
                .setType(ItemNavigation.TypeItem.NORMAL).setIcon(R.drawable.ic_menu_setting).setShowPopup(true).create();
        itemSetting.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                SimiManager.getInstance().openSetting();
            }
        });
        mListItems.add(itemSetting);
    }


    protected void addItemRelatedPersonal() {
        tvSignIn.setText(DataPreferences.getCustomerName());
        // setCanRemove(true) lets removeItemRelatedPersonal drop this entry on sign-out.
        ItemNavigation item = new ItemNavigation.Builder().setPosition(21).setCanRemove(true).setIDItem("menu_left_order_history").setName("Order History")
                .setIcon(R.drawable.ic_menu_order_history).setShowPopup(true).create();
        item.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                SimiManager.getInstance().openOrderHistory();
            }
        });

        // Sign-in can be broadcast while Order History is already listed. Entries without a valid
        // id, such as CMS pages, are skipped in the check.
        boolean isDuplicate = false;
        for (ItemNavigation itemNavigation : mListItems){
            String id = itemNavigation.getIDItem();
            if (!Utils.validateString(id)) {
                continue;
            }
            if (id.equals("menu_left_order_history")) {
                isDuplicate = true;
            }
        }
        if (!isDuplicate) {
            mListItems.add(item);
        }
    }

    protected void dispatchEventForCustomerAuthenticationChange() {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put(KeyData.SLIDE_MENU.LIST_ITEMS, mListItems);
        SimiEvent.dispatchEvent("com.obvofen.menuleft.authentication.state.change", hm);
    }

    protected void removeItemRelatedPersonal() {
        // Keeps only entries that cannot be removed, in their current order.
        ArrayList<ItemNavigation> items = new ArrayList<>();
        for (int i = 0; i < mListItems.size(); i++) {
            ItemNavigation item = mListItems.get(i);
            if (!item.isCanRemove()) {
                items.add(item);
            }
        }
        mListItems = items;
        tvSignIn.setText(SimiTranslator.getInstance().translate("Sign In"));
    }

    protected void selectDefaultItem() {
        // With force login on and no session, the sign-in screen opens instead of the first entry.
        if (DataLocal.isForceLogin && !DataPreferences.isSignInComplete()) {
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put("is_checkout", false);
            SimiManager.getInstance().openSignIn(hmData);
        } else {
            // Index 0 of the sorted list.
            selectItem(0);
        }
    }

    protected void selectItem(int position) {
        // The position must lie within mListItems, or get throws.
        ItemNavigation item = mListItems.get(position);
        // The menu closes even for a separator, which runs no action.
        SimiManager.getInstance().openMenuLeft(false);
        if (!item.isSparator()) {
            item.openAction();
        }
        JSONObject object = new JSONObject();
        // The payload looks like {"action":"clicked_menu_item","menu_item_name":"Home"}. A
        // JSONException is only printed, and tracking is still sent.
        try {
            object.put("action", "clicked_menu_item");
            object.put("menu_item_name", item.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimiManager.getInstance().trackWithMixPanel("menu_action", object);
    }

    protected void registerSignInEvent() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra("data");
                SimiData parcelable = bundle.getParcelable("entity");
                // State is read from DataPreferences, not from the broadcast's payload.
                boolean isLoggedIn = DataPreferences.isSignInComplete();
                if (isLoggedIn) {
                    addItemRelatedPersonal();
                } else {
                    removeItemRelatedPersonal();
                }
                // Listeners see the updated list before it is sorted.
                dispatchEventForCustomerAuthenticationChange();
                Collections.sort(mListItems);
                // The list is passed again because removeItemRelatedPersonal may have replaced the
                // object. Setting the adapter again rebinds the RecyclerView.
                leftAdapter.addData("items_navigation", mListItems);
                rcvMenuLeft.setAdapter(leftAdapter);
                leftAdapter.notifyDataSetChanged();
            }
        };
        SimiEvent.registerEvent("obvofen.signin", receiver);
    }

}
