/*
 * Builds the home screen from one layout holding a banner strip, categories, a list of product
 * sections and an optional search bar. Each part is filled by a component created through the
 * manager with hmDataComponent, which carries this class's name. initView finds the containers,
 * sizes the banner and creates hmDataComponent, so it must run before any show method. Each
 * delegate method first passes the collection through dispatchEventBeforeDrawView, which may
 * return a different collection or null. It then draws from the returned collection and finally
 * calls dispatchEventAfterDrawView.
 */
package com.obvofen.core.defaulttheme.home.block;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.home.component.BannerComponent;
import com.obvofen.core.defaulttheme.home.component.CateHomeDefaultComponent;
import com.obvofen.core.defaulttheme.home.component.SearchComponent;
import com.obvofen.core.defaulttheme.home.component.SpotProductComponent;
import com.obvofen.core.defaulttheme.home.component.TabletBannerComponent;
import com.obvofen.core.defaulttheme.home.delegate.HomeDelegate;
import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBlock extends SimiBlock implements HomeDelegate {

    protected LinearLayout llBanner;
    protected LinearLayout llCategory;
    protected LinearLayout llSearch;
    protected LinearLayout llSpotProduct;

    /**
     * Created in initView and passed to every component. It is null until initView has run.
     */
    protected HashMap<String, Object> hmDataComponent;

    public HomeBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_home, null);
    }

    @Override
    public void initView() {
        hmDataComponent = new HashMap<>();
        // Tags each component with this block's class name, so a subclass passes its own name.
        hmDataComponent.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());

        llBanner = (LinearLayout) mView.findViewById(R.id.ll_banner);
        LinearLayout.LayoutParams layoutParams;
        // The banner height follows the screen width. A 1080-pixel-wide screen gives 270 on a
        // tablet and 540 on a phone.
        if (DataLocal.isTablet) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.getScreenWidth()/4);
        }else{
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.getScreenWidth()/2);
        }
        llBanner.setLayoutParams(layoutParams);
        llCategory = (LinearLayout) mView.findViewById(R.id.ll_category);
        llSearch = (LinearLayout) mView.findViewById(R.id.ll_search);
        llSpotProduct = (LinearLayout) mView.findViewById(R.id.ll_spotproduct);

        // Runs last because initSearch needs both mView and hmDataComponent.
        initSearch();
    }

    @Override
    public void showViewForBannerAndCate(SimiCollection collection) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("method", "show_home_banner_cate");
        // A null result skips all drawing, but the after-draw event still fires with null.
        SimiCollection collectionToDraw = dispatchEventBeforeDrawView(collection, hm);
        if (collectionToDraw != null) {
            // The home data sits under the "home_lite" key. With no entity there, both banners and
            // categories keep their current state.
            HomeEntity homeEntity = (HomeEntity) collectionToDraw.getDataWithKey("home_lite");
            if (homeEntity != null) {
                ArrayList<BannerEntity> listBanner = homeEntity.getBanners();
                ArrayList<CategoryHomeEntity> listCate = homeEntity.getCategories();
                showBanners(listBanner);
                showHomeCategories(listCate);
            }
        }
        // Unlike the product-list path, this call does not pass the method map to the after-draw
        // event.
        dispatchEventAfterDrawView(collectionToDraw);
    }

    @Override
    public void showViewForListProducts(SimiCollection collection) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("method", "show_home_product_list");
        SimiCollection collectionToDraw = dispatchEventBeforeDrawView(collection, hm);
        if (collectionToDraw != null) {
            // The cast is unchecked, so a value of another type fails only where it is used.
            ArrayList<HomeProductListEntity> listHomeProducts = (ArrayList<HomeProductListEntity>) collectionToDraw.getDataWithKey("product_list");
            showHomeProductList(listHomeProducts);
        }
        dispatchEventAfterDrawView(collectionToDraw, hm);
    }

    protected void showBanners(ArrayList<BannerEntity> listBanner) {
        // An empty or null banner list hides the container instead of clearing it; banners show it
        // again.
        if (listBanner != null && listBanner.size() > 0) {
            llBanner.setVisibility(View.VISIBLE);
            // Tablets use a separate banner component. Both branches clear the container before
            // adding, so a repeated call replaces the old banner.
            if (DataLocal.isTablet) {
                TabletBannerComponent component = Manager.getInstance()
                        .createComponent(new TabletBannerComponent(listBanner), hmDataComponent);
                View viewCom = component.createView();
                llBanner.removeAllViewsInLayout();
                if (viewCom != null) {
                    llBanner.addView(viewCom);
                }
            } else {
                BannerComponent component = Manager.getInstance()
                        .createComponent(new BannerComponent(listBanner), hmDataComponent);
                View viewCom = component.createView();
                llBanner.removeAllViewsInLayout();
                if (viewCom != null) {
                    llBanner.addView(viewCom);
                }
            }
        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    protected void showHomeCategories(ArrayList<CategoryHomeEntity> listCate) {
        // An empty or null list leaves the earlier categories shown and does not hide the
        // container.
        if (listCate != null && listCate.size() > 0) {
            CateHomeDefaultComponent cateComponent = Manager
                    .getInstance().createComponent(new CateHomeDefaultComponent(listCate), hmDataComponent);
            View cateView = cateComponent.createView();
            llCategory.removeAllViewsInLayout();
            if (cateView != null) {
                llCategory.addView(cateView);
            }
        }
    }

    protected void showHomeProductList(ArrayList<HomeProductListEntity> listHomeProducts) {
        if (listHomeProducts != null && listHomeProducts.size() > 0) {
            ArrayList<View> views = new ArrayList<>();
            // One section component is created per entity, in list order. All views are built
            // before the container is cleared, so the old sections stay until every new view
            // exists.
            for (int i = 0; i < listHomeProducts.size(); i++) {
                HomeProductListEntity homeProductListEntity = listHomeProducts.get(i);
                SpotProductComponent productComponent = Manager
                        .getInstance().createComponent(new SpotProductComponent(homeProductListEntity), hmDataComponent);
                View view = productComponent.createView();
                views.add(view);
            }
            llSpotProduct.removeAllViewsInLayout();
            if (views.size() > 0) {
                for (View view : views) {
                    llSpotProduct.addView(view);
                }
            }
        }
    }

    protected void initSearch() {
        // Search appears only on phones when isShowSearch is set. In any other case llSearch stays
        // empty and the ll_padding spacer is hidden.
        if (!DataLocal.isTablet && DataLocal.isShowSearch) {
            SearchComponent component = Manager.getInstance()
                    .createComponent(new SearchComponent(), hmDataComponent);
            View searchView = component.createView();
            llSearch.removeAllViewsInLayout();
            if (searchView != null) {
                llSearch.addView(searchView);
            }
        } else {
            LinearLayout llPadding = (LinearLayout) mView.findViewById(R.id.ll_padding);
            llPadding.setVisibility(View.GONE);
        }
    }
}
