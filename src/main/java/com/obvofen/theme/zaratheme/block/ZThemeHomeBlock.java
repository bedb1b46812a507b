/*
 * Builds the zara theme's home screen as one expandable list of large image rows. drawView turns
 * the "home_lite" entry of a collection into a flat list of entries, with banners first, then
 * categories, then product lists, and sets a new adapter over that list. initView finds the list
 * and adds a search bar on phones when search is shown. setListener hands group and child clicks
 * to the ZThemeHomeController, which reads the same list through getListCatalog.
 */
package com.obvofen.theme.zaratheme.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.home.component.SearchComponent;
import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.theme.zaratheme.controller.ZThemeHomeController;
import com.obvofen.theme.zaratheme.delegate.ZThemeHomeDelegate;
import com.obvofen.theme.zaratheme.entity.ZThemeCatalogEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen for the zara theme: one expandable list of large rows, the banners first, then the
 * home categories (their children open under them) and the product lists.
 */
public class ZThemeHomeBlock extends SimiBlock implements ZThemeHomeDelegate {

    /**
     * Found in initView; drawView and setListener use it, so initView must run before them.
     */
    protected ExpandableListView elvCatalog;
    /**
     * Starts empty, so getListCatalog has a list to return before any data is drawn.
     */
    protected ArrayList<ZThemeCatalogEntity> mListCatalog = new ArrayList<>();

    public ZThemeHomeBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.theme_zara_fragment_home, null);
    }

    @Override
    public void initView() {
        elvCatalog = (ExpandableListView) mView.findViewById(R.id.elv_catalog);
        // With no group indicator, the rows show no expand arrow.
        elvCatalog.setGroupIndicator(null);
        // The search bar is added only on phones and only when search is shown; its component gets
        // this block's class name as its path.
        if (!DataLocal.isTablet && DataLocal.isShowSearch) {
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
            SearchComponent searchComponent = Manager.getInstance()
                    .createComponent(new SearchComponent(), hmData);
            ((LinearLayout) mView.findViewById(R.id.ll_search)).addView(searchComponent.createView());
        }
    }

    @Override
    public void setListener() {
        // mController must be a ZThemeHomeController, or this cast throws.
        ZThemeHomeController controller = (ZThemeHomeController) mController;
        elvCatalog.setOnGroupClickListener(controller.getOnGroupClickListener());
        elvCatalog.setOnChildClickListener(controller.getOnChildClickListener());
    }

    @Override
    public void drawView(SimiCollection collection) {
        // A null collection or a missing "home_lite" entry leaves the list and the adapter as they
        // were.
        if (collection != null) {
            HomeEntity homeEntity = (HomeEntity) collection.getDataWithKey("home_lite");
            if (homeEntity != null) {
                // The list is rebuilt in group order, which the controller indexes by position.
                mListCatalog = new ArrayList<>();
                // The banners, categories and product lists are iterated directly, so each of
                // these lists must be non-null.
                for (BannerEntity banner : homeEntity.getBanners()) {
                    mListCatalog.add(new ZThemeCatalogEntity(banner, null, null, "banner"));
                }
                for (CategoryHomeEntity category : homeEntity.getCategories()) {
                    mListCatalog.add(new ZThemeCatalogEntity(null, category, null, "category"));
                }
                for (HomeProductListEntity product : homeEntity.getHomeProductList()) {
                    mListCatalog.add(new ZThemeCatalogEntity(null, null, product, "product"));
                }
                // Setting a fresh adapter makes the view read every group again from the rebuilt
                // list.
                elvCatalog.setAdapter(new CatalogAdapter());
            }
        }
    }

    @Override
    public ArrayList<ZThemeCatalogEntity> getListCatalog() {
        return mListCatalog;
    }

    /**
     * Image of a row: the banner's, the category's, or the first product's of a product list.
     */
    protected String getImage(ZThemeCatalogEntity catalog) {
        // An entry that is neither "category" nor "product" is taken as a banner, so its banner
        // must be present.
        if (catalog.getType().equals("category")) {
            return catalog.getCategory().getImage();
        } else if (catalog.getType().equals("product")) {
            // A product list with no products, or whose first product has no images, has no image,
            // and its row draws none.
            ArrayList<ProductEntity> products = catalog.getProduct().getListProduct();
            if (products != null && products.size() > 0 && products.get(0).getImages() != null
                    && products.get(0).getImages().size() > 0) {
                return products.get(0).getImages().get(0).getUrl();
            }
            return null;
        }
        return catalog.getBanner().getImage();
    }

    /**
     * Picks the text the same way getImage picks the image: the category's name, the product
     * list's title, or else the banner's title.
     */
    protected String getTitle(ZThemeCatalogEntity catalog) {
        if (catalog.getType().equals("category")) {
            return catalog.getCategory().getName();
        } else if (catalog.getType().equals("product")) {
            return catalog.getProduct().getTitle();
        }
        return catalog.getBanner().getTitle();
    }

    /**
     * Rows of the catalog; only categories have children, their child categories.
     */
    protected class CatalogAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mListCatalog.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ZThemeCatalogEntity catalog = mListCatalog.get(groupPosition);
            // A category counts its children only when it says it has some and the list of them
            // exists. Otherwise, and for banners and product lists, the group has no children and
            // does not expand.
            if (catalog.getType().equals("category") && catalog.getCategory().isHasChild()
                    && catalog.getCategory().getListChildren() != null) {
                return catalog.getCategory().getListChildren().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mListCatalog.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Only called for positions counted by getChildrenCount, so this group is a category
            // with a child list.
            return mListCatalog.get(groupPosition).getCategory().getListChildren().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds answers false; the list is
            // rebuilt on each draw.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new view is inflated for every group and convertView is ignored, so nothing from
            // an earlier row carries over.
            View view = mInflater.inflate(R.layout.theme_zara_adapter_group, parent, false);
            ZThemeCatalogEntity catalog = mListCatalog.get(groupPosition);
            ImageView imgCatalog = (ImageView) view.findViewById(R.id.img_catalog);
            // The image spans the full width and is half the screen width tall, for example 540 px
            // on a screen 1080 px wide.
            imgCatalog.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.getScreenWidth() / 2));
            String image = getImage(catalog);
            if (Utils.validateString(image)) {
                new SimiDrawImage().drawImage(imgCatalog, image);
            }
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvName.setText(getTitle(catalog));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.theme_zara_adapter_child, parent, false);
            // Children are cast to CategoryEntity, so getListChildren must hold only those.
            CategoryEntity child = (CategoryEntity) getChild(groupPosition, childPosition);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvName.setText(child.getName());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
