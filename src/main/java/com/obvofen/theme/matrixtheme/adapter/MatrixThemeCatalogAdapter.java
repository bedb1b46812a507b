/*
 * Shows the catalog entries in the "catalogs" list of the data map as square cells, each with a
 * name and an image, and opens a screen when one is tapped. parseData reads the list.
 * onCreateViewHolder sizes each cell from the item count. onBindViewHolder fills a cell from the
 * category or home product list the entry carries. The open methods build the map that SimiManager
 * needs for the target screen.
 */
package com.obvofen.theme.matrixtheme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.theme.matrixtheme.entity.MatrixThemeCatalogEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cells of one matrix row ("catalogs"): a category or a product list each, with its image and
 * name. A row of up to three cells fills the screen's width. A tap opens the category (its children
 * when it has some) or the product list.
 */
public class MatrixThemeCatalogAdapter extends SimiAdapter<MatrixThemeCatalogAdapter.CatalogHolder> {

    /**
     * Null until parseData runs, or when the map has no "catalogs"; getItemCount then reports
     * zero.
     */
    protected ArrayList<MatrixThemeCatalogEntity> mCatalogs;

    public MatrixThemeCatalogAdapter(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void parseData() {
        mCatalogs = (ArrayList<MatrixThemeCatalogEntity>) hmData.get("catalogs");
    }

    @Override
    public CatalogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_matrix_adapter_catalog, parent, false);
        // The cell side is the screen width divided by the item count clamped to 1..3. With 2
        // items each cell is half the width, with 5 items a third. With none the divisor stays 1,
        // so nothing divides by zero.
        int width = Utils.getScreenWidth() / Math.min(Math.max(getItemCount(), 1), 3);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        return new CatalogHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogHolder holder, int position) {
        final MatrixThemeCatalogEntity catalog = mCatalogs.get(position);
        String name;
        String image = null;
        // Any type other than "category" is handled as a product list, so getProduct must be set
        // for such entries.
        if (catalog.getType().equals("category")) {
            name = catalog.getCategory().getName();
            image = catalog.getCategory().getImage();
        } else {
            name = catalog.getProduct().getTitle();
            ArrayList<ProductEntity> products = catalog.getProduct().getListProduct();
            // A product list's image is the first image of its first product; if there is none,
            // the image stays null and nothing is drawn.
            if (products != null && products.size() > 0 && products.get(0).getImages() != null
                    && products.get(0).getImages().size() > 0) {
                image = products.get(0).getImages().get(0).getUrl();
            }
        }
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvName.setText(name);
        if (Utils.validateString(image)) {
            new SimiDrawImage().drawImage(holder.imgCatalog, image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catalog.getType().equals("category")) {
                    openCategory(catalog.getCategory());
                } else {
                    openProductList(catalog.getProduct());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCatalogs != null ? mCatalogs.size() : 0;
    }

    protected void openCategory(CategoryHomeEntity category) {
        HashMap<String, Object> hm = new HashMap<>();
        // A category with children opens the category screen for those children; a leaf category
        // opens its products through the category detail screen of type CATE.
        if (category.isHasChild()) {
            hm.put(KeyData.CATEGORY.CATEGORY_ID, category.getID());
            hm.put(KeyData.CATEGORY.CATEGORY_NAME, category.getName());
            SimiManager.getInstance().openCategory(hm);
        } else {
            hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
            hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, category.getID());
            hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, category.getName());
            SimiManager.getInstance().openCategoryDetail(hm);
        }
    }

    protected void openProductList(HomeProductListEntity productList) {
        HashMap<String, Object> hm = new HashMap<>();
        // The product list's items are loaded from the custom endpoint for this home product
        // list's id, and its title becomes the screen's title.
        hm.put(KeyData.CATEGORY_DETAIL.CUSTOM_URL, "simiconnector/rest/v2/homeproductlists/" + productList.getId());
        hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, productList.getTitle());
        SimiManager.getInstance().openCategoryDetail(hm);
    }

    /**
     * Holds the cell's image and name views, so they are looked up once for each created view.
     */
    public static class CatalogHolder extends RecyclerView.ViewHolder {
        ImageView imgCatalog;
        TextView tvName;

        public CatalogHolder(View itemView) {
            super(itemView);
            imgCatalog = (ImageView) itemView.findViewById(R.id.img_catalog);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
