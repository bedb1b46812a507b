/*
 * Shows each notification in the adapter's data as a row of title, message and creation time, and
 * routes a tap by the notification's type. A product type opens the product page. A category type
 * opens either the category list or the category's own page, depending on whether it has children.
 * Every other type is treated as a link, opened in the app's web view or in an outside app as the
 * store view's setting decides. parseData reads the list, which binding and counting then use by
 * position.
 */
package com.obvofen.core.defaulttheme.device.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.notification.NotificationEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the notifications sent to this device; a tap opens what the notification points to, as
 * the notification itself does: a product, a category, or a web page.
 */
public class NotificationHistoryAdapter extends SimiAdapter<NotificationHistoryAdapter.NotificationHolder> {

    /**
     * Key in the adapter's data map whose value must be an ArrayList of NotificationEntity.
     */
    public static final String KEY_DATA_NOTIFICATIONS = "notifications";
    protected ArrayList<NotificationEntity> listNotifications;

    public NotificationHistoryAdapter(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void parseData() {
        // The list is used as stored, not copied, and the cast does not check the element type.
        listNotifications = (ArrayList<NotificationEntity>) hmData.get(KEY_DATA_NOTIFICATIONS);
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_adapter_notification_history, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        // Final so the click listener captures this row's notification. The listener is set on
        // every bind, so a recycled row opens its new notification rather than the old one.
        final NotificationEntity notificationEntity = listNotifications.get(position);
        holder.tvTitle.setText(notificationEntity.getTitle());
        holder.tvMessage.setText(notificationEntity.getMessage());
        // The creation time is shown as the raw string under created_time, with no formatting.
        holder.tvTime.setText(notificationEntity.getData("created_time"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification(notificationEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listNotifications.size();
    }

    protected void openNotification(NotificationEntity notificationEntity) {
        NotificationEntity.TYPE_OPEN type = notificationEntity.getType();
        HashMap<String, Object> hm = new HashMap<>();
        if (type == NotificationEntity.TYPE_OPEN.PRODUCT_DETAIL) {
            // Without a product id that passes validateString, the tap does nothing.
            if (Utils.validateString(notificationEntity.getProductID())) {
                hm.put("id", notificationEntity.getProductID());
                SimiManager.getInstance().openProductDetail(hm);
            }
        } else if (type == NotificationEntity.TYPE_OPEN.CATEGORY) {
            String cateId = notificationEntity.getCategoryID();
            String cateName = notificationEntity.getCategoryName();
            // A category with children opens the category list with CATEGORY keys. One without
            // children opens its detail page with CATEGORY_DETAIL keys and TYPE set to CATE. In
            // both cases, an id or name that fails validateString is left out of the map.
            if (notificationEntity.hasChild()) {
                if (Utils.validateString(cateId)) {
                    hm.put(KeyData.CATEGORY.CATEGORY_ID, cateId);
                }
                if (Utils.validateString(cateName)) {
                    hm.put(KeyData.CATEGORY.CATEGORY_NAME, cateName);
                }
                SimiManager.getInstance().openCategory(hm);
            } else {
                if (Utils.validateString(cateId)) {
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, cateId);
                }
                if (Utils.validateString(cateName)) {
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, cateName);
                }
                hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
                SimiManager.getInstance().openCategoryDetail(hm);
            }
        } else {
            // Any other type, null included, is treated as a link.
            openUrl(notificationEntity.getUrl());
        }
    }

    protected void openUrl(String url) {
        if (!Utils.validateString(url)) {
            return;
        }
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        if (StoreViewBaseEntity.getInstance().isOpenURLInApp()) {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("url", url);
            hm.put("is_payment", false);
            SimiManager.getInstance().openWebviewPage(hm);
        } else {
            try {
                // When no installed app can handle the link, an error is shown through SimiNotify
                // instead.
                SimiManager.getInstance().getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                SimiNotify.getInstance().showError("Cannot open url in your device");
            }
        }
    }

    //========================== HOLDER ================================
    public static class NotificationHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvMessage;
        public TextView tvTime;

        /**
         * Theme colour and fonts are applied once, when the holder is made, not on each bind.
         */
        public NotificationHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            Utils.customBoldFont(tvTitle);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvMessage.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            Utils.customNormalFont(tvMessage);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            Utils.customNormalFont(tvTime);
        }
    }
}
