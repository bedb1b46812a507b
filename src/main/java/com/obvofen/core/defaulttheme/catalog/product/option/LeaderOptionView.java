/*
 * Base view for one product option: a header holds the option title, a slot for the required mark
 * or a price, and an arrow that collapses or expands a body of values. initView inflates the
 * layout, finds the child views, then calls createHeaderView and createBodyView. Subclasses fill
 * the body and override isSelectedValue, getDataForCheckout and updateValueSelected, which here
 * return false, return null or do nothing. Selection changes go out through the OptionCallBack
 * passed to setCallBack.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.style.ExpandIconView;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.SimiOptionEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;
import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

public class LeaderOptionView implements LeaderOptionDelegate{

    public enum OPERATOR {
        PLUS, MINUS
    }

    protected RelativeLayout rltHeader;
    protected ExpandIconView imgArrow;
    protected LinearLayout llBody;
    protected TextView tvName;
    protected TextView tvRequired;
    protected Context mContext;
    protected View mView;

    protected SimiOptionEntity mSimiOption;
    protected OptionCallBack mCallBack;
    /**
     * Value rows a subclass can keep; this class never creates the list.
     */
    protected ArrayList<ValueOptionView> mValueViews;

    /**
     * The view uses whichever activity was current when this constructor ran.
     */
    public LeaderOptionView(SimiOptionEntity option) {
        mSimiOption = option;
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * initLayout must run first because every findViewById call below reads mView, and the header
     * is set up before the body.
     */
    public View initView() {
        initLayout();

        rltHeader = (RelativeLayout) mView.findViewById(R.id.rlt_header);
        rltHeader.setBackgroundResource(R.drawable.line_bottom);
        rltHeader.setBackgroundColor(Color.parseColor("#E8E8E8"));

        imgArrow = (ExpandIconView) mView.findViewById(R.id.img_arrow);
        llBody = (LinearLayout) mView.findViewById(R.id.ll_body);
        tvName = (TextView) mView.findViewById(R.id.tv_name);
        tvRequired = (TextView) mView.findViewById(R.id.tv_required);

        createHeaderView();
        createBodyView();

        return mView;
    }

    /**
     * A subclass may inflate a different layout, but that layout must keep the same view ids that
     * initView looks up.
     */
    protected void initLayout() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.core_component_option_layout, null, false);
    }

    /**
     * Empty hook where subclasses add the option values to llBody.
     */
    protected void createBodyView() {

    }

    /**
     * The body starts visible, so each option opens expanded, and a header click toggles it
     * through headerAction.
     */
    protected void createHeaderView() {
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvName.setTypeface(tvName.getTypeface(), Typeface.BOLD);
        tvName.setTextColor(Color.parseColor("#131313"));
        String nameOption = getTitleForHeader();
        tvName.setText(nameOption);

        // Only required options get the red asterisk; for other options tvRequired is left
        // untouched.
        if (mSimiOption.isRequired()) {
            tvRequired.setText("*");
            tvRequired.setTextColor(Color.RED);
        }

        rltHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerAction();
            }
        });

        imgArrow.setColor(Color.parseColor(AppConfigThemeEntity.getInstance().getIconColor()));
        llBody.setVisibility(View.VISIBLE);
    }

    protected String getTitleForHeader() {
        return mSimiOption.getTitle();
    }

    /**
     * The arrow state flips first, then the body visibility changes. The Rotate transition runs
     * only on KitKat and later. Collapsing animates the whole option view so its layout reflows,
     * while expanding animates only the body.
     */
    protected void headerAction() {
        imgArrow.switchState();
        if (llBody.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(
                        rltHeader,
                        new Rotate().setDuration(500)
                );
            }

            TransitionManager.beginDelayedTransition(
                    (ViewGroup) mView,
                    new Slide(Gravity.BOTTOM).setDuration(500)
            );
            llBody.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(
                        rltHeader,
                        new Rotate().setDuration(500)
                );
            }
            TransitionManager.beginDelayedTransition(
                    llBody,
                    new Slide(Gravity.BOTTOM).setDuration(500)
            );
            llBody.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a price in the required slot when prices are visible, that is, when guests may see
     * prices or the user is signed in. Below zero, the slot shows the asterisk again for required
     * options and is hidden otherwise. At zero, the price shows only if the catalog allows zero
     * prices; otherwise the slot is left as it was. Above zero, for example 12.5, the text from
     * getPrice("12.5") is wrapped in a font tag in the theme price color.
     */
    protected void updatePriceHeader(float f_price) {
        if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                || !StoreViewBaseEntity.getInstance().isShowPriceForGuest() && DataPreferences.isSignInComplete()) {

            if (f_price < 0) {
                if (null != mSimiOption && mSimiOption.isRequired()) {
                    tvRequired.setText("*");
                    tvRequired.setTextColor(Color.RED);
                } else {
                    tvRequired.setVisibility(View.GONE);
                }
            } else if (f_price == 0) {
                if (StoreViewCatalogEntity.getInstance().isShowZeroPrice()) {
                    tvRequired.setVisibility(View.VISIBLE);
                    String priceColor = AppConfigThemeEntity.getInstance().getPriceColor();
                    String price = "<font color='" + priceColor + "'>" + StoreViewBaseEntity.getInstance().getPrice("" + f_price) + "</font>";
                    tvRequired.setText(Html.fromHtml(price));
                }
            } else {
                tvRequired.setVisibility(View.VISIBLE);
                String priceColor = AppConfigThemeEntity.getInstance().getPriceColor();
                String price = "<font color='" + priceColor + "'>" + StoreViewBaseEntity.getInstance().getPrice("" + f_price) + "</font>";
                tvRequired.setText(Html.fromHtml(price));
            }
        }
    }

    /**
     * Default for the base class; subclasses override it to report their own selection.
     */
    public boolean isSelectedValue() {
        return false;
    }

    public void setCallBack(OptionCallBack cb) {
        mCallBack = cb;
    }

    /**
     * Null here; subclasses return the option data used at checkout.
     */
    public Object getDataForCheckout() {
        return null;
    }

    public SimiOptionEntity getSimiOption() {
        return mSimiOption;
    }

    @Override
    public void updateValueSelected(String id, boolean isSelect) {

    }
}
