/*
 * Base for one selectable option row. createView inflates the row layout, binds its title, price,
 * icon and clickable container, then fills them through hook methods that subclasses override.
 * restoreState runs after the views are bound, so it can set the icon, and before the title and
 * price are written. The base hooks return null or do nothing, so a bare instance shows an
 * unfilled row whose click has no effect.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

public class ValueOptionView {
	protected View mView;
	protected Context mContext;
	protected OptionCallBack mCallBack;

	// Components
	protected TextView tvTitle, tvPrice;
	protected ImageView imgIcon;
	protected RelativeLayout rltOption;

	// Delegate
	protected LeaderOptionDelegate mDelegate;

	/**
	 * Returned by isSelectedValue; subclasses set it, and this class never writes it.
	 */
	protected boolean isChecked;

    public View createView() {
        this.createLayout();
        rltOption = (RelativeLayout) mView.findViewById(R.id.rlt_option);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvPrice = (TextView) mView.findViewById(R.id.tv_price);
        imgIcon = (ImageView) mView.findViewById(R.id.img_icon);

        // Restore state
        this.restoreState();
        // Title
        String title = this.getTitle();
        // When validateString rejects the title, the view keeps the text from the layout.
        if (Utils.validateString(title)) {
            tvTitle.setText(title);
        }
        // Action click
        rltOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectValueAction();
            }
        });

        // Price is shown to guests only when the store allows it
        if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                || !StoreViewBaseEntity.getInstance().isShowPriceForGuest() && DataPreferences.isSignInComplete()) {
            // Reached when guest prices are on, or when they are off and sign-in is complete; the
            // price string is rendered as HTML.
            String price = this.getPrice();
            if (Utils.validateString(price)) {
                tvPrice.setText(Html.fromHtml(price));
            }
        }

        return mView;
    }

	protected void createLayout() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int idView = R.layout.core_value_option_layout;
		// Inflated with no parent, so the root's layout params in the XML are not applied until a
		// caller adds the view to a container.
		this.mView = inflater.inflate(idView, null, false);
	}

	protected void restoreState() {
	}

	protected String getTitle() {
		return null;
	}

	protected void selectValueAction() {
	}

	protected void updateView(boolean isSelect) {
	}

	public void unSelectValue() {

	}

	public Object getDataForCheckout() {
		return null;
	}

	public boolean isSelectedValue() {
		return isChecked;
	}

	protected String getPrice() {
		return null;
	}

	public void setCallBack(OptionCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public void setDelegate(LeaderOptionDelegate delegate) {
		this.mDelegate = delegate;
	}

	public LeaderOptionDelegate getDelegate() {
		return this.mDelegate;
	}

	public View getView() {
		return mView;
	}
}
