/*
 * Checks the product option rules against products parsed from the test server's data. Products
 * are looked up by id and parsed into fresh entities, and their nested option values are picked by
 * list position. The first test marks values chosen and reads whether add to cart is allowed and
 * what checkout data results. The second drives price updates directly and through a grouped
 * product's page. The third builds option views, taps their rows by visible text and watches the
 * price detail through the option callback.
 */
package com.obvofen.core.defaulttheme.catalog.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvofen.AppTestCase;
import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.ConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionCallBack;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionComponent;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceComponent;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the product page's options rest on: which choices a product needs before it goes to
 * the cart and what it sends, how each choice moves the price, and the option views keeping one
 * choice where only one may be made. Products come from the stand-in's data.
 */
public class ProductOptionRulesTest extends AppTestCase {

    /** The product as the stand-in's data holds it. */
    private JSONObject productData(String id) throws Exception {
        // Searches the products array in order for a matching entity_id and returns that object
        // itself, so edits made to it, as at the time option and the tax prices below, show up in
        // later product(...) calls.
        JSONArray products = server.data("products").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("entity_id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        throw new AssertionError("no product " + id);
    }

    private ProductEntity product(String id) throws Exception {
        ProductEntity product = new ProductEntity();
        // The entity parses a new object built from the text, so it does not share JSON objects
        // with the server data and each call starts with nothing chosen.
        product.parse(new JSONObject(productData(id).toString()));
        return product;
    }

    /**
     * The indexes in these three helpers are list positions as parsed, not option ids; a position
     * out of range throws IndexOutOfBoundsException.
     */
    private ValueCustomOptionEntity customValue(ProductEntity product, int option, int value) {
        return product.getCustomOption().get(option).getValues().get(value);
    }

    private ValueAttributeConfigOptionEntity configValue(ProductEntity product, int attribute, int value) {
        return product.getConfigOption().getAttributes().get(attribute).getValues().get(value);
    }

    private SelectionValueBundleOptionEntity selection(ProductEntity product, int option, int selection) {
        return product.getBundleOption().getValue().get(option).getSelections().get(selection);
    }

    /**
     * Walks the tree depth-first, adding each view before its children; EditText and Button
     * subclass TextView, so their texts are collected too.
     */
    private static void collect(View view, List<TextView> result) {
        if (view instanceof TextView) {
            result.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }

    private static List<String> allTexts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            // Empty texts are dropped, so the lists compared below hold only the words a user
            // would see, in tree order.
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row that shows the text. */
    private static void tapRow(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                View target = view;
                // The click listener usually sits on the row around the label, so this climbs
                // parents to the nearest view that has one. Only the first label with the exact
                // text is tapped.
                while (!target.hasOnClickListeners()) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void requiredChoicesDecideWhetherTheProductGoesToTheCartAndWhatItSends() throws Exception {
        launch();
        ProductEntity watch = product("116");
        // The watch has two required custom options. Giving the first one text and a check is not
        // enough; it stays blocked until a value of option index 1 is also checked.
        assertFalse(watch.isCanAddToCart());
        customValue(watch, 0, 0).setText("Anna");
        customValue(watch, 0, 0).setChecked(true);
        assertFalse(watch.isCanAddToCart());
        customValue(watch, 1, 1).setChecked(true);
        assertTrue(watch.isCanAddToCart());
        // Options are keyed by option id: the text option sends its string and the choice option
        // sends an array of value ids.
        JSONObject options = watch.getDataForCheckout().getJSONObject("options");
        assertEquals("{\"1\":\"Anna\",\"2\":[\"22\"]}", options.toString());

        ProductEntity polo = product("113");
        configValue(polo, 0, 2).setChecked(true);
        // With only one of the polo's two attributes chosen, add to cart stays off.
        assertFalse(polo.isCanAddToCart());
        configValue(polo, 1, 0).setChecked(true);
        assertTrue(polo.isCanAddToCart());
        assertEquals("{\"141\":\"303\",\"92\":\"21\"}", polo.getDataForCheckout().getJSONObject("super_attribute").toString());

        // The extras of the bundle may be left out, its jacket may not.
        ProductEntity set = product("114");
        // Choosing only an extra at option index 1 leaves the product blocked until the jacket at
        // index 0 has a choice.
        selection(set, 1, 0).setChecked(true);
        assertFalse(set.isCanAddToCart());
        selection(set, 0, 1).setChecked(true);
        assertTrue(set.isCanAddToCart());
        JSONObject checkout = set.getDataForCheckout();
        assertEquals("{\"1\":[\"12\"],\"2\":[\"21\"]}", checkout.getJSONObject("bundle_option").toString());
        // Each chosen selection sends its quantity as the string "1", under the same option ids as
        // bundle_option.
        assertEquals("{\"1\":\"1\",\"2\":\"1\"}", checkout.getJSONObject("bundle_option_qty").toString());

        // A grouped product needs some quantity of one of its items.
        ProductEntity pack = product("115");
        assertFalse(pack.isCanAddToCart());
        // With no quantity on any item, checkout data has no super_group key at all rather than an
        // empty one.
        assertFalse(pack.getDataForCheckout().has("super_group"));
        // A quantity of 2 on the item at index 1 makes super_group map that item's id to the
        // quantity as a string.
        pack.getGroupOption().get(1).setQty(2);
        assertTrue(pack.isCanAddToCart());
        assertEquals("{\"111\":\"2\"}", pack.getDataForCheckout().getJSONObject("super_group").toString());

        // A time at noon goes as PM; one on the hour is shown again when the options open again.
        productData("116").getJSONObject("app_options").getJSONArray("custom_options").put(new JSONObject(
                "{\"id\": \"5\", \"title\": \"Pick-up time\", \"type\": \"time\", \"isRequired\": \"0\","
                + " \"position\": \"5\", \"values\": [{\"id\": \"5\", \"title\": \"Pick-up time\", \"price\": \"0\"}]}"));
        OptionComponent timed = new OptionComponent(product("116"));
        TimePicker time = (TimePicker) timed.createOptionView().findViewById(R.id.timepicker);
        // The hour goes from 0 to 12 and the minute from 0 to 30, so each ends on a value
        // different from the one before it, whatever the picker started with.
        time.setHour(0);
        time.setHour(12);
        time.setMinute(0);
        time.setMinute(30);
        // The value under option "5" is itself JSON text and is parsed again to read its fields.
        // Noon at 12:30 is sent as hour "12", minute "30" and day part "PM".
        JSONObject chosen = new JSONObject(timed.getProductForUpdatePrice().getDataForCheckout().getJSONObject("options").getString("5"));
        assertEquals("12 30 PM", chosen.getString("hour") + " " + chosen.getString("minute") + " " + chosen.getString("day_part"));
        time.setHour(9);
        time.setMinute(0);
        // A second createOptionView builds a new picker, which starts at the 9:00 set on the first
        // one.
        time = (TimePicker) timed.createOptionView().findViewById(R.id.timepicker);
        assertEquals(Arrays.asList(9, 0), Arrays.asList(time.getHour(), time.getMinute()));
    }

    @Test
    public void eachChoiceMovesThePriceAndTakingItBackMovesItBack() throws Exception {
        launch();
        ProductEntity watch = product("116");
        PriceComponent watchPrice = new PriceComponent(watch);
        // Worked numbers: both values chosen give 165 and dropping value (1,1) gives 160, so (1,1)
        // is worth 5 and (0,0) 10 over a base of 150.
        watchPrice.updatePriceForSimple(customValue(watch, 1, 1), true);
        watchPrice.updatePriceForSimple(customValue(watch, 0, 0), true);
        assertEquals(165, watch.getPrice().getPrice(), 0.001);
        watchPrice.updatePriceForSimple(customValue(watch, 1, 1), false);
        assertEquals(160, watch.getPrice().getPrice(), 0.001);

        ProductEntity polo = product("113");
        PriceComponent poloPrice = new PriceComponent(polo);
        // Choosing the attribute value at (0,2) adds 5 to the base 30, and unchoosing it takes the
        // 5 back off.
        poloPrice.updatePriceForConfigWithConfigOption(configValue(polo, 0, 2), true);
        assertEquals(35, polo.getPrice().getPrice(), 0.001);
        poloPrice.updatePriceForConfigWithConfigOption(configValue(polo, 0, 2), false);
        assertEquals(30, polo.getPrice().getPrice(), 0.001);
        // So does an extra of its own.
        productData("113").getJSONObject("app_options").put("custom_options",
                productData("116").getJSONObject("app_options").getJSONArray("custom_options"));
        ProductEntity boxed = product("113");
        PriceComponent boxedPrice = new PriceComponent(boxed);
        boxedPrice.updatePriceForConfigWithCustomOption(customValue(boxed, 2, 0), true);
        assertEquals(34, boxed.getPrice().getPrice(), 0.001);
        boxedPrice.updatePriceForConfigWithCustomOption(customValue(boxed, 2, 0), false);
        assertEquals(30, boxed.getPrice().getPrice(), 0.001);

        // A bundle's configured price moves by each selection's price times its quantity.
        ProductEntity set = product("114");
        PriceComponent setPrice = new PriceComponent(set);
        // Both selections give 149 and dropping (1,1) gives 110, so (1,1) contributed 39 to the
        // configured price.
        setPrice.updatePriceForBundle(selection(set, 0, 1), true);
        setPrice.updatePriceForBundle(selection(set, 1, 1), true);
        assertEquals(149, Double.parseDouble(set.getPrice().getConfig().getString("price")), 0.001);
        setPrice.updatePriceForBundle(selection(set, 1, 1), false);
        assertEquals(110, Double.parseDouble(set.getPrice().getConfig().getString("price")), 0.001);
        // The view lists the minimal price under "Starting at" before the configured price, each
        // formatted as dollars with two decimals.
        assertEquals(Arrays.asList("Starting at", "$95.00", "Price as configured", "$110.00"),
                allTexts(new PriceDetailView(set).createPriceView()));
        // Shown without and with tax, and with no minimal price, the bundle shows both amounts.
        JSONObject prices = productData("114").getJSONObject("app_prices");
        // Removing minimal_price and turning on show_ex_in_price makes the view show both tax
        // amounts; 102.6 is formatted as $102.60.
        prices.remove("minimal_price");
        prices.put("show_ex_in_price", "1")
                .put("price_excluding_tax", new JSONObject().put("label", "Excl. Tax").put("price", "95"))
                .put("price_including_tax", new JSONObject().put("label", "Incl. Tax").put("price", "102.6"));
        assertTrue(allTexts(new PriceDetailView(product("114")).createPriceView())
                .containsAll(Arrays.asList("Excl. Tax", "$95.00", "Incl. Tax", "$102.60")));

        // On a grouped product's page each tap on an item's plus adds its price, each on its
        // minus takes it off.
        tapShownText("Men");
        tapShownText(page().getView(), "Jackets");
        tapShownText(page().getView(), "Winter Pack");
        tapShownText(page().getView(), "Options");
        View items = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The scarf gets two plusses and one minus, so the total holds one rain jacket and one
        // scarf, and the price panel shows that single total.
        tap(groupRow(items, "Rain Jacket").findViewById(R.id.img_add));
        tap(groupRow(items, "Wool Scarf").findViewById(R.id.img_add));
        tap(groupRow(items, "Wool Scarf").findViewById(R.id.img_add));
        tap(groupRow(items, "Wool Scarf").findViewById(R.id.img_sub));
        assertEquals(Arrays.asList("$129.50"), allTexts(page().getView().findViewById(R.id.ll_price)));
    }

    /** The row of the grouped item that shows the name. */
    private static View groupRow(View root, String name) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(name)) {
                View row = view;
                // findViewById searches the view and all its descendants, so this climbs to the
                // first ancestor that holds a plus button, which is the item's row.
                while (row.findViewById(R.id.img_add) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void optionViewsKeepOneChoiceWhereOnlyOneMayBeMade() throws Exception {
        launch();
        final ProductEntity polo = product("113");
        final PriceDetailView price = new PriceDetailView(polo);
        // Collects the price detail's texts after each config callback, giving one entry for each
        // price change.
        final List<String> shown = new ArrayList<>();
        OptionComponent component = new OptionComponent(polo);
        // Wires the option view to the price detail the way the page does; only the config
        // callback records anything here.
        component.setCallBack(new OptionCallBack() {
            @Override
            public void updateValueBundle(SelectionValueBundleOptionEntity value, boolean isUpdate) {
                price.updateValueBundle(value, isUpdate);
            }

            @Override
            public void updateValueConfig(ValueAttributeConfigOptionEntity value, boolean isUpdate) {
                price.updateValueConfig(value, isUpdate);
                // createListRow rebuilds the price row, so the texts read right after it show the
                // updated price.
                price.createListRow();
                shown.addAll(allTexts(price.getPriceDetail()));
            }

            @Override
            public void updateValueGrouped(GroupedOptionEntity entity, boolean isUpdate) {
            }

            @Override
            public void updateValueCustomOption(ValueCustomOptionEntity value, boolean isUpdate) {
            }
        });
        View view = component.createOptionView();
        // The required attribute is marked with "*", and the value list shows its surcharge as
        // "+$5.00".
        assertTrue(allTexts(view).containsAll(Arrays.asList("Size", "*", "S", "M", "L", "+$5.00", "Color", "Navy")));
        tapRow(view, "L");
        assertEquals(Arrays.asList("$35.00"), shown);
        shown.clear();
        // Choosing S unchooses L and takes its price back out.
        tapRow(view, "S");
        // Choosing S brings two callbacks, and the price read after them goes from 35 back to the
        // base 30.
        assertEquals(Arrays.asList("$35.00", "$30.00"), shown);
        tapRow(view, "S");
        // Tapping the already chosen S again brings no callback, so nothing is added.
        assertEquals(2, shown.size());
        ConfigOptionEntity config = component.getProductForUpdatePrice().getConfigOption();
        // Color still has no choice, so not every attribute is chosen yet.
        assertFalse(config.isSelectedAllConfigOption());
        tapRow(view, "Grey");
        assertTrue(component.getProductForUpdatePrice().isCanAddToCart());
        assertEquals("{\"141\":\"301\",\"92\":\"22\"}", config.getDataForCheckout().toString());

        // One jacket of the bundle at a time; its extras each on and off.
        ProductEntity set = product("114");
        OptionComponent setComponent = new OptionComponent(set);
        View setView = setComponent.createOptionView();
        // Jackets are tapped Denim, Rain, then Rain again; the checkout data below holds exactly
        // one value under option 1.
        tapRow(setView, "1 X Denim Jacket");
        tapRow(setView, "1 X Rain Jacket");
        tapRow(setView, "1 X Rain Jacket");
        // The scarf is tapped once and the belt twice, so option 2 ends with a single value.
        tapRow(setView, "2 X Wool Scarf");
        tapRow(setView, "1 X Leather Belt");
        tapRow(setView, "1 X Leather Belt");
        JSONObject checkout = setComponent.getProductForUpdatePrice().getDataForCheckout();
        assertEquals("{\"1\":[\"12\"],\"2\":[\"22\"]}", checkout.getJSONObject("bundle_option").toString());

        // Opened again with both extras chosen, their header shows the two together; taking one
        // off leaves the other's price.
        tapRow(setView, "1 X Leather Belt");
        View again = setComponent.createOptionView();
        assertTrue(allTexts(again).toString(), allTexts(again).contains("$64.00"));
        tapRow(again, "2 X Wool Scarf");
        assertTrue(allTexts(again).toString(), allTexts(again).contains("$25.00"));
    }
}
