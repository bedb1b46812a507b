/*
 * Builds the product list page and carries out the CategoryDetailDelegate calls from its
 * controller. initView finds and themes the widgets. setListener hands sort, filter, mode and
 * scroll events to the CategoryDetailController. drawView turns a collection's products into a
 * CategoryDetailAdapter, creating it once and refilling it on later pages. updateModeView swaps
 * the layout manager and, once an adapter exists, rebuilds it so rows take the new layout.
 * mLastPosition lets one redraw restore the scroll place.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.block;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.categorydetail.adapter.CategoryDetailAdapter;
import com.obvofen.core.defaulttheme.catalog.categorydetail.controller.CategoryDetailController;
import com.obvofen.core.defaulttheme.catalog.categorydetail.delegate.CategoryDetailDelegate;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The product list page: search bar on top, the products in list or grid mode, the next-page
 * loader under them and the sort, filter and mode buttons at the bottom.
 */
public class CategoryDetailBlock extends SimiBlock implements CategoryDetailDelegate {

    protected LinearLayout llSearch;
    protected RecyclerView rcvProduct;
    protected TextView tvNoProduct;
    protected ProgressBar prbFooter;
    protected LinearLayout llBottomMenu;
    protected TextView tvSort;
    protected TextView tvFilter;
    protected TextView tvMode;

    protected CategoryDetailAdapter mAdapter;
    /**
     * rcvProduct gets a layout manager only in updateModeView, so that method must run before the
     * products can be laid out.
     */
    protected CategoryDetailController.MODEVIEW mMode = CategoryDetailController.MODEVIEW.LIST_MODE;
    /**
     * 0 means no restore is pending; drawView uses a stored position once and then resets it.
     */
    protected int mLastPosition;

    public CategoryDetailBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_category_detail, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llSearch = (LinearLayout) mView.findViewById(R.id.ll_search);
        rcvProduct = (RecyclerView) mView.findViewById(R.id.rcv_product);
        tvNoProduct = (TextView) mView.findViewById(R.id.tv_no_product);
        tvNoProduct.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvNoProduct.setText(SimiTranslator.getInstance().translate("No products found"));
        prbFooter = (ProgressBar) mView.findViewById(R.id.prb_footer);
        llBottomMenu = (LinearLayout) mView.findViewById(R.id.ll_bottom_menu);
        llBottomMenu.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
        tvSort = (TextView) mView.findViewById(R.id.tv_sort);
        tvSort.setText(SimiTranslator.getInstance().translate("Sort"));
        tvFilter = (TextView) mView.findViewById(R.id.tv_filter);
        tvFilter.setText(SimiTranslator.getInstance().translate("Filter"));
        tvMode = (TextView) mView.findViewById(R.id.tv_mode);
        for (TextView tv : new TextView[]{tvSort, tvFilter, tvMode}) {
            tv.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        }
    }

    @Override
    public void setListener() {
        // mController must be a CategoryDetailController, or this cast throws.
        CategoryDetailController controller = (CategoryDetailController) mController;
        tvSort.setOnClickListener(controller.getSortListener());
        tvFilter.setOnClickListener(controller.getFilterListener());
        tvMode.setOnClickListener(controller.getModeListener());
        rcvProduct.addOnScrollListener(controller.getScrollListener());
    }

    @Override
    public void drawView(SimiCollection collection) {
        // When the before-draw event yields null, nothing is redrawn, but the after-draw event
        // still fires with null.
        SimiCollection collectionToDraw = dispatchEventBeforeDrawView(collection);
        if (collectionToDraw != null) {
            ArrayList<ProductEntity> products = (ArrayList<ProductEntity>) collectionToDraw.getDataWithKey("products");
            // A collection without products is drawn as an empty list, which makes "No products
            // found" visible.
            if (products == null) {
                products = new ArrayList<>();
            }
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(CategoryDetailAdapter.KEY_DATA_PRODUCTS, products);
            hmData.put(CategoryDetailAdapter.KEY_DATA_LIST_ID, collectionToDraw.getDataWithKey("list_id"));
            // The current mode travels in the map, so the adapter picks the grid or the list
            // layout for its holders.
            hmData.put(CategoryDetailAdapter.KEY_DATA_IS_GRID, mMode == CategoryDetailController.MODEVIEW.GRID_MODE);
            // A new adapter goes through the manager, so a replacement is asked for again; a later
            // page refills the one in place.
            if (mAdapter == null) {
                mAdapter = Manager.getInstance().createAdapter(new CategoryDetailAdapter(hmData));
                rcvProduct.setAdapter(mAdapter);
            } else {
                mAdapter.getData().putAll(hmData);
                mAdapter.addData(CategoryDetailAdapter.KEY_DATA_PRODUCTS, products);
                mAdapter.notifyDataSetChanged();
            }
            tvNoProduct.setVisibility(products.size() > 0 ? View.GONE : View.VISIBLE);
            // Applied only when a position was stored through updateLastPosition, then cleared so
            // later pages do not jump back.
            if (mLastPosition > 0) {
                rcvProduct.scrollToPosition(mLastPosition);
                mLastPosition = 0;
            }
        }
        dispatchEventAfterDrawView(collectionToDraw);
    }

    @Override
    public void updateModeView(CategoryDetailController.MODEVIEW mode) {
        mMode = mode;
        if (mode == CategoryDetailController.MODEVIEW.GRID_MODE) {
            // Grid mode uses 3 columns on tablets and 2 on other devices.
            rcvProduct.setLayoutManager(new GridLayoutManager(mContext, DataLocal.isTablet ? 3 : 2));
            // The button names the mode a tap switches to, not the current one.
            tvMode.setText(SimiTranslator.getInstance().translate("List"));
        } else {
            rcvProduct.setLayoutManager(new LinearLayoutManager(mContext));
            tvMode.setText(SimiTranslator.getInstance().translate("Grid"));
        }
        // Rows of the other mode have other views, so the adapter is made again.
        if (mAdapter != null) {
            // Dropping the adapter sends drawView down its creation branch, so the new adapter
            // reads the new mode. Before the first draw there is nothing to rebuild.
            mAdapter = null;
            drawView(mCollection);
        }
    }

    @Override
    public void changeModeView(CategoryDetailController.MODEVIEW mode) {
        // Same as updateModeView; both delegate calls share one path.
        updateModeView(mode);
    }

    @Override
    public void showSearchView(View view) {
        // The previous search view is removed first; a null view leaves the bar empty.
        llSearch.removeAllViewsInLayout();
        if (view != null) {
            llSearch.addView(view);
        }
    }

    @Override
    public void showBotomMenu(boolean isShow) {
        llBottomMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLastPosition(int position) {
        // Only stored here; it takes effect at the next drawView that has products.
        mLastPosition = position;
    }

    @Override
    public void addFooterView(boolean isShow) {
        // The progress bar under the list marks that the next page is loading.
        prbFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFilterIcon(boolean isShow) {
        tvFilter.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSortIcon(boolean isShow) {
        tvSort.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
