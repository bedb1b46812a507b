/*
 * The product is read from the block's data in initView, and drawView depends on it, so "product"
 * must be present before drawView runs. drawView builds the default tabs, hands them and an empty
 * button list to event listeners, and only then sorts and shows both lists. Anything a listener
 * adds is therefore placed among the default tabs and buttons. Tabs become pages of a
 * FragmentPagerAdapter titled through a TabLayout, and buttons are laid into a single column.
 */
package com.obvofen.core.defaulttheme.catalog.product.block;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductAttributeEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductMoreTabEntity;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductBasicInfoFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductDescriptionFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductRelatedFragment;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductTechSpecFragment;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The "More" page of the product under "product": tabs for its basic info, description, tech
 * specs and related products, and a column of floating buttons. Before drawing, the
 * "before.draw.view" event hands listeners the tab list ("list_tab_fragment"), the button list
 * ("list_button") and the product, so plugins can add their own.
 */
public class ProductMoreBlock extends SimiBlock {

    protected TabLayout mTabMore;
    protected ViewPager mPagerMore;
    protected LinearLayout llFloatingButton;
    /**
     * Set in initView; createTabs dereferences it without a null check, so a missing product would
     * fail there.
     */
    protected ProductEntity mProduct;

    public ProductMoreBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_product_more, null, false);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        mTabMore = (TabLayout) mView.findViewById(R.id.tab_more);
        mTabMore.setSelectedTabIndicatorColor(AppConfigThemeEntity.getInstance().getKeyColor());
        mPagerMore = (ViewPager) mView.findViewById(R.id.pager_more);
        llFloatingButton = (LinearLayout) mView.findViewById(R.id.ll_floating_button);
        mProduct = (ProductEntity) mData.get("product");
    }

    @Override
    public void drawView(SimiCollection collection) {
        ArrayList<ProductMoreTabEntity> tabs = createTabs();
        ArrayList<FloatingActionButton> buttons = new ArrayList<>();

        HashMap<String, Object> data = new HashMap<>();
        data.put("list_tab_fragment", tabs);
        data.put("list_button", buttons);
        data.put("product", mProduct);
        // Dispatched before sorting so tabs and buttons added by listeners are ordered together
        // with the defaults rather than appended after them.
        dispatchEventBeforeDrawView(collection, data);

        // Ordered by ProductMoreTabEntity's own comparison, not by the order in which the tabs
        // were added.
        Collections.sort(tabs);
        showTabs(tabs);
        showButtons(buttons);
    }

    /**
     * Basic info always; the description and the tech specs when the product has them; related
     * products last.
     */
    protected ArrayList<ProductMoreTabEntity> createTabs() {
        ArrayList<ProductMoreTabEntity> tabs = new ArrayList<>();

        HashMap<String, Object> hmBasic = new HashMap<>();
        // The basic info tab gets the whole product entity, while the others get only the piece
        // they show.
        hmBasic.put("basic_info", mProduct);
        tabs.add(new ProductMoreTabEntity(ProductBasicInfoFragment.newInstance(new SimiData(hmBasic)),
                SimiTranslator.getInstance().translate("Basic Info"), 10));

        String description = mProduct.getDescription();
        // The description tab is added only when Utils.validateString accepts the description.
        if (Utils.validateString(description)) {
            HashMap<String, Object> hmDescription = new HashMap<>();
            hmDescription.put("description", description);
            tabs.add(new ProductMoreTabEntity(ProductDescriptionFragment.newInstance(new SimiData(hmDescription)),
                    SimiTranslator.getInstance().translate("Description"), 20));
        }

        ArrayList<ProductAttributeEntity> attributes = mProduct.getListAttributes();
        // Tech specs need at least one attribute; a null or empty list skips the tab.
        if (attributes != null && attributes.size() > 0) {
            HashMap<String, Object> hmAttributes = new HashMap<>();
            hmAttributes.put("attributes", attributes);
            tabs.add(new ProductMoreTabEntity(ProductTechSpecFragment.newInstance(new SimiData(hmAttributes)),
                    SimiTranslator.getInstance().translate("Tech Specs"), 30));
        }

        HashMap<String, Object> hmRelated = new HashMap<>();
        // Only the product id is passed, under "id", the key RelatedProductController reads to
        // request the related list.
        hmRelated.put("id", mProduct.getID());
        tabs.add(new ProductMoreTabEntity(ProductRelatedFragment.newInstance(new SimiData(hmRelated)),
                SimiTranslator.getInstance().translate("Related Products"), 40));
        return tabs;
    }

    protected void showTabs(final ArrayList<ProductMoreTabEntity> tabs) {
        // getItem hands back the fragment instances already built in createTabs rather than new
        // ones, and the adapter reads the sorted list given to showTabs.
        mPagerMore.setAdapter(new FragmentPagerAdapter(SimiManager.getInstance().getChilFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getTitle();
            }
        });
        // A limit equal to the tab count keeps every tab's page alive once made, so swiping
        // between tabs does not rebuild them or reload related products.
        mPagerMore.setOffscreenPageLimit(tabs.size());
        // Tab labels come from getPageTitle, that is, the translated titles of the sorted list.
        mTabMore.setupWithViewPager(mPagerMore);
    }

    /**
     * Buttons stack from the bottom up in the order of their positions.
     */
    protected void showButtons(ArrayList<FloatingActionButton> buttons) {
        Collections.sort(buttons, new Comparator<FloatingActionButton>() {
            @Override
            public int compare(FloatingActionButton first, FloatingActionButton second) {
                // Descending order: positions 1, 2 and 3 are added as 3, 2, 1, so position 1 ends
                // up as the last child of the column.
                return second.getPosition() - first.getPosition();
            }
        });
        // Cleared first so that a second drawView does not leave the previous buttons in the
        // column.
        llFloatingButton.removeAllViews();
        // Each button is a 56 dp square with an 8 dp gap above it.
        int size = Utils.toPixel(56);
        for (FloatingActionButton button : buttons) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, Utils.toPixel(8), 0, 0);
            llFloatingButton.addView(button, params);
        }
    }
}
