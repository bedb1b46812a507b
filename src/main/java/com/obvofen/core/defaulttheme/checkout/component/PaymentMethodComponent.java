/*
 * Shows the checkout's payment method section: a header and one ItemPaymentMethodView row for each
 * method. Each row is created through Manager with this class name as its path and reports back to
 * this component, which acts as the rows' PaymentMethodCallBack. This component updates its header
 * and records the current payment, then passes the event on to the outer callback. createView must
 * run first, because the title and body views are looked up in rootView, both when the view is
 * first built and on every refreshPaymentMethods call.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.checkout.delegate.PaymentMethodCallBack;
import com.obvofen.core.defaulttheme.checkout.entity.PaymentMethodEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentMethodComponent extends SimiComponent implements PaymentMethodCallBack {

    protected PaymentMethodEntity mCurrentPayment;

    /**
     * Outer listener that receives the row events. While it is null, mCurrentPayment is not
     * updated by any event.
     */
    protected PaymentMethodCallBack mCallBack;

    protected ArrayList<PaymentMethodEntity> mPaymentMethods;

    protected TextView tv_title;

    protected LinearLayout ll_core_component;

    /**
     * Built once for each list build and passed to every row so Manager can tell which component
     * created it.
     */
    protected HashMap<String, Object> hmPath;

    protected ArrayList<ItemPaymentMethodView> mItemViews;

    public PaymentMethodComponent(ArrayList<PaymentMethodEntity> paymentMethods) {
        mPaymentMethods = paymentMethods;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_layout, null, false);
        this.initView();
        return rootView;
    }

    /**
     * The header changes even when no outer callback is set, but the current payment is recorded
     * only when one is set.
     */
    @Override
    public void onSelectItem(PaymentMethodEntity payment) {
        this.updateHeaderWithPaymentMethod(payment);
        if (mCallBack != null) {
            mCurrentPayment = payment;
            mCallBack.onSelectItem(payment);
        }
    }

    @Override
    public void onEditAction(PaymentMethodEntity payment) {
        if (mCallBack != null) {
            mCurrentPayment = payment;
            mCallBack.onEditAction(payment);
        }
    }

    @Override
    public void reStore(PaymentMethodEntity payment) {
        if (mCallBack != null) {
            mCurrentPayment = payment;
            mCallBack.reStore(payment);
        }
    }

    /**
     * The title must be set up before the list, because a selected method in the list rewrites
     * tv_title through updateHeaderWithPaymentMethod.
     */
    protected void initView() {
        this.initTitle();
        this.createListPaymentMethods();
    }

    protected void initTitle() {
        this.tv_title = (TextView) this.rootView.findViewById(R.id.tv_title);
        String title = SimiTranslator.getInstance().translate("Payment Method");
        this.tv_title.setText(title);
        this.tv_title.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
        this.tv_title.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    protected void createListPaymentMethods() {
        this.ll_core_component = (LinearLayout) this.rootView.findViewById(R.id.ll_body_component);
        // Clears the rows from an earlier build so that a refresh does not add duplicates.
        this.ll_core_component.removeAllViewsInLayout();
        // With a null or empty list no rows are made, and mItemViews and hmPath keep their earlier
        // values, which are null on a first build.
        if (this.mPaymentMethods != null && this.mPaymentMethods.size() > 0) {
            this.mItemViews = new ArrayList<>();
            this.hmPath = new HashMap<>();
            this.hmPath.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
            for (int i = 0; i < this.mPaymentMethods.size(); i++) {
                PaymentMethodEntity payment = this.mPaymentMethods.get(i);
                // If more than one method is marked selected, the header ends up showing the last
                // one. mCurrentPayment is not set here.
                if (payment.isSelected()) {
                    this.updateHeaderWithPaymentMethod(payment);
                }
                this.createItemPaymentMethod(payment);
            }
        }
    }

    protected void createItemPaymentMethod(PaymentMethodEntity payment) {
        // Uses the component that Manager returns, so this row is the one that is wired, rendered
        // and tracked.
        ItemPaymentMethodView itemView =
                Manager.getInstance().createComponent(new ItemPaymentMethodView(payment),
                        hmPath);
        itemView.setCallBack(this);
        View view = itemView.createView();
        this.ll_core_component.addView(view);
        this.mItemViews.add(itemView);
    }

    protected void updateHeaderWithPaymentMethod(PaymentMethodEntity payment) {
        // The header reads "<translated Payment Method> : <method title>", replacing the plain
        // title set by initTitle.
        String subTitle = SimiTranslator.getInstance().translate("Payment Method") + " : "
                + payment.getTitle();
        this.tv_title.setText(subTitle);
    }

    public void setCallBack(PaymentMethodCallBack callBack) {
        this.mCallBack = callBack;
    }

    public PaymentMethodEntity getCurrentPayment() {
        return this.mCurrentPayment;
    }

    /**
     * Only replaces the list. Call refreshPaymentMethods afterwards to rebuild the rows.
     */
    public void setListPaymentMethod(ArrayList<PaymentMethodEntity> paymentMethods) {
        this.mPaymentMethods = paymentMethods;
    }

    /**
     * Rebuilds the title and all rows from the current list inside the existing rootView.
     */
    public void refreshPaymentMethods() {
        this.initView();
    }

    public ArrayList<PaymentMethodEntity> getPaymentMethods() {
        return this.mPaymentMethods;
    }
}
