/*
 * Renders a RecyclerView list of a customer's past orders as cards showing status, date,
 * recipient, order number and total, and opens an order's detail screen when its card is tapped.
 * parseData takes the order list from hmData under "orders". onBindViewHolder then fills each card
 * through the show* helpers. The holder resolves its views, the arrow icon and the card background
 * once, at creation, while labels and text colours are set again on every bind. The list stays the
 * same object the map supplied and is exposed through getListOrders.
 */
package com.obvofen.core.defaulttheme.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryAdapter extends SimiAdapter<OrderHistoryAdapter.OrderHistoryHolder> {

    /**
     * The key under which callers put the ArrayList of OrderHistoryEntity into the constructor
     * map.
     */
    public static final String KEY_DATA_ORDERS = "orders";
    protected ArrayList<OrderHistoryEntity> listOrders;

    public OrderHistoryAdapter(HashMap<String, Object> anHmData) {
        super(anHmData);
    }

    @Override
    public OrderHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View orderView = inflater.inflate(R.layout.core_adapter_order_history, parent, false);
        return new OrderHistoryHolder(orderView);
    }

    @Override
    public void onBindViewHolder(OrderHistoryHolder holder, int position) {
        // position indexes listOrders directly, so the list must be set before the first bind.
        final OrderHistoryEntity orderHistoryEntity = listOrders.get(position);

        // show status
        this.showStatus(holder, orderHistoryEntity);

        // show date
        this.showDate(holder, orderHistoryEntity);

        // show recipient
        this.showRecipient(holder, orderHistoryEntity);

        // show order number
        this.showOrderNumber(holder, orderHistoryEntity);

        // show order total
        this.showOrderTotal(holder, orderHistoryEntity);

        // init item click
        this.initItemClick(holder, orderHistoryEntity);
    }

    @Override
    public int getItemCount() {
        // The count follows listOrders, the same list getListOrders returns.
        return listOrders.size();
    }

    @Override
    protected void parseData() {
        // A missing map or key leaves listOrders unchanged, which is null if it was never set.
        if (hmData != null && hmData.containsKey(KEY_DATA_ORDERS)) {
            listOrders = (ArrayList<OrderHistoryEntity>) hmData.get(KEY_DATA_ORDERS);
        }
    }

    // show status
    protected void showStatus(OrderHistoryHolder holder, OrderHistoryEntity orderHistoryEntity) {
        holder.tvStatusLabel.setText(SimiTranslator.getInstance().translate("Status"));
        holder.tvStatusLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        // The status value goes through the translator like the fixed labels, so it can be
        // localised the same way.
        holder.tvStatus.setText(SimiTranslator.getInstance().translate(orderHistoryEntity.getStatus()));
        holder.tvStatus.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    // show date
    protected void showDate(OrderHistoryHolder holder, OrderHistoryEntity orderHistoryEntity) {
        holder.tvDateLabel.setText(SimiTranslator.getInstance().translate("Date"));
        holder.tvDateLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        holder.tvDate.setText(orderHistoryEntity.getCreatedAt());
        holder.tvDate.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    // show recipient
    protected void showRecipient(OrderHistoryHolder holder, OrderHistoryEntity orderHistoryEntity) {
        holder.tvRecipientLabel.setText(SimiTranslator.getInstance().translate("Ship To"));
        holder.tvRecipientLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        // The recipient is the customer's first and last name joined by one space; Ann and Lee
        // give "Ann Lee".
        holder.tvRecipient.setText(orderHistoryEntity.getCustomerFirstName() + " " + orderHistoryEntity.getCustomerLastName());
        holder.tvRecipient.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    // show order number
    protected void showOrderNumber(OrderHistoryHolder holder, OrderHistoryEntity orderHistoryEntity) {
        // " #" is appended after translating "Order", so the symbol stays out of the translated
        // text and the label reads "Order #".
        holder.tvOrderNumberLabel.setText(SimiTranslator.getInstance().translate("Order") + " #");
        holder.tvOrderNumberLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        holder.tvOrderNumber.setText(orderHistoryEntity.getIncrementID());
        holder.tvOrderNumber.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    // show order total
    protected void showOrderTotal(OrderHistoryHolder holder, OrderHistoryEntity orderHistoryEntity) {
        holder.tvOrderTotalLabel.setText(SimiTranslator.getInstance().translate("Order Total"));
        holder.tvOrderTotalLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        // price
        String message_grand_total = null;

        // The order's own currency symbol, taken from its TotalPriceEntity, is used when valid. If
        // that entity is null or the symbol fails Utils.validateString, the single-argument
        // getPrice overload formats the grand total instead.
        String grand_total = orderHistoryEntity.getGrandTotal();

        TotalPriceEntity totalPriceEntity = orderHistoryEntity.getTotalPriceEntity();
        String currency_symbol = null;
        if (totalPriceEntity != null) {
            currency_symbol = totalPriceEntity.getCurrencySymbol();
        }

        if (Utils.validateString(currency_symbol)) {
            message_grand_total = StoreViewBaseEntity.getInstance().getPrice(grand_total, currency_symbol);
        } else {
            message_grand_total = StoreViewBaseEntity.getInstance().getPrice(grand_total);
        }

        holder.tvOrderTotal.setText(message_grand_total);
        holder.tvOrderTotal.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
    }

    // init item click
    protected void initItemClick(OrderHistoryHolder holder, final OrderHistoryEntity orderHistoryEntity) {
        // The listener sits on the card, not on itemView. It passes the whole entity under
        // ORDER_ID to the detail screen, then sends a tracking event with the order id; a
        // JSONException is only printed.
        holder.cvItemOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put(KeyData.ORDER_HISTORY_DETAIL.ORDER_ID, orderHistoryEntity);
                SimiManager.getInstance().openOrderHistoryDetail(hm);
                JSONObject object = new JSONObject();
                try {
                    object.put("action", "selected_order_history");
                    object.put("order_id", orderHistoryEntity.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel("order_history_action", object);
            }
        });
    }

    /**
     * Returns the same list the adapter binds from, so a caller changing it must notify the
     * adapter for the rows to match.
     */
    public ArrayList<OrderHistoryEntity> getListOrders(){
        return listOrders;
    }

    //========================== HOLDER ================================
    public static class OrderHistoryHolder extends RecyclerView.ViewHolder {
        public CardView cvItemOrder;

        public TextView tvStatusLabel;
        public TextView tvStatus;

        public TextView tvDateLabel;
        public TextView tvDate;

        public TextView tvRecipientLabel;
        public TextView tvRecipient;

        public TextView tvOrderNumberLabel;
        public TextView tvOrderNumber;

        public TextView tvOrderTotalLabel;
        public TextView tvOrderTotal;

        public OrderHistoryHolder(View view) {
            super(view);

            // The arrow points left in a right-to-left store and right otherwise, so it faces the
            // end of the reading direction.
            ImageView iv_extend = (ImageView) view.findViewById(R.id.iv_extend);
            int icon = R.drawable.ic_arrow_right;
            if (StoreViewBaseEntity.getInstance().isRTL()) {
                icon = R.drawable.ic_arrow_left;
            }
            Drawable ic_extend = AppConfigThemeEntity.getInstance().getIcon(icon);
            iv_extend.setImageDrawable(ic_extend);

            // Only the card background is themed here; text colours are applied on each bind by
            // the show* helpers.
            cvItemOrder = (CardView) view.findViewById(R.id.cv_item_order);
            cvItemOrder.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());

            tvStatusLabel = (TextView) view.findViewById(R.id.tv_status_label);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);

            tvDateLabel = (TextView) view.findViewById(R.id.tv_date_label);
            tvDate = (TextView) view.findViewById(R.id.tv_date);

            tvRecipientLabel = (TextView) view.findViewById(R.id.tv_ship_to_label);
            tvRecipient = (TextView) view.findViewById(R.id.tv_ship_to);

            tvOrderNumberLabel = (TextView) view.findViewById(R.id.tv_number_label);
            tvOrderNumber = (TextView) view.findViewById(R.id.tv_number);

            tvOrderTotalLabel = (TextView) view.findViewById(R.id.tv_order_total_label);
            tvOrderTotal = (TextView) view.findViewById(R.id.tv_order_total);
        }
    }

}
