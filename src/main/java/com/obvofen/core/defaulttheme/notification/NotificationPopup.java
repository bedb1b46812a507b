/*
 * Builds the popup view for one notification, with a title, a message and two buttons. Close only
 * tells the host. Show asks the host first, and if there is no host or the host answers false, the
 * popup opens the notification's target itself: a product, a category list, a category's products
 * or a web page.
 */
package com.obvofen.core.defaulttheme.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The view of a notification shown in a popup, with Close and Show. When the host leaves Show to
 * it, the popup opens what the notification points at.
 */
public class NotificationPopup {

    private final NotificationEntity mNotification;
    /**
     * Optional. When it is null, Close does nothing and Show always opens the target directly.
     */
    private NotificationCallBack mCallBack;

    public NotificationPopup(NotificationEntity notification) {
        mNotification = notification;
    }

    public void setCallBack(NotificationCallBack callBack) {
        mCallBack = callBack;
    }

    public View createView() {
        // The layout is inflated from the current activity with no parent, so the root's layout
        // parameters are not applied until the host places the view.
        View view = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.core_notification_popup, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(mNotification.getTitle());
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvMessage.setText(mNotification.getMessage());

        SimiButton btClose = (SimiButton) view.findViewById(R.id.bt_close);
        // Close uses the disabled-button background so that it looks secondary next to Show.
        btClose.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonDisableBackgroundColor());
        btClose.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        btClose.setText(SimiTranslator.getInstance().translate("Close"));
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The result of close() is ignored, because the popup has nothing of its own
                    // to do on Close.
                    mCallBack.close();
                }
            }
        });

        SimiButton btShow = (SimiButton) view.findViewById(R.id.bt_show);
        btShow.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btShow.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        btShow.setText(SimiTranslator.getInstance().translate("Show"));
        btShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's show() runs first. The popup opens the target only when show()
                // returns false, so a host that handles the target returns true to avoid opening
                // it twice.
                if (mCallBack == null || !mCallBack.show()) {
                    open();
                }
            }
        });
        return view;
    }

    private void open() {
        HashMap<String, Object> hm = new HashMap<>();
        // The type decides the route. A category with children opens the category list, a leaf
        // category opens its products with the CATE type, and anything else opens the web page.
        switch (mNotification.getType()) {
            case PRODUCT_DETAIL:
                hm.put("id", mNotification.getProductID());
                SimiManager.getInstance().openProductDetail(hm);
                break;
            case CATEGORY:
                if (mNotification.hasChild()) {
                    hm.put(KeyData.CATEGORY.CATEGORY_ID, mNotification.getCategoryID());
                    hm.put(KeyData.CATEGORY.CATEGORY_NAME, mNotification.getCategoryName());
                    SimiManager.getInstance().openCategory(hm);
                } else {
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, mNotification.getCategoryID());
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, mNotification.getCategoryName());
                    hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
                    SimiManager.getInstance().openCategoryDetail(hm);
                }
                break;
            default:
                // When the URL is not valid, nothing opens. "is_payment" is false, so
                // WebviewController does not treat the page as a payment.
                if (Utils.validateString(mNotification.getUrl())) {
                    hm.put("url", mNotification.getUrl());
                    hm.put("is_payment", false);
                    SimiManager.getInstance().openWebviewPage(hm);
                }
                break;
        }
    }
}
