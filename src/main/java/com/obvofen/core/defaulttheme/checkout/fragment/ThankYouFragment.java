/*
 * Draws the page shown after an order is placed. It reads the order the controller passed under
 * "order_info_entity" and fills in the thanks text, the order number and a continue button. It
 * then announces the finished view so plugins can extend it. newInstance keeps the given SimiData
 * as arguments under KEY_DATA, and the "Continue Shopping" button returns to the home page.
 */
package com.obvofen.core.defaulttheme.checkout.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The page after a placed order: thanks and the order's number. Listeners of
 * "...ThankYouFragment.create_view" get the page's view ("view") and the order ("order_info") and
 * may add to ll_below_order.
 */
public class ThankYouFragment extends SimiFragment {

    public static ThankYouFragment newInstance(SimiData data) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; rootView is what the
        // fragment returns.
        rootView = inflater.inflate(R.layout.core_fragment_thankyou, container, false);
        rootView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        // Null when the place-order answer had no order.
        OrderInfoEntity orderInfo = (OrderInfoEntity) getValueWithKey("order_info_entity");

        TextView tvThankYou = (TextView) rootView.findViewById(R.id.tv_thankyou);
        tvThankYou.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvThankYou.setText(SimiTranslator.getInstance().translate("Thank you for your purchase!"));

        TextView tvOrder = (TextView) rootView.findViewById(R.id.tv_order_number);
        tvOrder.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Without an order, the number text keeps whatever the layout gives it.
        if (orderInfo != null) {
            tvOrder.setText(SimiTranslator.getInstance().translate("Your order # is") + ": "
                    + orderInfo.getInvoiceNumber());
        }

        SimiButton btContinue = (SimiButton) rootView.findViewById(R.id.bt_continue);
        btContinue.setText(SimiTranslator.getInstance().translate("Continue Shopping"));
        btContinue.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btContinue.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimiManager.getInstance().backToHomeFragment();
            }
        });

        // The event is sent after every view is filled in, so listeners see the finished page;
        // "order_info" may be null.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("view", rootView);
        hmData.put("order_info", orderInfo);
        // The event name is this class's full name plus ".create_view".
        SimiEvent.dispatchEvent(getClass().getName() + ".create_view", hmData);
        return rootView;
    }
}
