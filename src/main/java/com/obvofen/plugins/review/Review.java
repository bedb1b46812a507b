/*
 * Adds review features to product screens by listening for broadcast events from the product
 * pages, the cherry theme and the gift card plugin. Each receiver reads a SimiData from the
 * intent's "data" Bundle under "entity". It then appends review items to lists carried in that
 * data: a floating add-review button, a review tab, a menu row or a component. Because the lists
 * are changed in place, the code that sent the event sees the additions when it draws. The
 * add-review button leads to the login check and the add-review popup, and the tab holds the
 * review list fragment.
 */
package com.obvofen.plugins.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductMoreTabEntity;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;
import com.obvofen.plugins.review.component.CherryReviewsComponent;
import com.obvofen.plugins.review.fragment.ProductAddReviewFragment;
import com.obvofen.plugins.review.fragment.ProductReviewFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers all of its receivers in the constructor, so creating one instance is what switches the
 * review features on; it keeps no fields.
 */
public class Review {

    public Review() {
        // button add review
        BroadcastReceiver addButtonProductMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each receiver expects the sender to have put a Bundle under "data" holding a
                // parcelable SimiData under "entity", and reads its lists and product from that
                // SimiData's map.
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<FloatingActionButton> floatingActionButtons = (ArrayList<FloatingActionButton>) simiData
                        .getData().get("list_button");
                ProductEntity product = (ProductEntity) simiData.getData()
                        .get("product");
                // A missing product adds nothing. The existence check keeps the button from being
                // added twice when the same button list is passed through this event more than
                // once.
                if (product != null) {
                    if (!isExistAddReview(floatingActionButtons))
                        addAddReviewButton(product, floatingActionButtons);
                }
            }
        };
        // The review-tab receiver below registers on this same event name, so one draw of that
        // block both adds the button and may add the tab.
        SimiEvent.registerEvent(
                "com.obvofen.core.defaulttheme.catalog.product.block.ProductMoreBlockbefore.draw.view",
                addButtonProductMoreReceiver);

        // button add review
        BroadcastReceiver addButtonCherryThemeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<FloatingActionButton> floatingActionButtons = (ArrayList<FloatingActionButton>) simiData
                        .getData().get("list_button");
                // The cherry theme sends the product inside a SimiCollection rather than directly
                // in the map, so both the collection and the product inside it must be non-null
                // before a button is added.
                SimiCollection collection = (SimiCollection) simiData.getData()
                        .get(KeyData.SIMI_BLOCK.COLLECTION);
                if (collection != null) {
                    ProductEntity product = (ProductEntity) collection
                            .getDataWithKey("product");
                    if (product != null) {
                        if (!isExistAddReview(floatingActionButtons))
                            addAddReviewButton(product, floatingActionButtons);
                    }
                }
            }
        };
        SimiEvent.registerEvent(
                "com.obvofen.theme.cherrytheme.block.CherryBlockbefore.draw.view",
                addButtonCherryThemeReceiver);

        // add review fragment
        BroadcastReceiver reviewProductMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<ProductMoreTabEntity> tabEntities = (ArrayList<ProductMoreTabEntity>) simiData
                        .getData().get("list_tab_fragment");
                ProductEntity productEntity = (ProductEntity) simiData
                        .getData().get("product");
                // Not guarded by a product null check, unlike the button receivers; addReviewTab
                // reads the product's rate and review counts straight away.
                addReviewTab(tabEntities, productEntity);
            }
        };
        SimiEvent.registerEvent(
                "com.obvofen.core.defaulttheme.catalog.product.block.ProductMoreBlockbefore.draw.view",
                reviewProductMoreReceiver);

        // add review screen for cherry
        BroadcastReceiver addReviewCherryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<MenuRowItem> menuRowItems = (ArrayList<MenuRowItem>) simiData
                        .getData().get("list_component");
                ProductEntity productEntity = (ProductEntity) simiData
                        .getData().get("product");
                addReviewCherry(menuRowItems, productEntity);
            }
        };
        SimiEvent.registerEvent("obvofen.cherry.add.plugins",
                addReviewCherryReceiver);


        // add review component for gift card

        BroadcastReceiver addReviewGiftCardReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                ArrayList<SimiComponent> simiComponents = (ArrayList<SimiComponent>) simiData
                        .getData().get("components");
                // The gift card plugin puts its product under "giftcard". This receiver has no
                // null or duplicate check, so it appends one new reviews component on every
                // delivery.
                ProductEntity productEntity = (ProductEntity) simiData.getData().get("giftcard");
                CherryReviewsComponent cherryReviewsComponent = new CherryReviewsComponent(productEntity);
                simiComponents.add(cherryReviewsComponent);
            }
        };
        SimiEvent.registerEvent("obvofen.giftcard.product.plugins",
                addReviewGiftCardReceiver);

    }

    /**
     * Function to add button Add Review
     *
     * @param mProduct
     * @param mListButtons
     */
    private void addAddReviewButton(final ProductEntity mProduct,
                                    ArrayList<FloatingActionButton> mListButtons) {
        // The button is built against the activity that SimiManager currently reports, so it
        // belongs to whatever screen is in front when the event fires.
        FloatingActionButton fabShowReview = new FloatingActionButton(SimiManager
                .getInstance().getCurrentActivity());
        fabShowReview.setColorNormal(Color.parseColor("#FFFFFF"));
        fabShowReview.setColorPressed(Color.parseColor("#f4f4f4"));
        fabShowReview.setIcon(R.drawable.ic_review);
        // The title "review" is the marker that isExistAddReview looks for; changing one without
        // the other would let duplicate buttons through.
        fabShowReview.setTitle("review");
        fabShowReview.setPosition(1);
        mListButtons.add(fabShowReview);
        // The listener captures the product given to this call, so each button opens the review
        // form for the product it was created with.
        fabShowReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAddReviewAction(mProduct);
            }
        });
    }

    /**
     * Function add action for button Add Review
     *
     * @param mProduct
     */
    private void onAddReviewAction(ProductEntity mProduct) {
        // The sign-in check only runs when the store does not allow guest reviews. With guests
        // allowed, the form opens even for a signed-out user; otherwise a signed-out user gets the
        // translated toast and nothing opens.
        if (!StoreViewCatalogEntity.getInstance().isReviewAllowGuest()) {
            if (!DataPreferences.isSignInComplete()) {
                SimiNotify.getInstance().showToast(SimiTranslator
                        .getInstance().translate("Please login first") + "!");
                return;
            }
        }
        // The same map is wrapped in a SimiData for the fragment and also passed to
        // replacePopupFragment. It carries the review form definition, the rating settings and the
        // product id.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("review", mProduct.getFormReviews());
        hmData.put("rate", mProduct.getRateConfigs());
        hmData.put("product_id", mProduct.getID());
        ProductAddReviewFragment fragment = ProductAddReviewFragment
                .newInstance(new SimiData(hmData));
        SimiManager.getInstance().replacePopupFragment(fragment, hmData);
    }

    /**
     * Function add tab review in more tab
     *
     * @param tabEntities
     * @param productEntity
     */
    private void addReviewTab(
            ArrayList<ProductMoreTabEntity> tabEntities,
            ProductEntity productEntity) {
        // The tab appears if either count is positive. For example, 0 ratings and 3 reviews adds
        // it, while 0 and 0 leaves the tab list unchanged.
        if ((productEntity.getRateNumber() > 0)
                || productEntity.getReviewNumber() > 0) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The review fragment gets the whole product entity under "review", not only its id.
            hashMap.put("review", productEntity);
            ProductReviewFragment productReviewFragment = ProductReviewFragment
                    .newInstance(new SimiData(hashMap));
            tabEntities
                    .add(new ProductMoreTabEntity(
                            productReviewFragment, SimiTranslator.getInstance()
                            .translate("Review"), 31));
        }
    }

    /**
     * Function add review component for cherry theme
     *
     * @param mListComponents
     * @param mProduct
     */
    private void addReviewCherry(ArrayList<MenuRowItem> mListComponents,
                                 ProductEntity mProduct) {
        // Wraps the same reviews component used for gift cards in a MenuRowItem so the cherry
        // theme can list it with its other rows.
        CherryReviewsComponent mComponent = new CherryReviewsComponent(mProduct);
        MenuRowItem menuRowItem = new MenuRowItem(mComponent, 52);
        mListComponents.add(menuRowItem);
    }

    /**
     * Function check have exist review button
     *
     * @param listRows
     * @return
     */
    private boolean isExistAddReview(ArrayList<FloatingActionButton> listRows) {
        // Returns true at the first button titled "review" and false for an empty list or no
        // match.
        for (FloatingActionButton item : listRows) {
            if (item.getTitle().equals("review")) {
                return true;
            }
        }
        return false;
    }

}
