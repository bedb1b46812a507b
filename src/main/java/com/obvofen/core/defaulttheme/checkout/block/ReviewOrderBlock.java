/*
 * Drives the review-order screen: it inflates the layout, themes and labels the place-order
 * button, and takes the button's click listener from a ReviewOrderController. showView receives
 * ready-made row views and places them. On tablets, left rows go into a separate tablet container
 * and right rows into the main container. On phones, only left rows are shown, in the main
 * container. A null left list clears the main container and hides the button.
 */
package com.obvofen.core.defaulttheme.checkout.block;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.checkout.controller.ReviewOrderController;
import com.obvofen.core.defaulttheme.checkout.delegate.ReviewOrderDelegate;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewOrderBlock extends SimiBlock implements ReviewOrderDelegate {

    protected SimiButton btnPlaceOrder;
    protected LinearLayout llReviewOrder;

    public ReviewOrderBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_review_order, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llReviewOrder = (LinearLayout) mView.findViewById(R.id.ll_review_order);

        btnPlaceOrder = (SimiButton) mView.findViewById(R.id.btn_place_order);
        btnPlaceOrder.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btnPlaceOrder.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());

        String trsPlaceOrder = SimiTranslator.getInstance()
                .translate("PLACE ORDER");
        btnPlaceOrder.setText(trsPlaceOrder);
    }

    @Override
    public void setListener() {
        // mController must be a ReviewOrderController, or this cast throws ClassCastException.
        btnPlaceOrder.setOnClickListener(((ReviewOrderController) mController).getPlaceOrderListener());
    }

    @Override
    public void showView(ArrayList<View> leftRows, ArrayList<View> rightRows) {
        if (leftRows != null) {
            if (DataLocal.isTablet) {
                // The tablet container is made visible only here, so on phones it keeps whatever
                // visibility the layout gives it.
                LinearLayout llTabletReviewOrder = (LinearLayout) mView.findViewById(R.id.ll_tablet_review_order);
                llTabletReviewOrder.setVisibility(View.VISIBLE);
                // Both containers are cleared before rows are added, so calling showView again
                // does not duplicate rows.
                llTabletReviewOrder.removeAllViewsInLayout();

                llReviewOrder.removeAllViewsInLayout();

                for (View view : leftRows) {
                    llTabletReviewOrder.addView(view);
                }
                // On tablets rightRows may be null, in which case the main container is left
                // empty.
                if (rightRows != null) {
                    for (View view : rightRows) {
                        llReviewOrder.addView(view);
                    }
                }
            } else {
                llReviewOrder.removeAllViewsInLayout();
                // On phones rightRows is ignored.
                for (int i = 0; i < leftRows.size(); i++) {
                    View row = leftRows.get(i);
                    llReviewOrder.addView(row);
                }
            }

        } else {
            // On tablets this branch does not clear the tablet container.
            llReviewOrder.removeAllViewsInLayout();
            btnPlaceOrder.setVisibility(View.GONE);
        }

    }
}
