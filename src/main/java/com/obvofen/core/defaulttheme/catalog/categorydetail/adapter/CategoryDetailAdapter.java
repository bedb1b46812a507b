/*
 * Binds ProductEntity rows from its data map (the "products" list, an optional "list_id" list and
 * an "is_grid" flag) into list or grid layouts. The layout is chosen when each holder is created.
 * Each bind clears and redraws the image and price, hides the add-to-cart button and makes the
 * card open the product page with the ids of the whole list. Prices come from a PriceDetailView
 * passed through the Manager. addProductToCart posts the product's checkout JSON through
 * AddToCartModel and reports the reply with a toast and a cart quantity update.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.defaulttheme.catalog.product.model.AddToCartModel;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Products of a category or search list, one row each in list mode or one cell each in grid
 * mode. Everything it shows comes from its data map, so a replacement built from getData() shows
 * the same list.
 */
public class CategoryDetailAdapter extends SimiAdapter<CategoryDetailAdapter.CategoryDetailHolder> {

    /**
     * Keys of the data map; CategoryDetailBlock fills all three when it draws.
     */
    public static final String KEY_DATA_PRODUCTS = "products";
    public static final String KEY_DATA_LIST_ID = "list_id";
    public static final String KEY_DATA_IS_GRID = "is_grid";

    /**
     * Null when the map has no products; getItemCount then returns 0.
     */
    protected ArrayList<ProductEntity> mProducts;
    /**
     * May be null; openProduct then builds the ids from mProducts.
     */
    protected ArrayList<String> mListID;
    /**
     * False when the key is absent, which means list layout.
     */
    protected boolean isGrid;

    public CategoryDetailAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    protected void parseData() {
        if (hmData.containsKey(KEY_DATA_PRODUCTS)) {
            mProducts = (ArrayList<ProductEntity>) hmData.get(KEY_DATA_PRODUCTS);
        }
        if (hmData.containsKey(KEY_DATA_LIST_ID)) {
            mListID = (ArrayList<String>) hmData.get(KEY_DATA_LIST_ID);
        }
        if (hmData.containsKey(KEY_DATA_IS_GRID)) {
            // Unboxed from the map, so the entry must be a Boolean; a null value would throw here.
            isGrid = (boolean) hmData.get(KEY_DATA_IS_GRID);
        }
    }

    @Override
    public CategoryDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // isGrid is read from the map once, in parseData, so switching mode needs a new adapter;
        // CategoryDetailBlock builds one.
        int layout = isGrid ? R.layout.core_adapter_category_detail_item_grid
                : R.layout.core_adapter_category_detail_item_list;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new CategoryDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryDetailHolder holder, int position) {
        final ProductEntity product = mProducts.get(position);
        showImage(holder, product);
        holder.tvName.setText(product.getName());
        // Prices show to guests only when the store allows it.
        holder.llPrice.removeAllViewsInLayout();
        // The sign-in flag is read from DataPreferences on every bind. When neither condition
        // holds, llPrice stays empty after the clear above.
        if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                || DataPreferences.isSignInComplete()) {
            showPrice(holder, product);
        }
        initAddToCartAction(holder, product);
        holder.crvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = product.getID();
                // A product with an empty or missing id is not opened.
                if (Utils.validateString(id)) {
                    openProduct(id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProducts != null ? mProducts.size() : 0;
    }

    protected void showImage(CategoryDetailHolder holder, ProductEntity product) {
        ArrayList<ProductImageEntity> images = product.getImages();
        // Cleared first so that a reused holder never shows the previous product's picture,
        // whether this product has no image or while its image loads.
        holder.imgProduct.setImageDrawable(null);
        // Only the first image is used, and only when its URL is not empty.
        if (images != null && images.size() > 0 && Utils.validateString(images.get(0).getUrl())) {
            SimiDrawImage drawImage = new SimiDrawImage();
            drawImage.drawImage(holder.imgProduct, images.get(0).getUrl());
        }
    }

    protected void showPrice(CategoryDetailHolder holder, ProductEntity product) {
        // createPrice may return a replacement price view, which is then used for both modes.
        PriceDetailView price = Manager.getInstance()
                .createPrice(new PriceDetailView(product));
        // createListRow is called in both modes before the mode's view is taken: createPriceView
        // for grid cells, getPriceDetail for list rows. A null view adds nothing.
        price.createListRow();
        View view = isGrid ? price.createPriceView() : price.getPriceDetail();
        if (view != null) {
            holder.llPrice.addView(view);
        }
    }

    /**
     * The default list has no add-to-cart button; a replacement adapter may show it.
     */
    protected void initAddToCartAction(CategoryDetailHolder holder, ProductEntity product) {
        // Set to GONE on every bind because holders are reused; a subclass that shows the button
        // overrides this.
        holder.btnAddToCart.setVisibility(View.GONE);
    }

    /**
     * Opens the product page with the ids of the list, so it can move between them. A list that
     * came without ids takes them from its products.
     */
    protected void openProduct(String id) {
        // For example, with no list ids and products with ids 11, 12 and 13, a tap on 12 opens id
        // "12" with list_id [11, 12, 13]. The list is rebuilt on each tap.
        ArrayList<String> listID = mListID;
        if (listID == null) {
            listID = new ArrayList<>();
            for (ProductEntity product : mProducts) {
                listID.add(product.getID());
            }
        }
        HashMap<String, Object> hm = new HashMap<>();
        // openProductDetail receives the ids under the keys "id" and "list_id".
        hm.put("id", id);
        hm.put("list_id", listID);
        SimiManager.getInstance().openProductDetail(hm);
    }

    /**
     * Adds the product with its quantity and options to the cart, then shows the message and the
     * new cart quantity.
     */
    protected void addProductToCart(ProductEntity product) {
        SimiLoading.getInstance().show();
        AddToCartModel model = new AddToCartModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                if (collection != null) {
                    String message = (String) collection.getDataWithKey("message");
                    // An empty or missing server message falls back to the translated "Added to
                    // cart".
                    if (!Utils.validateString(message)) {
                        message = SimiTranslator.getInstance().translate("Added to cart");
                    }
                    SimiNotify.getInstance().showToast(message);
                    // The cart badge is updated from the "cart_total" value of the reply, passed
                    // on as a String.
                    SimiManager.getInstance().onUpdateCartQty(
                            (String) collection.getDataWithKey("cart_total"));
                }
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                if (error != null) {
                    SimiNotify.getInstance().showToast(error.getMessage());
                }
            }
        });
        JSONObject json = product.getDataForCheckout();
        // The request is sent without a body when the product gives no checkout JSON.
        if (json != null) {
            model.setJSONBOdy(json);
        }
        model.request();
    }

    public class CategoryDetailHolder extends RecyclerView.ViewHolder {

        public CardView crvItem;
        public ImageView imgProduct;
        public TextView tvName;
        public LinearLayout llPrice;
        public Button btnAddToCart;

        public CategoryDetailHolder(View itemView) {
            super(itemView);
            crvItem = (CardView) itemView.findViewById(R.id.crv_cate_list_item);
            // Theme colours are applied once per holder, not on each bind.
            crvItem.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_product);
            tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
            btnAddToCart = (Button) itemView.findViewById(R.id.btn_add_to_cart);
            btnAddToCart.setBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
            btnAddToCart.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        }
    }
}
