/*
 * Builds a vertical layout with one LeaderConfigOptionView per configurable attribute, each
 * holding a ValueConfigOptionView row per value. A tap on an unchecked row marks its value
 * checked, updates the icon and reports to the callback, then tells its leader, which shows that
 * value's price in the header and unchecks the other rows. The checked flag lives on the entity's
 * values, so rebuilt rows restore it and getDataForCheckout hands the same entity to checkout.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.configoption;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.entity.ConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.ManageOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.ValueOptionView;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;

/**
 * Builds one section per configurable attribute, in the entity's order, each with a row per
 * value of which one is chosen. The choices stay in the entity's values, which go to checkout.
 */
public class ManageConfigOption extends ManageOptionView {

    /**
     * The entity whose values carry the choices.
     */
    protected ConfigOptionEntity mConfigOptionEntity;

    public ManageConfigOption(ConfigOptionEntity configOptionEntity) {
        this.mConfigOptionEntity = configOptionEntity;
        this.mLeaderOptionViews = new ArrayList<>();
        // The context is the activity current when the manager is built.
        this.mContext = SimiManager.getInstance().getCurrentActivity();
    }

    @Override
    public View createView() {
        LinearLayout llConfigView = new LinearLayout(mContext);
        llConfigView.setOrientation(LinearLayout.VERTICAL);
        llConfigView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // One section per attribute, in list order; with no attributes the layout stays empty.
        for (ConfigOptionEntity.AttributeEntity attribute : mConfigOptionEntity.getAttributes()) {
            LeaderOptionView leaderView = Manager.getInstance()
                    .createLeaderOptionView(new LeaderConfigOptionView(attribute));
            // The callback is set first, because the rows copy it while the body is built.
            leaderView.setCallBack(mCallBack);
            View view = leaderView.initView();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // mTopMargin is the space above each section.
            param.topMargin = mTopMargin;
            llConfigView.addView(view, param);
            mLeaderOptionViews.add(leaderView);
        }
        return llConfigView;
    }

    /**
     * The same entity, whose values carry the choices.
     */
    @Override
    public Object getDataForCheckout() {
        return mConfigOptionEntity;
    }

    /**
     * One attribute: choosing a value unchooses the one chosen before, and the header shows the
     * chosen value's price.
     */
    protected class LeaderConfigOptionView extends LeaderOptionView {

        /**
         * The attribute's own list, so checking a row changes the entity itself.
         */
        protected ArrayList<ValueAttributeConfigOptionEntity> mValues;

        public LeaderConfigOptionView(ConfigOptionEntity.AttributeEntity attribute) {
            super(attribute);
            mValues = attribute.getValues();
        }

        @Override
        protected void createBodyView() {
            // The row list is rebuilt each time the body is made.
            mValueViews = new ArrayList<>();
            for (ValueAttributeConfigOptionEntity value : mValues) {
                ValueOptionView valueView = Manager.getInstance()
                        .createValueOptionView(new ValueConfigOptionView(value, this));
                valueView.setCallBack(mCallBack);
                llBody.addView(valueView.createView());
                // The header shows the price of a value that was already checked; if several are
                // checked, the last one's price stays.
                if (value.isChecked()) {
                    updatePriceHeader(value.getPrice());
                }
                mValueViews.add(valueView);
            }
        }

        @Override
        public void updateValueSelected(String idValue, boolean isSelect) {
            // For example, with value 1 checked and a tap on value 2, the row for 2 matches and
            // the header shows its price, and row 1, still selected, is unchecked. idValue must
            // not be null, since equals is called on it.
            for (ValueOptionView valueView : mValueViews) {
                ValueAttributeConfigOptionEntity value = (ValueAttributeConfigOptionEntity) valueView.getDataForCheckout();
                if (idValue.equals(value.getId())) {
                    updatePriceHeader(value.getPrice());
                } else if (valueView.isSelectedValue()) {
                    valueView.unSelectValue();
                }
            }
        }

        @Override
        public boolean isSelectedValue() {
            // Complete once any value of the attribute is checked.
            return mSimiOption.isSelectCompleteOption();
        }
    }

    /**
     * Radio row of one attribute value, with the price it adds.
     */
    protected class ValueConfigOptionView extends ValueOptionView {

        protected ValueAttributeConfigOptionEntity mValue;

        /**
         * Uses the outer manager's context.
         */
        public ValueConfigOptionView(ValueAttributeConfigOptionEntity value, LeaderOptionDelegate delegate) {
            this.mValue = value;
            this.mDelegate = delegate;
            this.mContext = ManageConfigOption.this.mContext;
        }

        @Override
        protected String getTitle() {
            return mValue.getLabel();
        }

        @Override
        protected void restoreState() {
            // Reads the entity, so a rebuilt row shows the choice made before.
            isChecked = mValue.isChecked();
            showIcon(isChecked);
        }

        @Override
        protected void selectValueAction() {
            // Tapping a checked row does nothing; it is unchecked only when another value is
            // chosen.
            if (!isChecked) {
                isChecked = true;
                mValue.setChecked(true);
                updateView(true);
                mDelegate.updateValueSelected(mValue.getId(), true);
            }
        }

        @Override
        public void unSelectValue() {
            isChecked = false;
            mValue.setChecked(false);
            updateView(false);
        }

        /**
         * Tells the price of the product, then shows the state.
         */
        @Override
        protected void updateView(boolean isSelect) {
            // The callback may be null, and then only the icon changes.
            if (mCallBack != null) {
                mCallBack.updateValueConfig(mValue, isSelect);
            }
            showIcon(isSelect);
        }

        protected void showIcon(boolean isSelect) {
            imgIcon.setImageResource(isSelect ? R.drawable.ic_option_single_selected : R.drawable.ic_option_single);
        }

        /**
         * A value that costs nothing more shows no price.
         */
        @Override
        protected String getPrice() {
            // A zero price shows nothing; for example, a price of 5 shows "+" and the store's
            // formatting of "5.0" in the price color.
            if (mValue.getPrice() == 0) {
                return null;
            }
            return "<font color='" + AppConfigThemeEntity.getInstance().getPriceColor() + "'>+"
                    + StoreViewBaseEntity.getInstance().getPrice(String.valueOf(mValue.getPrice())) + "</font>";
        }

        /**
         * The entity value itself, which the leader matches by id.
         */
        @Override
        public ValueAttributeConfigOptionEntity getDataForCheckout() {
            return mValue;
        }
    }
}
