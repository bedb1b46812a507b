/*
 * Binds a list of product entities into RecyclerView rows. Each row shows the first image, the
 * name, an out-of-stock tag, a price view and product labels. parseData fills the product list, an
 * optional id list and a category flag from the map given to the constructor. Binding resets the
 * labels left by a recycled row, sends a label event, fills the row and sets a click handler. The
 * click opens product detail with the ids of all products and sends an analytics event.
 */
package com.obvofen.core.defaulttheme.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends SimiAdapter<ProductListAdapter.ProductListHolder> {

    /**
     * Keys that parseData reads from the constructor map. A missing key leaves its field unset: a
     * null list, or false for the flag.
     */
    public static final String KEY_DATA_HOME_PRODUCTS = "home_products";
    public static final String KEY_DATA_LIST_ID = "list_id";
    public static final String KEY_DATA_IS_CATEGORY = "is_category";

    /**
     * Must be present before the adapter is used, because getItemCount and binding call it
     * directly with no null check.
     */
    protected ArrayList<ProductEntity> listHomeProduct;
    /**
     * Product ids handed to the detail screen. When absent, the first click builds it from
     * listHomeProduct, and later clicks reuse it.
     */
    protected ArrayList<String> mListID;
    /**
     * Picks the price layout in showPrice and the event name in openProduct.
     */
    protected boolean isCategory;

    public ProductListAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public ProductListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.core_adapter_item_product_list, parent, false);
        return new ProductListHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListHolder holder, final int position) {
        ProductEntity productEntity = listHomeProduct.get(position);

        // Rows are recycled, so label ImageViews added for an earlier product are hidden first.
        // Only the child whose id matches the avatar stays visible.
        removeAllLabel(holder.rlImage, holder.imgAvatar.getId());
        // Event listeners add the label views into rlImage, the same container that removeAllLabel
        // scans.
        dispatchEventForProductLabel(holder.rlImage, productEntity, "horizontal");
        showImage(holder, productEntity.getImages());
        showNameProduct(holder, productEntity.getName());
        showOutOfStockLabel(holder, productEntity.isSalable());
        // A price is drawn when guests may see prices, or otherwise only after sign-in is
        // complete. When neither holds, llPrice is not touched here and keeps what the recycled
        // row last held.
        if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()) {
            showPrice(holder, productEntity);
        } else {
            if (!StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                    && DataPreferences.isSignInComplete()) {
                showPrice(holder, productEntity);
            }
        }
        // The listener keeps the position it was bound with, so a click opens the product that was
        // at that index at bind time.
        holder.llListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProduct(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listHomeProduct.size();
    }

    @Override
    protected void parseData() {
        // The casts are unchecked. A value of another type under a key throws ClassCastException,
        // and a null stored under KEY_DATA_IS_CATEGORY fails when it is unboxed.
        if(hmData != null){
            if(hmData.containsKey(KEY_DATA_HOME_PRODUCTS)){
                listHomeProduct = (ArrayList<ProductEntity>) hmData.get(KEY_DATA_HOME_PRODUCTS);
            }
            if(hmData.containsKey(KEY_DATA_LIST_ID)){
                mListID = (ArrayList<String>) hmData.get(KEY_DATA_LIST_ID);
            }
            if(hmData.containsKey(KEY_DATA_IS_CATEGORY)){
                isCategory = (boolean) hmData.get(KEY_DATA_IS_CATEGORY);
            }
        }
    }

    protected void showImage(ProductListHolder holder, ArrayList<ProductImageEntity> images) {
        // With null or empty images the avatar is left empty. Only the first image is drawn.
        holder.imgAvatar.setImageDrawable(null);
        if (images != null && images.size() > 0) {
            // The theme border colour must be a string that Color.parseColor accepts, or the call
            // throws IllegalArgumentException.
            String colorBorder = AppConfigThemeEntity.getInstance().getImageBorderColor();
            holder.imgAvatar.setBackground(AppConfigThemeEntity.getInstance().getIcon(
                    R.drawable.line_border, Color.parseColor(colorBorder)));
            SimiDrawImage simiDrawImage = new SimiDrawImage();
            simiDrawImage.drawImage(holder.imgAvatar, images.get(0).getUrl());
        }
    }

    protected void showNameProduct(ProductListHolder holder, String nameProduct) {
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance()
                .getContentColor());
        holder.tvName.setText(nameProduct);
    }

    protected void showOutOfStockLabel(ProductListHolder holder, boolean isSalable) {
        // GONE rather than INVISIBLE, so a salable row does not keep the tag's space.
        if (isSalable) {
            holder.tvOutStock.setVisibility(View.GONE);
        } else {
            holder.tvOutStock.setVisibility(View.VISIBLE);
        }
    }

    protected void showPrice(ProductListHolder holder, ProductEntity productEntity) {
        View priceView;
        // The price view is passed through the manager's createPrice and then built as a list row
        // before either view is taken from it.
        PriceDetailView priceDetailView = Manager
                .getInstance().createPrice(new PriceDetailView(productEntity));
        priceDetailView.createListRow();
        // Category lists use the detailed price view, and all other lists use createPriceView.
        if (isCategory) {
            priceView = priceDetailView.getPriceDetail();
        } else {
            priceView = priceDetailView.createPriceView();
        }

        // A null view leaves the previous price in llPrice in place of clearing it.
        if (priceView != null) {
            holder.llPrice.removeAllViewsInLayout();
            holder.llPrice.addView(priceView);
        }
    }

    protected void openProduct(int position) {
        ProductEntity pro = listHomeProduct.get(position);
        String idProduct = pro.getID();
        // The id list is built only once, so every later click reuses it.
        if(mListID == null){
            mListID = getListId();
        }
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("id", idProduct);
        hmData.put("list_id", mListID);
        // Navigation happens before the analytics attributes are built, so a JSONException only
        // drops the event.
        SimiManager.getInstance().openProductDetail(hmData);

        // Mixpanel
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("action", "selected_product");
            attributes.put("product_id", pro.getID());
            attributes.put("product_name", pro.getName());
            // In category lists the event name is "category_action". Otherwise it is
            // "home_action", with an extra "theme" attribute.
            if (isCategory) {
                SimiManager.getInstance().trackWithMixPanel("category_action", attributes);
            } else {
                attributes.put("theme", "default");
                SimiManager.getInstance().trackWithMixPanel("home_action", attributes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ids are listed in list order, so their positions match adapter positions. For example,
     * products with ids "5" and "9" give ["5", "9"].
     */
    protected ArrayList<String> getListId() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < listHomeProduct.size(); i++) {
            ProductEntity productEntity = listHomeProduct.get(i);
            String id = productEntity.getID();
            list.add(id);
        }
        return list;
    }

    protected void dispatchEventForProductLabel(View view, ProductEntity productEntity,
                                                String layoutType) {
        JSONObject json = productEntity.getJSONObject();
        // With no JSON on the entity, no event is sent at all.
        if (json != null) {
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put("view", view);
            hmData.put("method", layoutType);
            try {
                // A "product_labels" array wins over a single "product_label" object. If neither
                // key is present, or the value has the wrong type, the event still goes out
                // without a "json" entry.
                if (json.has("product_labels")) {
                    JSONArray array = productEntity.getJSONObject().getJSONArray(
                            "product_labels");
                    hmData.put("json", array);
                } else if (json.has("product_label")) {
                    JSONObject obj = productEntity.getJSONObject().getJSONObject(
                            "product_label");
                    hmData.put("json", obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimiEvent.dispatchEvent("obvofen.productlabel.additem", hmData);
        }
    }

    /**
     * view must be a ViewGroup, or the cast throws. Children are hidden, not removed, so the child
     * count stays the same during the loop.
     */
    protected void removeAllLabel(View view, int id) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof ImageView && child.getId() != id) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row. The out-of-stock text is translated and
     * upper-cased here, not on each bind. The casts must match the view types in the layout.
     */
    public class ProductListHolder extends RecyclerView.ViewHolder {

        public ImageView imgAvatar;
        public TextView tvName;
        public RelativeLayout llListItem;
        public LinearLayout llPrice;
        public RelativeLayout rlImage;
        public TextView tvOutStock;

        public ProductListHolder(View itemView) {
            super(itemView);

            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llListItem = (RelativeLayout) itemView.findViewById(R.id.rl_list_item);
            llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
            rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            tvOutStock = (TextView) itemView.findViewById(R.id.tv_out_stock);
            tvOutStock.setText(SimiTranslator.getInstance().translate("Out of stock").toUpperCase());
        }
    }
}
