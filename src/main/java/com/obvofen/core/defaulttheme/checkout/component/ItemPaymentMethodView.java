/*
 * Builds one row for a payment method from its entity and passes taps to the callback. The row is
 * drawn from the entity once, in createView, so a changed selection shows only when the row is
 * built again; what a tap does is left to the callback.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.delegate.PaymentMethodCallBack;
import com.obvofen.core.defaulttheme.checkout.entity.PaymentMethodEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

/**
 * One payment method row: its mark (chosen or not), title and description. A tap chooses it.
 */
public class ItemPaymentMethodView extends SimiComponent {

    /**
     * The entity the row shows and hands back on a tap.
     */
    protected PaymentMethodEntity mPayment;
    /**
     * May stay null, and taps are then ignored. The click listener reads it at tap time, so it can
     * be set before or after createView.
     */
    protected PaymentMethodCallBack mCallBack;

    public ItemPaymentMethodView(PaymentMethodEntity payment) {
        mPayment = payment;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_item_checkout_method, null, false);
        ImageView ivSelected = (ImageView) rootView.findViewById(R.id.iv_selected);
        // The mark is the theme's icon for the single-choice drawable, filled when the entity is
        // selected.
        ivSelected.setImageDrawable(AppConfigThemeEntity.getInstance().getIconContent(
                mPayment.isSelected() ? R.drawable.ic_option_single_selected : R.drawable.ic_option_single));

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_method_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(mPayment.getTitle());

        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_method_content);
        String content = mPayment.getContent();
        // A description that validateString rejects hides its line, leaving only the title.
        if (Utils.validateString(content)) {
            tvContent.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onSelectItem(mPayment);
                }
            }
        });
        return rootView;
    }

    public void setCallBack(PaymentMethodCallBack callBack) {
        // Read when the row is tapped, so a later call replaces the receiver for an existing row.
        mCallBack = callBack;
    }
}
