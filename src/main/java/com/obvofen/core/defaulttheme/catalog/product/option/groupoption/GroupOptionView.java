/*
 * Renders one grouped-product item as a collapsible row with its name, its price and a plus/minus
 * quantity counter. createView builds the parts from one inflated layout in a fixed order. Header
 * taps fold the body in and out. Plus and minus taps change mCurrentQty, copy it to the entity and
 * pass the entity to the delegate. The count starts from the entity's quantity, and isSelected and
 * checkout read that same state back.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.groupoption;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.style.ExpandIconView;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.PriceEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionCallBack;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

public class GroupOptionView extends SimiComponent {

    protected RelativeLayout rltHeader;
    protected RelativeLayout rltBody;
    protected ExpandIconView imgExpand;
    protected LinearLayout llPrice;
    protected TextView tvQty;

    protected OptionCallBack mCallBack;
    protected Context mContext;

    // data entity
    protected GroupedOptionEntity mGroupEntity;

    protected int mCurrentQty;
    protected boolean isCollapsed;

    // delegate
    protected GroupOptionDelegate mDelegate;

    /**
     * The context is the current activity taken from SimiManager, not a constructor argument.
     */
    public GroupOptionView(GroupedOptionEntity groupEntity, GroupOptionDelegate delegate) {
        this.mGroupEntity = groupEntity;
        this.mDelegate = delegate;
        this.mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * createLayout must run first, because every later step looks up its views in rootView.
     * createQuantity also finds tvQty before its own call to showQty.
     */
    @Override
    public View createView() {
        createLayout();
        createHeader();
        createBody();
        createExpandIcon();
        createPrice();
        createName();
        createQuantity();
        return rootView;
    }

    protected void createLayout() {
        rootView = mInflater.inflate(R.layout.core_value_group_option_layout, null, false);
    }

    protected void createHeader() {
        rltHeader = (RelativeLayout) rootView.findViewById(R.id.rlt_header);
        rltHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAction();
            }
        });
    }

    protected void createBody() {
        rltBody = (RelativeLayout) rootView.findViewById(R.id.rlt_body);
    }

    protected void createExpandIcon() {
        imgExpand = (ExpandIconView) rootView.findViewById(R.id.img_expand);
        imgExpand.setColor(Color.parseColor(AppConfigThemeEntity.getInstance().getIconColor()));
    }

    protected void createName() {
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
        String name = mGroupEntity.getName();
        tvName.setText(name);
    }

    /**
     * The price is added when prices are shown to guests, or otherwise only once sign-in is
     * complete. In every other case llPrice stays empty.
     */
    protected void createPrice() {
        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);

        if(StoreViewBaseEntity.getInstance().isShowPriceForGuest()) {
            showPrice();
        } else {
            if(!StoreViewBaseEntity.getInstance().isShowPriceForGuest() && DataPreferences.isSignInComplete()) {
                showPrice();
            }
        }
    }

    protected void createQuantity() {
        tvQty = (TextView) rootView.findViewById(R.id.tv_qty);
        tvQty.setTextColor(Color.RED);

        ImageView imgAdd = (ImageView) rootView.findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQtyAction(true);
            }
        });

        ImageView imgSub = (ImageView) rootView.findViewById(R.id.img_sub);
        imgSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQtyAction(false);
            }
        });

        // get qty
        mCurrentQty = mGroupEntity.getQty();
        showQty();
    }

    /**
     * isCollapsed starts false, so the first tap hides the body.
     */
    protected void expandAction() {
        // The icon flips on every tap, in step with isCollapsed.
        imgExpand.switchState();
        if (isCollapsed) {
            isCollapsed = false;
            // Only the header rotation is limited to KitKat and later; the body slide runs on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                TransitionManager.beginDelayedTransition(rltHeader, new Rotate().setDuration(500));
            // beginDelayedTransition is called before the visibility change so that the change
            // animates over 500 ms.
            TransitionManager.beginDelayedTransition(rltBody, new Slide(Gravity.BOTTOM)
                    .setDuration(500));
            rltBody.setVisibility(View.VISIBLE);

        } else {
            isCollapsed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                TransitionManager.beginDelayedTransition(rltHeader, new Rotate().setDuration(500));
            TransitionManager.beginDelayedTransition(rltBody, new Slide(Gravity.BOTTOM)
                    .setDuration(500));
            rltBody.setVisibility(View.GONE);
        }
    }

    /**
     * PriceDetailView renders a product, so the group's PriceEntity is wrapped in a new SIMPLE
     * ProductEntity. The Manager returns the price view to use, and a null view adds nothing.
     */
    protected void showPrice() {
        PriceEntity priceEntity = mGroupEntity.getPriceEntity();
        ProductEntity productEntity = new ProductEntity();
        productEntity.setTypeProduct(ProductEntity.ProductType.SIMPLE);
        productEntity.setPrice(priceEntity);
        PriceDetailView priceView = Manager.getInstance().createPrice(new PriceDetailView(productEntity));
        View view = priceView.createPriceView();
        if(view != null) {
            llPrice.addView(view);
        }
    }

    /**
     * The callback gets the tap direction before the count changes, so it is called even when the
     * count is already 0.
     */
    protected void updateQtyAction(boolean isAdd) {
        if(mCallBack != null) {
            mCallBack.updateValueGrouped(mGroupEntity, isAdd);
        }

        if(isAdd) {
            mCurrentQty++;
        } else {
            mCurrentQty--;
        }

        // Clamps at zero. At 0 a minus tap gives -1, which becomes 0, so the label stays empty and
        // the entity keeps 0.
        if(mCurrentQty < 0) {
            mCurrentQty = 0;
        }

        showQty();
        // The entity is updated before the delegate call, so the delegate sees the new quantity.
        mGroupEntity.setQty(mCurrentQty);
        mDelegate.selectOption(mGroupEntity);
    }

    /**
     * A count of 3 shows x3, and zero shows an empty label.
     */
    protected void showQty() {
        if(mCurrentQty > 0) {
            String content = "x" + mCurrentQty;
            tvQty.setText(content);
        } else {
            tvQty.setText("");
        }
    }

    /**
     * Selected means a count above zero; mCurrentQty stays 0 until createView has run.
     */
    public boolean isSelected() {
        if(mCurrentQty > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the same entity whose quantity updateQtyAction keeps current.
     */
    public GroupedOptionEntity getGroupEntityForCheckout() {
        return mGroupEntity;
    }

    /**
     * Must be set before the taps it should receive; ManageGroupOption sets it before createView.
     */
    public void setCallBack(OptionCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public GroupOptionDelegate getDelegate() {
        return mDelegate;
    }
}
