/*
 * Rebuilds the whole order page on every draw from an OrderHistoryEntity found under "order".
 * llOrderDetail is cleared, and then the following are added in a fixed order: the sections, a
 * non-scrolling item list backed by ListProductCheckoutAdapter, and the totals component.
 * formatAddress flattens addresses to text, using join and appendLine to drop blank parts.
 * addSection hides the text line of any section whose text is blank.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.adapter.ListProductCheckoutAdapter;
import com.obvofen.core.defaulttheme.checkout.component.TotalPriceComponent;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * One order: its number, date and status, its addresses and methods, its items and its totals.
 */
public class OrderHistoryDetailBlock extends SimiBlock {

    protected LinearLayout llOrderDetail;

    public OrderHistoryDetailBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_order_history_detail, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llOrderDetail = (LinearLayout) mView.findViewById(R.id.ll_order_detail);
    }

    @Override
    public void drawView(SimiCollection collection) {
        collection = dispatchEventBeforeDrawView(collection);
        // The instanceof check covers both a missing key and a value of the wrong type; in either
        // case nothing is drawn and the after-draw event is not sent.
        if (collection == null || !(collection.getDataWithKey("order") instanceof OrderHistoryEntity)) {
            return;
        }
        OrderHistoryEntity order = (OrderHistoryEntity) collection.getDataWithKey("order");
        llOrderDetail.removeAllViewsInLayout();

        // The status goes through the translator as well, so the status string itself serves as a
        // translation key.
        addSection(SimiTranslator.getInstance().translate("Order") + " #" + order.getIncrementID(),
                SimiTranslator.getInstance().translate("Date") + ": " + order.getCreatedAt() + "\n"
                        + SimiTranslator.getInstance().translate("Status") + ": "
                        + SimiTranslator.getInstance().translate(order.getStatus()));
        addSection(SimiTranslator.getInstance().translate("Shipping Address"), formatAddress(order.getShippingAddress()));
        addSection(SimiTranslator.getInstance().translate("Shipping Method"), order.getShippingMethod());
        addSection(SimiTranslator.getInstance().translate("Billing Address"), formatAddress(order.getBillingAddress()));
        addSection(SimiTranslator.getInstance().translate("Payment Method"), order.getPaymentMethod());

        // The Items title is given null text, so only its heading shows, with the item list
        // directly after it.
        addSection(SimiTranslator.getInstance().translate("Items"), null);
        HashMap<String, Object> hmItems = new HashMap<>();
        hmItems.put(ListProductCheckoutAdapter.KEY_DATA_QUOTE_ITEMS, order.getListItems());
        // Without a totals entity, the adapter gets no currency symbol and the totals component
        // further down is skipped.
        if (order.getTotalPriceEntity() != null) {
            hmItems.put(ListProductCheckoutAdapter.KEY_DATA_CURRENCY_SYMBOL, order.getTotalPriceEntity().getCurrencySymbol());
        }
        RecyclerView rvItems = new RecyclerView(mContext);
        rvItems.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off so the item list scrolls with the page instead of
        // scrolling separately.
        rvItems.setNestedScrollingEnabled(false);
        rvItems.setAdapter(Manager.getInstance().createAdapter(new ListProductCheckoutAdapter(hmItems)));
        llOrderDetail.addView(rvItems);

        if (order.getTotalPriceEntity() != null) {
            TotalPriceComponent totalComponent = Manager.getInstance().createComponent(
                    new TotalPriceComponent(order.getTotalPriceEntity()));
            llOrderDetail.addView(totalComponent.createView());
        }
        dispatchEventAfterDrawView(collection);
    }

    /**
     * A title and, when there is one, its text.
     */
    protected void addSection(String title, String text) {
        // Inflating against the parent with attachToRoot false applies the layout's params without
        // attaching the view; the method's last line adds it.
        View section = mInflater.inflate(R.layout.core_item_order_detail_section, llOrderDetail, false);
        TextView tvTitle = (TextView) section.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        Utils.customBoldFont(tvTitle);
        TextView tvContent = (TextView) section.findViewById(R.id.tv_content);
        tvContent.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Utils.validateString decides which texts count as present; otherwise the content line is
        // hidden, as it is for the Items section's null.
        if (Utils.validateString(text)) {
            tvContent.setText(text);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        llOrderDetail.addView(section);
    }

    /**
     * Name, company, street, "city, region, post code", country and phone, one a line.
     */
    protected String formatAddress(AddressEntity address) {
        // A null address returns null, which addSection then checks like any other text.
        if (address == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        // join drops blank parts, so a missing first name gives just the last name, with no
        // leading space.
        appendLine(text, join(" ", address.getFirstName(), address.getLastName()));
        appendLine(text, address.getCompany());
        appendLine(text, address.getStreet());
        // City "Austin", no region and post code "78701" give "Austin, 78701". An empty result
        // here still goes through appendLine's own check.
        appendLine(text, join(", ", address.getCity(), address.getRegion(), address.getPostcode()));
        appendLine(text, address.getCountryName());
        // The phone is checked separately, so a missing number does not leave a bare "T: " line.
        if (Utils.validateString(address.getTelephone())) {
            appendLine(text, "T: " + address.getTelephone());
        }
        // When every part is skipped, the result is an empty string rather than null.
        return text.toString();
    }

    private String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (Utils.validateString(part)) {
                // The separator goes only between kept parts and never first, because it is added
                // only once text is non-empty.
                text.append(text.length() > 0 ? separator : "").append(part);
            }
        }
        return text.toString();
    }

    private void appendLine(StringBuilder text, String line) {
        if (Utils.validateString(line)) {
            // Newlines go only between lines, so the text has no leading or trailing newline.
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
    }
}
