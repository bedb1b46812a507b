/*
 * Shows the items of a checkout quote as rows in a RecyclerView, either while the order is being
 * placed or in review mode. Configuration arrives in a map keyed by the three KEY_DATA constants
 * and is copied into fields by parseData. Binding a row fills its name, image, options, price and
 * quantity in turn. The price and option views are built by components obtained through Manager,
 * each tagged with this adapter's runtime class name. Shared theme values such as colours come
 * from the AppConfigThemeEntity singleton.
 */
package com.obvofen.core.defaulttheme.checkout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.checkout.component.OptionCheckoutComponent;
import com.obvofen.core.defaulttheme.checkout.component.PriceCheckoutComponent;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class ListProductCheckoutAdapter extends SimiAdapter<ListProductCheckoutAdapter.ProductCheckoutHolder> {

    public static final String KEY_DATA_QUOTE_ITEMS = "quote_items";
    public static final String KEY_DATA_IS_REVIEW_ORDER = "is_review_order";
    public static final String KEY_DATA_CURRENCY_SYMBOL = "currency_symbol";

    protected Context mContext;
    protected ArrayList<QuoteItemEntity> listProducts;
    protected String mCurrencySymbol;
    protected boolean isReviewOrder;

    public ListProductCheckoutAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public ProductCheckoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created, so mContext is only
        // set once the first row has been created.
        mContext = parent.getContext();
        View itemView
                = LayoutInflater.from(mContext).inflate(R.layout.core_adapter_list_products_checkout,
                parent, false);
        return new ProductCheckoutHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductCheckoutHolder holder, int position) {
        // Positions index listProducts directly, and getItemCount reports the size of that same
        // list.
        QuoteItemEntity quoteItemEntity = listProducts.get(position);
        this.showProductName(holder, quoteItemEntity);
        this.showImage(holder, quoteItemEntity);
        this.showOption(holder, quoteItemEntity);
        this.showPrice(holder, quoteItemEntity);
        this.showQuantity(holder, quoteItemEntity);
    }

    @Override
    public int getItemCount() {
        return listProducts.size();
    }

    @Override
    protected void parseData() {
        if (hmData != null) {
            if (hmData.containsKey(KEY_DATA_QUOTE_ITEMS)) {
                // Unchecked cast: the stored value must be an ArrayList of QuoteItemEntity. If a
                // key is missing, its field keeps its current value.
                listProducts = (ArrayList<QuoteItemEntity>) hmData.get(KEY_DATA_QUOTE_ITEMS);
            }
            if (hmData.containsKey(KEY_DATA_IS_REVIEW_ORDER)) {
                // The value must be a Boolean. Without this key isReviewOrder stays false, so
                // showQuantity uses getQuantityOrdered.
                isReviewOrder = (boolean) hmData.get(KEY_DATA_IS_REVIEW_ORDER);
            }
            if (hmData.containsKey(KEY_DATA_CURRENCY_SYMBOL)) {
                mCurrencySymbol = (String) hmData.get(KEY_DATA_CURRENCY_SYMBOL);
            }
        }
    }

    protected void showProductName(ProductCheckoutHolder holder, QuoteItemEntity quoteItemEntity) {
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvName.setText(quoteItemEntity.getName());
    }

    protected void showPrice(ProductCheckoutHolder holder, QuoteItemEntity quoteItemEntity) {
        HashMap<String, Object> hmData = new HashMap<>();
        // getClass() gives the runtime class, so a subclass of this adapter passes its own name
        // under the component path key.
        hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
        PriceCheckoutComponent priceComponent
                = Manager.getInstance().createComponent(
                new PriceCheckoutComponent(quoteItemEntity), hmData);
        priceComponent.setCurrencySymbol(mCurrencySymbol);
        View view = priceComponent.createPriceView();
        // Rows are recycled, so the price container is cleared before the new view is added. When
        // the component returns null, whatever the holder showed before stays.
        if (view != null) {
            holder.llItemCartPrice.removeAllViewsInLayout();
            holder.llItemCartPrice.addView(view);
        }
    }

    protected void showOption(ProductCheckoutHolder holder, QuoteItemEntity quoteItemEntity) {
        ProductEntity productEntity = quoteItemEntity.getProduct();
        // The options area is shown only for items whose product is present and reports options.
        // In every other case it is collapsed with GONE, so recycled rows lose stale options.
        if (productEntity != null && productEntity.hasOptions()) {
            holder.llItemCartOption.setVisibility(View.VISIBLE);

            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
            OptionCheckoutComponent optionComponent = Manager.getInstance()
                    .createComponent(new OptionCheckoutComponent(quoteItemEntity), hmData);
            View optionView = optionComponent.createOptionView();
            if (optionView != null) {
                // Clearing first keeps a recycled row from stacking one option view on top of
                // another.
                holder.llItemCartOption.removeAllViewsInLayout();
                holder.llItemCartOption.addView(optionView);
            }
        } else {
            holder.llItemCartOption.setVisibility(View.GONE);
        }
    }

    protected void showQuantity(ProductCheckoutHolder holder, QuoteItemEntity quoteItemEntity) {
        holder.tvQtyLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvQtyLabel.setText(SimiTranslator.getInstance().translate("Quantity") + ": ");

        holder.tvQty.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Review mode shows getQuantity and the checkout list shows getQuantityOrdered. For
        // example, with isReviewOrder true and a quantity of 3, the label reads "Quantity: 3".
        if (isReviewOrder) {
            holder.tvQty.setText(String.valueOf(quoteItemEntity.getQuantity()));
        } else {
            holder.tvQty.setText("" + quoteItemEntity.getQuantityOrdered());
        }
    }

    protected void showImage(ProductCheckoutHolder holder, QuoteItemEntity quoteItemEntity) {
        String imageBorderColor = AppConfigThemeEntity.getInstance().getImageBorderColor();
        // Color.parseColor throws IllegalArgumentException if the configured border colour string
        // cannot be parsed.
        holder.ivImage.setBackground(AppConfigThemeEntity.getInstance().getIcon(
                R.drawable.line_border, Color.parseColor(imageBorderColor)));
        String img = quoteItemEntity.getImage();
        SimiDrawImage drawImage = new SimiDrawImage();
        drawImage.drawImage(holder.ivImage, img);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not have to search again.
     * The quantity background is also set here once per holder rather than on every bind.
     */
    public class ProductCheckoutHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvName;
        public LinearLayout llItemCartPrice;
        public LinearLayout llItemCartOption;
        public TextView tvQtyLabel;
        public TextView tvQty;

        public ProductCheckoutHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_product);
            llItemCartPrice = (LinearLayout) itemView.findViewById(R.id.ll_item_cart_price);
            tvQty = (TextView) itemView.findViewById(R.id.tv_qty);
            tvQty.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
            tvQtyLabel = (TextView) itemView.findViewById(R.id.tv_qty_label);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_product);
            llItemCartOption = (LinearLayout) itemView.findViewById(R.id.ll_item_cart_option);
        }
    }

}
