/*
 * Adds the wishlist to two places through broadcast events: the product page's floating buttons
 * and the left menu's items. Each receiver unpacks the event's SimiData, edits the list it carries
 * in place, and checks that its entry is not already there before adding it. The button is set up
 * with the product's wishlist item id. The menu item opens the customer's wishlist as a popup.
 */
package com.obvofen.plugins.wishlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.entity.ItemNavigation;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.plugins.wishlist.controller.ControllerAddWishList;
import com.obvofen.plugins.wishlist.entity.WishListButton;
import com.obvofen.plugins.wishlist.entity.WishListEntity;
import com.obvofen.plugins.wishlist.fragment.MyWishListFragment;

import java.util.ArrayList;

/**
 * Registers the wishlist plugin's receivers on construction: the wishlist button on the product
 * page, and the "My Wishlist" item of the left menu while a customer is signed in.
 */
public class WishList {

    public WishList() {
        BroadcastReceiver addButtonProductMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                // Both receivers expect the SimiData under "entity" inside the intent's "data"
                // bundle.
                SimiData simiData = data.getParcelable("entity");
                ArrayList<FloatingActionButton> listButtons = (ArrayList<FloatingActionButton>) simiData
                        .getData().get("list_button");
                ProductEntity product = (ProductEntity) simiData.getData().get("product");
                // The same list comes back on each redraw of the block, so the button is added once.
                if (product != null && !isExistWishList(listButtons)) {
                    addWishListButton(product, listButtons);
                }
            }
        };
        SimiEvent.registerEvent(
                "com.obvofen.core.defaulttheme.catalog.product.block.ProductMoreBlockbefore.draw.view",
                addButtonProductMoreReceiver);

        // The left menu asks for its items when it is built and again when the customer signs in
        // or out; the item goes on sign-out with the menu's other removable items.
        BroadcastReceiver menuLeftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<ItemNavigation> items = (ArrayList<ItemNavigation>) simiData.getData()
                        .get(KeyData.SLIDE_MENU.LIST_ITEMS);
                // Sign-in is checked on every event, so one receiver serves both the menu build
                // and the sign-in change.
                if (DataPreferences.isSignInComplete()) {
                    addMenuItem(items);
                }
            }
        };
        // The receiver is registered for two events; addMenuItem's id check keeps the item from
        // appearing twice in one list.
        SimiEvent.registerEvent("com.obvofen.menuleft.additem.more", menuLeftReceiver);
        SimiEvent.registerEvent("com.obvofen.menuleft.authentication.state.change", menuLeftReceiver);
    }

    protected void addWishListButton(ProductEntity product, ArrayList<FloatingActionButton> listButtons) {
        // The button is built on whatever activity is current when the event arrives.
        WishListButton wishListButton = new WishListButton(SimiManager.getInstance().getCurrentActivity());
        WishListEntity wishListEntity = new WishListEntity();
        wishListEntity.setProduct(product);
        String itemID = product.getWishListItemID();
        wishListEntity.setWishListItemID(itemID);
        // setEnable gets true only when the id passes validateString and is not "0". For example,
        // "57" gives true and "0" gives false.
        wishListButton.setEnable(Utils.validateString(itemID) && !itemID.equals("0"));
        // onAddToWishList runs at setup, before the button's view goes into the page's list.
        new ControllerAddWishList(wishListButton, wishListEntity).onAddToWishList();
        listButtons.add(wishListButton.getImageAddWishList());
    }

    protected boolean isExistWishList(ArrayList<FloatingActionButton> listButtons) {
        for (FloatingActionButton button : listButtons) {
            // Any button titled "wishlist" counts as already present; the duplicate check depends
            // on that title alone.
            if ("wishlist".equals(button.getTitle())) {
                return true;
            }
        }
        return false;
    }

    protected void addMenuItem(ArrayList<ItemNavigation> items) {
        for (ItemNavigation item : items) {
            // The search stops at the first item with this id, and an existing item is left as it
            // is.
            if ("menu_left_wishlist".equals(item.getIDItem())) {
                return;
            }
        }
        ItemNavigation item = new ItemNavigation.Builder().setPosition(22).setCanRemove(true)
                .setIDItem("menu_left_wishlist").setName("My Wishlist").setIcon(R.drawable.ic_menu_wishlist)
                .setShowPopup(true).create();
        item.setCallBack(new MenuItemCallBack() {
            @Override
            public void open() {
                openMyWishList();
            }
        });
        items.add(item);
    }

    protected void openMyWishList() {
        MyWishListFragment fragment = MyWishListFragment.newInstance(null);
        // The fragment is created and shown with null data in both calls.
        SimiManager.getInstance().replacePopupFragment(fragment, null);
    }
}
