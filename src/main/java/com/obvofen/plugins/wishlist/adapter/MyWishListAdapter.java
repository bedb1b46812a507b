/*
 * Binds wishlist items to list rows and runs each row's two network actions, add to cart and
 * remove. The list given to the constructor or to setWishLists is held by reference, and
 * removeItem changes it directly. Both actions show the shared loading indicator before the
 * request, dismiss it in either callback and report the outcome with a toast. After a removal the
 * adapter does not refresh itself; it hands the shortened list to the delegate's updateView under
 * "wishlistitems" and leaves the redraw to it.
 */
package com.obvofen.plugins.wishlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.defaulttheme.catalog.product.model.AddToCartModel;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.wishlist.delegate.MyWishListDelegate;
import com.obvofen.plugins.wishlist.entity.WishListEntity;
import com.obvofen.plugins.wishlist.model.RemoveWishListModel;

import java.util.ArrayList;

/**
 * One row per wishlist item: the product's image, name and price, with add to cart and remove.
 * A removed item leaves the list and the delegate redraws what is left.
 */
public class MyWishListAdapter extends RecyclerView.Adapter<MyWishListAdapter.WishListHolder> {

    /**
     * Held by reference, not copied, so a removal made in removeItem is seen by anyone else
     * holding the same list.
     */
    protected ArrayList<WishListEntity> mWishLists;
    protected MyWishListDelegate mDelegate;

    public MyWishListAdapter(ArrayList<WishListEntity> wishLists, MyWishListDelegate delegate) {
        mWishLists = wishLists;
        mDelegate = delegate;
    }

    /**
     * Only swaps the reference; rows change only once the adapter is notified of the new data.
     */
    public void setWishLists(ArrayList<WishListEntity> wishLists) {
        mWishLists = wishLists;
    }

    @Override
    public WishListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugins_wishlist_adapter_item,
                parent, false);
        return new WishListHolder(view);
    }

    @Override
    public void onBindViewHolder(WishListHolder holder, int position) {
        // Rows are recycled, so the image and price state below is reset before the new values are
        // set.
        final WishListEntity item = mWishLists.get(position);
        final ProductEntity product = item.getProduct();
        if (product == null) {
            return;
        }
        holder.tvName.setText(product.getName());
        ArrayList<ProductImageEntity> images = product.getImages();
        // Cleared first so a recycled row does not keep the previous product's picture while the
        // new one loads, or when this product has no images.
        holder.ivImage.setImageDrawable(null);
        if (images != null && images.size() > 0) {
            // Only the first image of the product is drawn.
            new SimiDrawImage().drawImage(holder.ivImage, images.get(0).getUrl());
        }
        PriceDetailView priceDetailView = Manager.getInstance().createPrice(new PriceDetailView(product));
        priceDetailView.createListRow();
        View priceView = priceDetailView.createPriceView();
        // The old price view is removed before adding the new one, so a recycled row never stacks
        // two prices.
        holder.llPrice.removeAllViews();
        if (priceView != null) {
            holder.llPrice.addView(priceView);
        }
        // Listeners are set again on every bind and capture this row's product and item, so a
        // recycled row acts on what it now shows.
        holder.btAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(product);
            }
        });
        holder.btRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWishLists.size();
    }

    /**
     * Sends the product's getDataForCheckout data as the request body. The indicator is shown just
     * before request, and both callbacks dismiss it.
     */
    protected void addToCart(ProductEntity product) {
        AddToCartModel model = new AddToCartModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                // Falls back to the translated "Added to cart" when the reply's message is not a
                // usable string.
                String message = (String) collection.getDataWithKey("message");
                if (!Utils.validateString(message)) {
                    message = SimiTranslator.getInstance().translate("Added to cart");
                }
                SimiNotify.getInstance().showToast(message);
                // The reply's "cart_total" is passed on so the cart count elsewhere in the app is
                // updated.
                SimiManager.getInstance().onUpdateCartQty((String) collection.getDataWithKey("cart_total"));
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(error.getMessage());
            }
        });
        model.setJSONBOdy(product.getDataForCheckout());
        SimiLoading.getInstance().show();
        model.request();
    }

    /**
     * Deletes the item on the server by appending its wishlist item id to the path. The local list
     * changes only in the success callback, so a failed request leaves the row in place.
     */
    protected void removeItem(final WishListEntity item) {
        RemoveWishListModel model = new RemoveWishListModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Removed from Wishlist"));
                // Removal is by the item object, not by its position, so the right entry goes even
                // if rows moved after the click.
                mWishLists.remove(item);
                SimiCollection list = new SimiCollection();
                list.addData("wishlistitems", mWishLists);
                mDelegate.updateView(list);
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(error.getMessage());
            }
        });
        model.addDataExtendURL(item.getWishListItemID());
        SimiLoading.getInstance().show();
        model.request();
    }

    /**
     * Looks up the row's views once and applies the theme colors and translated button labels. The
     * content for each item is set in onBindViewHolder.
     */
    public static class WishListHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvName;
        private LinearLayout llPrice;
        private SimiButton btAddCart;
        private SimiButton btRemove;

        public WishListHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
            btAddCart = (SimiButton) itemView.findViewById(R.id.bt_add_cart);
            btAddCart.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
            btAddCart.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
            btAddCart.setText(SimiTranslator.getInstance().translate("Add To Cart"));
            btRemove = (SimiButton) itemView.findViewById(R.id.bt_remove);
            btRemove.setText(SimiTranslator.getInstance().translate("Remove"));
        }
    }
}
