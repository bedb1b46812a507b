/*
 * Builds a home screen from the "home_lite" HomeEntity: an optional search bar, a banner strip
 * sized from the screen width, and a stack of horizontal rows that mix categories and product
 * lists. initView must run before drawView, because it looks up llBanner and llCatalog and creates
 * the listCatalog map that drawView fills. drawView hands the banners to showBanners, then groups
 * categories and product lists by their parsed matrix row number into listCatalog. showListCatalog
 * then turns each group into one horizontal RecyclerView, with rows in ascending row number and
 * items in ascending sort order.
 */
package com.obvofen.theme.matrixtheme.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.CustomDividerItemDecoration;
import com.obvofen.core.defaulttheme.home.component.BannerComponent;
import com.obvofen.core.defaulttheme.home.component.SearchComponent;
import com.obvofen.core.defaulttheme.home.component.TabletBannerComponent;
import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.theme.matrixtheme.adapter.MatrixThemeCatalogAdapter;
import com.obvofen.theme.matrixtheme.entity.MatrixThemeCatalogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MatrixThemeHomeBlock extends SimiBlock {

    protected LinearLayout llBanner;
    protected LinearLayout llCatalog;
    /**
     * Key is the parsed matrix row number, value is every item placed in that row; both converter
     * methods write it and showListCatalog reads it.
     */
    protected HashMap<Integer, ArrayList<MatrixThemeCatalogEntity>> listCatalog;

    public MatrixThemeHomeBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        // Inflated with no parent view; mView is the root that every later findViewById in this
        // class searches.
        mView = mInflater.inflate(R.layout.theme_matrix_fragment_home, null);
    }

    @Override
    public void initView() {
        // Each step finds its container inside mView, so the layout from initLayout must already
        // exist.
        initSearch();
        initBanner();
        initListCatalog();
    }

    @Override
    public void drawView(SimiCollection collection) {
        // A null collection or a missing "home_lite" entry changes nothing, so whatever was drawn
        // before stays on screen.
        if (collection != null) {
            HomeEntity homeEntity = (HomeEntity) collection.getDataWithKey("home_lite");
            if (homeEntity != null) {
                ArrayList<BannerEntity> listBanner = homeEntity.getBanners();
                showBanners(listBanner);

                // Both converters fill the same listCatalog map, emptied first so drawing again
                // does not add the rows twice, and they must finish before showListCatalog reads
                // it.
                listCatalog.clear();
                convertCategoryToMatrixCatalog(homeEntity);
                convertProductListToMatrixCatalog(homeEntity);
                showListCatalog();

            }
        }
    }

    protected void initSearch() {
        // Search Component
        if (!DataLocal.isTablet && DataLocal.isShowSearch) {
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());

            SearchComponent searchComponent = Manager
                    .getInstance().createComponent(new SearchComponent(), hmData);
            View searchView = searchComponent.createView();

            LinearLayout llSearch = (LinearLayout) mView
                    .findViewById(R.id.ll_search);
            llSearch.addView(searchView);
        }
    }

    protected void initBanner() {
        llBanner = (LinearLayout) mView.findViewById(R.id.ll_banner);
        LinearLayout.LayoutParams params;
        // Only the height depends on the device and is a fraction of the screen width. For
        // example, a 1080 px wide screen gives a 270 px strip on a tablet and a 540 px strip on a
        // phone.
        if (DataLocal.isTablet) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.getScreenWidth() / 4);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.getScreenWidth() / 2);
        }
        llBanner.setLayoutParams(params);
    }

    protected void initListCatalog() {
        llCatalog = (LinearLayout) mView.findViewById(R.id.ll_cat_spot);
        // A fresh empty map each time initView runs; drawView clears it before every fill.
        listCatalog = new HashMap<Integer, ArrayList<MatrixThemeCatalogEntity>>();
    }

    protected void showBanners(ArrayList<BannerEntity> listBanner) {
        // A null or empty banner list hides the whole banner area instead of leaving a blank
        // strip; banners show it again.
        if (listBanner != null && listBanner.size() > 0) {
            llBanner.setVisibility(View.VISIBLE);
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());

            // Tablets get TabletBannerComponent and phones get BannerComponent; both branches then
            // replace the strip's content the same way.
            if (DataLocal.isTablet) {
                TabletBannerComponent bannerComponent = Manager
                        .getInstance().createComponent(
                                new TabletBannerComponent(listBanner), hmData);
                View bannerView = bannerComponent.createView();

                // The old banner view is dropped before the new one is added, so redrawing never
                // stacks two banners. A null view leaves the strip visible but empty.
                llBanner.removeAllViewsInLayout();
                if (bannerView != null) {
                    llBanner.addView(bannerView);
                }
            } else {
                BannerComponent bannerComponent = Manager
                        .getInstance().createComponent(
                                new BannerComponent(listBanner), hmData);
                View bannerView = bannerComponent.createView();

                llBanner.removeAllViewsInLayout();
                if (bannerView != null) {
                    llBanner.addView(bannerView);
                }
            }
        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    protected void convertCategoryToMatrixCatalog(HomeEntity homeEntity) {
        ArrayList<CategoryHomeEntity> listCats = homeEntity.getCategories();
        if (listCats != null) {
            for (int i = 0; i < listCats.size(); i++) {
                CategoryHomeEntity cat = listCats.get(i);

                // Items whose matrix row parses to the same number share one row. For example, two
                // categories with row "1" and a product list with row "1" all go into the list
                // under key 1.
                int row = Utils.parseInt(cat.getMatrixRow());
                // The first item seen for a row creates that row's list; later items with the same
                // row are appended to it.
                if (listCatalog.containsKey(row)) {
                    // A category item carries a null product list and the type "category".
                    MatrixThemeCatalogEntity catalogEntity = new MatrixThemeCatalogEntity(
                            cat, null, row, cat.getSortOrder(), "category");
                    listCatalog.get(row).add(catalogEntity);
                } else {
                    ArrayList<MatrixThemeCatalogEntity> catalogs = new ArrayList<MatrixThemeCatalogEntity>();
                    MatrixThemeCatalogEntity catalogEntity = new MatrixThemeCatalogEntity(
                            cat, null, row, cat.getSortOrder(), "category");
                    catalogs.add(catalogEntity);
                    listCatalog.put(row, catalogs);
                }
            }
        }
    }

    protected void convertProductListToMatrixCatalog(HomeEntity homeEntity) {
        ArrayList<HomeProductListEntity> listProducts = homeEntity
                .getHomeProductList();
        if (listProducts != null) {
            for (int i = 0; i < listProducts.size(); i++) {
                HomeProductListEntity productListEntity = listProducts.get(i);
                // Rows are shared with the categories, so a product list can land in a row that
                // already holds categories, after them.
                int row = Utils.parseInt(productListEntity.getMatrixRow());
                if (listCatalog.containsKey(row)) {
                    // A product item carries a null category and the type "product".
                    MatrixThemeCatalogEntity catalogEntity = new MatrixThemeCatalogEntity(
                            null, productListEntity, row,
                            productListEntity.getSortOrder(), "product");
                    listCatalog.get(row).add(catalogEntity);
                } else {
                    ArrayList<MatrixThemeCatalogEntity> catalogs = new ArrayList<MatrixThemeCatalogEntity>();
                    MatrixThemeCatalogEntity catalogEntity = new MatrixThemeCatalogEntity(
                            null, productListEntity, row,
                            productListEntity.getSortOrder(), "product");
                    catalogs.add(catalogEntity);
                    listCatalog.put(row, catalogs);
                }
            }
        }
    }

    protected void showListCatalog() {
        // The rows of an earlier draw are taken out first.
        llCatalog.removeAllViews();
        // The TreeMap copy orders the rows by ascending key, since HashMap iteration order is
        // undefined; rows 3, 1, 2 are laid out as 1, 2, 3.
        Map<Integer, ArrayList<MatrixThemeCatalogEntity>> sortedCatalogs = new TreeMap<Integer, ArrayList<MatrixThemeCatalogEntity>>(
                listCatalog);
        for (Map.Entry<Integer, ArrayList<MatrixThemeCatalogEntity>> entry : sortedCatalogs
                .entrySet()) {
            ArrayList<MatrixThemeCatalogEntity> row = entry.getValue();
            // Sorts the list stored in listCatalog in place. Collections.sort is stable, so items
            // with equal sort orders keep insertion order, with categories ahead of product lists.
            Collections.sort(row, new Comparator<MatrixThemeCatalogEntity>() {
                @Override
                public int compare(MatrixThemeCatalogEntity lhs,
                                   MatrixThemeCatalogEntity rhs) {
                    int a = lhs.getSortOrder();
                    int b = rhs.getSortOrder();
                    // Compares without subtracting, so very large or very negative sort orders
                    // cannot overflow into a wrong sign.
                    return a < b ? -1 : (a == b ? 0 : 1);
                }
            });

            RecyclerView rvRow = new RecyclerView(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    mContext, LinearLayoutManager.HORIZONTAL, StoreViewBaseEntity.getInstance().isRTL());
            rvRow.setLayoutManager(layoutManager);
            HashMap<String, Object> hmData = new HashMap<>();
            // The adapter receives the already sorted row list under the key "catalogs".
            hmData.put("catalogs", row);
            MatrixThemeCatalogAdapter adapter = Manager
                    .getInstance().createAdapter(
                            new MatrixThemeCatalogAdapter(hmData));
            rvRow.setAdapter(adapter);
            // Bottom padding of Utils.toPixel(5) puts space between stacked rows.
            rvRow.setPaddingRelative(0, 0, 0, Utils.toPixel(5));
            CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(
                    rvRow.getContext(), layoutManager.getOrientation());
            dividerItemDecoration.setDrawable(mContext.getResources()
                    .getDrawable(R.drawable.line_divider));
            rvRow.addItemDecoration(dividerItemDecoration);

            llCatalog.addView(rvRow);
        }
    }

}
