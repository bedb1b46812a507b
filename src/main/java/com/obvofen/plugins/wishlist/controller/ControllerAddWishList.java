/*
 * Connects a wishlist button's image to server requests that add a product to the wishlist or
 * remove it. onAddToWishList must be called to attach the click listener. Each click plays a zoom
 * animation, then either opens the sign-in popup or, depending on the button's enable flag, runs
 * the add or the remove request. The flag and the entity's wishlist item id are the shared state:
 * a successful add sets the flag and stores the server's item id, and a successful remove clears
 * the flag and resets the id to "0". Each request shows the global loading indicator, and its
 * success and failure callbacks both dismiss it and show a toast.
 */
package com.obvofen.plugins.wishlist.controller;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.plugins.wishlist.entity.WishListButton;
import com.obvofen.plugins.wishlist.entity.WishListEntity;
import com.obvofen.plugins.wishlist.model.AddWishListModel;
import com.obvofen.plugins.wishlist.model.RemoveWishListModel;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ControllerAddWishList {

    /**
     * Its enable flag means the product is currently in the wishlist.
     */
    protected WishListButton mWishListButton;
    protected WishListEntity mWishListEntity;
    protected Context mContext;

    public ControllerAddWishList(WishListButton wishListButton,
                                 WishListEntity productWishList) {
        this.mWishListButton = wishListButton;
        this.mWishListEntity = productWishList;
        // Taken once at construction, so the animator is loaded with the activity that was current
        // then.
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    public void onAddToWishList() {
        mWishListButton.getImageAddWishList().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animator animator = AnimatorInflater.loadAnimator(mContext,
                    R.anim.zoom_animation);
                animator.setTarget(mWishListButton.getImageAddWishList());
                animator.start();
                if (DataPreferences.isSignInComplete()) {
                    // Flag false means not yet in the wishlist, so add; true means remove. Without
                    // completed sign-in, neither request is sent.
                    if (!mWishListButton.isEnable()) {
                        addToWishList();
                    } else {
                        removeFromWishList();
                    }
                } else {
                    SignInFragment loginFrag = SignInFragment.newInstance(null);
                    SimiManager.getInstance().replacePopupFragment(loginFrag, null);
                }
            }
        });
    }

    protected void addToWishList() {
        AddWishListModel addWishListModel = new AddWishListModel();
        addWishListModel.setSuccessListener(new ModelSuccessCallBack() {

            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                // The flag is set even when the collection is null; in that case the item id stays
                // as it was, and a later remove uses that old id.
                mWishListButton.setEnable(true);
                if (collection != null) {
                    mWishListEntity.setWishListItemID((String) collection
                        .getDataWithKey("wishlist_item_id"));
                }
                SimiNotify.getInstance().showToast(
                    SimiTranslator.getInstance()
                        .translate("Added to WishList"));
            }
        });

        addWishListModel.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError simiError) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(simiError.getMessage());
            }
        });

        ProductEntity productEntity = mWishListEntity.getProduct();
        // The request body is the product's checkout data; when that is null, the request is sent
        // without a body being set.
        JSONObject params = productEntity.getDataForCheckout();
        if (params != null) {
            addWishListModel.setJSONBOdy(params);
        }
        // Shown just before the request goes out; both callbacks above dismiss it.
        SimiLoading.getInstance().show();
        addWishListModel.request();
    }

    protected void removeFromWishList() {
        RemoveWishListModel removeWishListModel = new RemoveWishListModel();
        removeWishListModel.setSuccessListener(new ModelSuccessCallBack() {

            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(
                    SimiTranslator.getInstance().translate(
                        "Removed from Wishlist"));
                mWishListButton.setEnable(false);
                // "0" marks the entity as having no wishlist entry, matching the cleared flag.
                mWishListEntity.setWishListItemID("0");
            }
        });

        removeWishListModel.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError simiError) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(simiError.getMessage());
            }
        });

        // The item id, stored by a successful add or supplied with the entity, is appended to the
        // request URL to name the entry to delete.
        removeWishListModel.addDataExtendURL(mWishListEntity.getWishListItemID());
        SimiLoading.getInstance().show();
        removeWishListModel.request();
    }

}
