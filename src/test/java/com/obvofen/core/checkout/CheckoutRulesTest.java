package com.obvofen.core.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.AppTestCase;
import com.obvofen.core.defaulttheme.checkout.component.PriceCheckoutComponent;
import com.obvofen.core.defaulttheme.checkout.component.TotalPriceComponent;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.splash.entity.StoreViewSaleEntity;
import com.obvofen.core.splash.entity.StoreViewTaxEntity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The display rules the cart's and the review order's prices rest on: which totals rows show,
 * titled how and in which order, and which row total an item shows, by the store's tax and sales
 * settings.
 */
public class CheckoutRulesTest extends AppTestCase {

    /** The texts of the view's visible text views, in view order, shown on screen or not. */
    private static List<String> textsOf(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    @Test
    public void totalsShowTheRowsTheTaxSettingsAskInTheSalesOrder() throws Exception {
        launch();
        TotalPriceEntity total = new TotalPriceEntity();
        total.parse(new JSONObject("{\"subtotal_excl_tax\": \"98\", \"subtotal_incl_tax\": \"105.84\","
                + " \"tax\": \"7.84\", \"shipping_hand_excl_tax\": \"5\", \"shipping_hand_incl_tax\": \"5.40\","
                + " \"grand_total_excl_tax\": \"103\", \"grand_total_incl_tax\": \"110.84\"}"));
        StoreViewTaxEntity tax = StoreViewTaxEntity.getInstance();

        // Both subtotals, shipping including tax, one grand total: with no plain grand total the
        // one including tax stands in.
        tax.setSubTotal("3");
        tax.setShipping("2");
        tax.setGrandTotal("0");
        assertEquals(Arrays.asList("Subtotal (Excl. Tax)", "$98.00", "Subtotal (Incl. Tax)", "$105.84",
                "Shipping", "$5.40", "Tax", "$7.84", "Grand Total", "$110.84"),
                textsOf(new TotalPriceComponent(total).createView()));

        // Rows follow the store's sort orders: tax first now; both shippings and both grand totals.
        StoreViewSaleEntity.getInstance().setTax(0);
        tax.setSubTotal("2");
        tax.setShipping("3");
        tax.setGrandTotal("1");
        assertEquals(Arrays.asList("Tax", "$7.84", "Subtotal", "$105.84", "Shipping Incl. Tax", "$5.40",
                "Shipping Excl. Tax", "$5.00", "Grand Total Excl. Tax", "$103.00",
                "Grand Total Incl. Tax", "$110.84"),
                textsOf(new TotalPriceComponent(total).createView()));
    }

    @Test
    public void anItemShowsTheRowTotalTheTaxSettingAsks() throws Exception {
        launch();
        QuoteItemEntity item = new QuoteItemEntity();
        item.parse(new JSONObject("{\"row_total\": \"98\", \"row_total_incl_tax\": \"105.84\"}"));
        StoreViewTaxEntity tax = StoreViewTaxEntity.getInstance();

        tax.setPrice("1");
        assertEquals(Arrays.asList("$98.00"), textsOf(new PriceCheckoutComponent(item).createPriceView()));
        tax.setPrice("2");
        assertEquals(Arrays.asList("$105.84"), textsOf(new PriceCheckoutComponent(item).createPriceView()));
        tax.setPrice("3");
        PriceCheckoutComponent component = new PriceCheckoutComponent(item);
        component.setCurrencySymbol("€");
        assertEquals(Arrays.asList("Incl. Tax", "€105.84", "Excl. Tax", "€98.00"),
                textsOf(component.createPriceView()));
    }
}
