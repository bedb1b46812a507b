package com.obvofen.core.defaulttheme.catalog.product.block;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.ExpandIconView;
import com.obvofen.core.common.style.VerticalViewPager2;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.adapter.ProductParentAdapter;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;
import com.obvofen.core.defaulttheme.catalog.product.delegate.ProductParentDelegate;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.HashMap;

/**
 * The product page: a pager of the products of the list it came from, with the name of the
 * product on screen on top and its price, its option, add to cart and more buttons below, and a
 * column of dots for its images. A tap on an image hides both bars.
 */
public class ProductBlock extends SimiBlock implements ProductParentDelegate {

    protected ViewPager mPagerProduct;
    protected LinearLayout llTop, llBottom, llPrice, llIndicator;
    protected TextView tvName;
    protected ExpandIconView imgExtendPrice;
    protected Button btnOption, btnAddToCart, btnMore;

    protected VerticalViewPager2 mIndicatorPager;
    protected ViewPager.OnPageChangeListener mIndicatorListener;

    public ProductBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_product, null, false);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        mPagerProduct = (ViewPager) mView.findViewById(R.id.pager_product);
        llTop = (LinearLayout) mView.findViewById(R.id.ll_top);
        llBottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);
        llPrice = (LinearLayout) mView.findViewById(R.id.ll_price);
        llIndicator = (LinearLayout) mView.findViewById(R.id.ll_indicator);
        tvName = (TextView) mView.findViewById(R.id.tv_name);
        tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        Utils.customBoldFont(tvName);

        imgExtendPrice = (ExpandIconView) mView.findViewById(R.id.img_extend_price);
        imgExtendPrice.setColor(Color.parseColor(AppConfigThemeEntity.getInstance().getIconColor()));
        // The short price detail shows first, so the arrow starts closed.
        imgExtendPrice.switchState();
        imgExtendPrice.setVisibility(View.GONE);

        btnOption = initButton(R.id.btn_option, "Options");
        btnAddToCart = initButton(R.id.btn_add_to_cart, "Add To Cart");
        btnMore = initButton(R.id.btn_more, "More");
        // Shown once the product on screen is known to have options.
        btnOption.setVisibility(View.GONE);
    }

    protected Button initButton(int id, String label) {
        Button button = (Button) mView.findViewById(id);
        button.setText(SimiTranslator.getInstance().translate(label));
        button.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        button.setBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        return button;
    }

    @Override
    public void setListener() {
        ProductController controller = (ProductController) mController;
        btnAddToCart.setOnClickListener(controller.getAddToCartListener());
        btnOption.setOnClickListener(controller.getOptionsListener());
        btnMore.setOnClickListener(controller.getMoreListener());
        final View.OnClickListener extendListener = controller.getExtendPriceListener();
        imgExtendPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgExtendPrice.switchState();
                extendListener.onClick(v);
            }
        });
    }

    /**
     * Shows the product on screen; a page whose product has not arrived yet changes nothing.
     */
    @Override
    public void drawView(SimiCollection collection) {
        ProductEntity product = null;
        if (collection != null) {
            product = (ProductEntity) collection.getDataWithKey("product");
        }
        if (product == null) {
            return;
        }
        String name = product.getName();
        tvName.setText(Utils.validateString(name) ? name : "");
        btnOption.setVisibility(product.hasOption() ? View.VISIBLE : View.GONE);
        // A product that cannot be sold has no add to cart.
        btnAddToCart.setVisibility(product.isSalable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateAdapter(ProductParentAdapter adapter, int position) {
        mPagerProduct.setAdapter(adapter);
        mPagerProduct.setCurrentItem(position, false);
    }

    /**
     * Prices show to guests only when the store allows it.
     */
    @Override
    public void updatePrice(View view) {
        llPrice.removeAllViews();
        if (view != null && (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                || DataPreferences.isSignInComplete())) {
            llPrice.addView(view);
        }
    }

    @Override
    public void showExtendPrice(boolean isShow) {
        imgExtendPrice.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateStateTopBottom(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        llTop.setVisibility(visibility);
        llBottom.setVisibility(visibility);
    }

    /**
     * One dot per image of the product on screen, the shown one in the key colour; none for a
     * single image.
     */
    @Override
    public void updateViewPagerForIndicator(VerticalViewPager2 viewPager) {
        if (mIndicatorPager != null) {
            mIndicatorPager.removeOnPageChangeListener(mIndicatorListener);
        }
        mIndicatorPager = viewPager;
        llIndicator.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (count <= 1) {
            llIndicator.setVisibility(View.GONE);
            return;
        }
        llIndicator.setVisibility(View.VISIBLE);
        int size = Utils.toPixel(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, size / 2, 0, size / 2);
            llIndicator.addView(dot, params);
        }
        showIndicator(viewPager.getCurrentItem());
        mIndicatorListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        };
        viewPager.addOnPageChangeListener(mIndicatorListener);
    }

    protected void showIndicator(int position) {
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? AppConfigThemeEntity.getInstance().getKeyColor() : Color.LTGRAY);
            llIndicator.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Takes the pages out before the page's state is saved, so no product page is kept without
     * its data; while the page stays on screen they come back once the save is done.
     */
    public void destroyViewPager() {
        final PagerAdapter adapter = mPagerProduct.getAdapter();
        final int position = mPagerProduct.getCurrentItem();
        mPagerProduct.setAdapter(null);
        if (adapter != null) {
            mPagerProduct.post(new Runnable() {
                @Override
                public void run() {
                    if (mPagerProduct.isAttachedToWindow() && mPagerProduct.getAdapter() == null) {
                        mPagerProduct.setAdapter(adapter);
                        mPagerProduct.setCurrentItem(position, false);
                    }
                }
            });
        }
    }
}
