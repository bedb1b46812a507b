/*
 * Builds display price rows for a product and adjusts its prices as the shopper picks options.
 * `getPriceDetail` picks a simple, bundle or grouped layout by product type. It fills an
 * insertion-ordered map of label-to-price rows from the shared `PriceEntity`. The
 * `updatePriceFor…` methods add an option's price to that same `PriceEntity` when the option is
 * selected and subtract it when deselected. They do this through its setters and its tax
 * `JSONObject`s, so a caller that rebuilds the map with `getPriceDetail` afterwards sees the new
 * totals. Configurable and custom options take separate paths for Magento 1 and Magento 2 stores,
 * chosen from `StoreViewBaseEntity`.
 */
package com.obvofen.core.defaulttheme.catalog.product.price;

import android.util.Log;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.BundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.PriceEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.TaxConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one product's price state; every update method mutates `mPrice` in place, so selects and
 * deselects must be paired for totals to return to their start.
 */
public class PriceComponent {

    protected JSONObject mJSON;
    /**
     * The product whose price, type, config options and bundle options drive every calculation
     * here.
     */
    protected ProductEntity mProduct;
    /**
     * Price entity taken from the product in the constructor; all reads and all running totals go
     * through this one object.
     */
    protected PriceEntity mPrice;
    /**
     * Product type captured once at construction; `getPriceDetail` branches on it, so a later type
     * change on the product is not seen.
     */
    protected ProductEntity.ProductType mType;

    public PriceComponent(ProductEntity product) {
        mProduct = product;
        mPrice = this.mProduct.getPrice();
        mType = this.mProduct.getTypeProduct();
        // Only configurable products on Magento 2 stores get their tax prices zeroed, because the
        // Magento 2 config-option path then adds and subtracts option amounts onto those JSON
        // prices.
        if (mType == ProductEntity.ProductType.CONFIGURABLE
                && StoreViewBaseEntity.getInstance().isMagento2()) {
            this.initPriceForConfigM2();
        }
    }

    /**
     * Sets the `"price"` of the excl-tax and incl-tax JSON objects to the string `"0"`.
     * `updatePriceForJSON` later parses it and accumulates option prices from zero. A missing
     * object is skipped, and a put failure is only printed.
     */
    protected void initPriceForConfigM2() {
        JSONObject js_excl_tax = mPrice.getPriceExTax();
        if (js_excl_tax != null) {
            try {
                js_excl_tax.put("price", "0");
                mPrice.setPriceExTax(js_excl_tax);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject js_incl_tax = mPrice.getPriceInTax();
        if (js_incl_tax != null) {
            try {
                js_incl_tax.put("price", "0");
                mPrice.setPriceInTax(js_incl_tax);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns `null` both when the product has no price entity and when any exception escapes a
     * builder, so callers must handle `null` rather than an empty map.
     */
    public Map getPriceDetail() {
        try {
            if (mPrice != null) {
                // Gift cards share the bundle layout; every type other than bundle, gift card and
                // grouped falls through to the simple layout.
                if (mType == ProductEntity.ProductType.BUNDLE || mType == ProductEntity.ProductType.GIFTCARD) {
                    return calPriceBundle();
                } else if (mType == ProductEntity.ProductType.GROUPED) {
                    return calPriceGrouped();
                } else {
                    return calPriceSimple();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds the rows for a simple-style product, using a `LinkedHashMap` so rows come out in the
     * order they are put. The six builders are chosen by special price first, then by whether
     * excl/incl tax is shown, then by the store's in-row setting.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Map calPriceSimple() throws JSONException {
        Map mapPrice = new LinkedHashMap();
        if (mPrice.hasSpecialPrice()) {
            if (StoreViewBaseEntity.getInstance().isShowInRowPrice()) {
                this.createSimpleWithSpecialPriceInRow(mapPrice);
            } else {
                this.createSimpleWithSpecialPrice(mapPrice);
            }
        } else {
            if (mPrice.isShowExInPrice()) {
                if (StoreViewBaseEntity.getInstance().isShowInRowPrice()) {
                    this.createSimpleExInclInRow(mapPrice);
                } else {
                    this.createSimpleExIncl(mapPrice);
                }
            } else {
                if (StoreViewBaseEntity.getInstance().isShowInRowPrice()) {
                    this.createSimpleNormalInRow(mapPrice);
                } else {
                    this.createSimpleNormal(mapPrice);
                }
            }
        }
        // The low-price rows are appended after the main rows. The label row gets the string
        // `"null"` and the amount is keyed by the empty string. A second put on any key replaces
        // its value but keeps its first position.
        if (mPrice.isLowPrice()) {
            mapPrice.put(mPrice.getLowPriceLabel(), "null");
            mapPrice.put("", mPrice.getLowPrice());
        }
        return mapPrice;
    }

    /**
     * Regular price goes under the price label, the special label gets the string `"null"`, and
     * then either both tax-labelled prices or the current price under the fixed key
     * `"simi_special"` follow.
     */
    protected void createSimpleWithSpecialPrice(Map map) throws JSONException {
        map.put(mPrice.getPriceLabel(), mPrice.getRegularPrice());
        map.put(mPrice.getSpecialLabel(), "null");
        if (mPrice.isShowExInPrice()) {
            JSONObject jExTax = mPrice.getPriceExTax();
            if (jExTax != null) {
                // Each tax JSON must hold `"label"` and `"price"`; a missing key throws
                // `JSONException` up to `getPriceDetail`, which then returns `null`.
                map.put(jExTax.getString("label"), jExTax.getString("price"));
            }
            JSONObject jInTax = mPrice.getPriceInTax();
            if (jInTax != null) {
                map.put(jInTax.getString("label"), jInTax.getString("price"));
            }
        } else {
            map.put("simi_special", mPrice.getPrice());
        }
    }

    /**
     * In-row form uses the regular price itself as the map key and the special amount as the
     * value. Incl-tax price is preferred, excl-tax is used only when the incl object is absent,
     * and without ex/in display it is the plain current price.
     */
    protected void createSimpleWithSpecialPriceInRow(Map map) throws JSONException {
        if (mPrice.isShowExInPrice()) {
            JSONObject jInTax = mPrice.getPriceInTax();
            if (jInTax != null) {
                map.put(mPrice.getRegularPrice(), jInTax.getString("price"));
            } else {
                JSONObject jExTax = mPrice.getPriceExTax();
                if (jExTax != null) {
                    map.put(mPrice.getRegularPrice(), jExTax.getString("price"));
                }
            }
        } else {
            map.put(mPrice.getRegularPrice(), mPrice.getPrice());
        }
    }

    /**
     * Puts the excl-tax row before the incl-tax row; either is skipped when its JSON object is
     * absent. Bundle and grouped layouts reuse the same shape.
     */
    protected void createSimpleExIncl(Map map) throws JSONException {
        JSONObject jExTax = mPrice.getPriceExTax();
        if (jExTax != null) {
            map.put(jExTax.getString("label"), jExTax.getString("price"));
        }
        JSONObject jInTax = mPrice.getPriceInTax();
        if (jInTax != null) {
            map.put(jInTax.getString("label"), jInTax.getString("price"));
        }
    }

    /**
     * Yields a single row keyed `"null"`: the incl-tax price when present, otherwise the excl-tax
     * price, otherwise nothing.
     */
    protected void createSimpleExInclInRow(Map map) throws JSONException {
        JSONObject jInTax = mPrice.getPriceInTax();
        if (jInTax != null) {
            map.put("null", jInTax.getString("price"));
        } else {
            JSONObject jExTax = mPrice.getPriceExTax();
            if (jExTax != null) {
                map.put("null", jExTax.getString("price"));
            }
        }
    }

    /**
     * The price label row is added only when `Utils.validateString` accepts the label; the price
     * row keyed `"null"` is always added.
     */
    protected void createSimpleNormal(Map map) {
        String label_price = mPrice.getPriceLabel();
        if (Utils.validateString(label_price)) {
            map.put(label_price, "null");
        }
        map.put("null", mPrice.getPrice());
    }

    protected void createSimpleNormalInRow(Map map) {
        map.put("null", mPrice.getPrice());
    }

    // Calculator Bundle Price
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Map calPriceBundle() throws JSONException {
        // Bundle layout: a minimal price wins over a from/to range, and the range wins over a
        // single price. Each of the three splits again on ex/in display, and a configured-price
        // block is appended when `hasConfigure` is true.
        Map mapPrice = new LinkedHashMap();
        if (mPrice.isHasMimimalPrice()) {
            if (mPrice.isShowExInPrice()) {
                this.createBundleWithMinimalExIncl(mapPrice);
            } else {
                this.createBundleWithMinimalNormal(mapPrice);
            }
        } else {
            if (mPrice.isShowFromToTax()) {
                if (mPrice.isShowExInPrice()) {
                    this.createBundleWithFromToExIncl(mapPrice);
                } else {
                    this.createBundleWithFromToNormal(mapPrice);
                }
            } else {
                if (mPrice.isShowExInPrice()) {
                    this.createBundleExIncl(mapPrice);
                } else {
                    this.createBundleNormal(mapPrice);
                }
            }
        }
        if (mPrice.hasConfigure()) {
            this.createBundleWithConfigure(mapPrice);
        }
        return mapPrice;
    }

    /**
     * Price label row first with value `"null"`, then the excl and incl rows, each only if its
     * JSON object exists.
     */
    protected void createBundleWithMinimalExIncl(Map map) throws JSONException {
        map.put(mPrice.getPriceLabel(), "null");
        JSONObject jsExTax = mPrice.getPriceExTax();
        if (jsExTax != null) {
            map.put(jsExTax.getString("label"), jsExTax.getString("price"));
        }
        JSONObject jsInTax = mPrice.getPriceInTax();
        if (jsInTax != null) {
            map.put(jsInTax.getString("label"), jsInTax.getString("price"));
        }
    }

    /**
     * Shows the price under its label, then adds `getPriceIn` under key `"null"` only when that
     * string validates.
     */
    protected void createBundleWithMinimalNormal(Map map) throws JSONException {
        map.put(mPrice.getPriceLabel(), mPrice.getPrice());
        String s_Price_in = mPrice.getPriceIn();
        if (Utils.validateString(s_Price_in)) {
            map.put("null", s_Price_in);
        }
    }

    /**
     * From and to blocks both read their labels from JSON, and the ex/in labels would be equal
     * between them. The `"from_"` and `"to_"` prefixes keep the four tax rows as separate map keys
     * instead of the to-rows overwriting the from-rows.
     */
    protected void createBundleWithFromToExIncl(Map map) throws JSONException {
        map.put(mPrice.getFromLabel(), "null");
        JSONObject fromJsExTax = mPrice.getFromPriceExTax();
        if (fromJsExTax != null) {
            String fromJsLabel = fromJsExTax.getString("label");
            map.put("from_" + fromJsLabel, fromJsExTax.getString("price"));
        }
        JSONObject fromJsInTax = mPrice.getFromPriceInTax();
        if (fromJsInTax != null) {
            String fromJsInTaxLabel = fromJsInTax.getString("label");
            map.put("from_" + fromJsInTaxLabel, fromJsInTax.getString("price"));
        }
        map.put(mPrice.getToLabel(), "null");
        JSONObject toJsExTax = mPrice.getToPriceExTax();
        if (toJsExTax != null) {
            String toJsExTaxLabel = toJsExTax.getString("label");
            map.put("to_" + toJsExTaxLabel, toJsExTax.getString("price"));
        }
        JSONObject toJsInTax = mPrice.getToPriceInTax();
        if (toJsInTax != null) {
            String toJsInTaxLabel = toJsInTax.getString("label");
            map.put("to_" + toJsInTaxLabel, toJsInTax.getString("price"));
        }
    }

    /**
     * Non-tax range: one row for the from price and one for the to price, each under its own
     * label.
     */
    protected void createBundleWithFromToNormal(Map map) throws JSONException {
        map.put(mPrice.getFromLabel(), mPrice.getFromPrice());
        map.put(mPrice.getToLabel(), mPrice.getToPrice());
    }

    protected void createBundleExIncl(Map map) throws JSONException {
        this.createSimpleExIncl(map);
    }

    protected void createBundleNormal(Map map) throws JSONException {
        map.put("null", mPrice.getPrice());
    }

    /**
     * Appends the configured bundle total from `mPrice.getConfig()`, which `updatePriceForBundle`
     * keeps up to date. `"product_label"` becomes a row with value `"null"`. `"show_ex_in_price"`
     * is checked with `Utils.TRUE`, and tax rows get a `"config_"` prefix so they do not replace
     * the product's own tax rows of the same label.
     */
    protected void createBundleWithConfigure(Map map) throws JSONException {
        JSONObject js = mPrice.getConfig();
        String productLabel = js.getString("product_label");
        map.put(productLabel, "null");
        String isShowExIn = js.getString("show_ex_in_price");
        if (Utils.TRUE(isShowExIn)) {
            JSONObject js_ex = js.getJSONObject("price_excluding_tax");
            if (js_ex != null) {
                String l_js_ex = js_ex.getString("label");
                map.put("config_" + l_js_ex, js_ex.getString("price"));
            }
            JSONObject js_in = js.getJSONObject("price_including_tax");
            if (js_in != null) {
                String l_js_in = js_in.getString("label");
                map.put("config_" + l_js_in, js_in.getString("price"));
            }
        } else {
            // The non-tax config row reuses key `"null"`. If `createBundleNormal` already put
            // `"null"`, this put replaces that value in the earlier position instead of adding a
            // row.
            map.put("null", js.getString("price"));
        }
    }

    /**
     * Grouped layout: the price label row with value `"null"` always comes first, then either both
     * tax rows or the single price keyed `"null"`.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Map calPriceGrouped() throws JSONException {
        Map mapPrice = new LinkedHashMap();
        mapPrice.put(mPrice.getPriceLabel(), "null");
        if (mPrice.isShowExInPrice()) {
            this.createGroupedExIncl(mapPrice);
        } else {
            this.createGroupedNormal(mapPrice);
        }
        return mapPrice;
    }

    protected void createGroupedExIncl(Map map) throws JSONException {
        JSONObject jsExTax = mPrice.getPriceExTax();
        if (jsExTax != null) {
            map.put(jsExTax.getString("label"), jsExTax.getString("price"));
        }
        JSONObject jsInTax = mPrice.getPriceInTax();
        if (jsInTax != null) {
            map.put(jsInTax.getString("label"), jsInTax.getString("price"));
        }
    }

    protected void createGroupedNormal(Map map) throws JSONException {
        map.put("null", mPrice.getPrice());
    }

    // Update Price For Config

    public void updatePriceForConfigWithConfigOption(ValueAttributeConfigOptionEntity value, boolean isSelected) {
        // Logs the selected option's JSON at error level on every call, then routes to the Magento
        // 2 or Magento 1 calculation based on the store view.
        Log.e("PriceComponent", "***** OPTION SELECTED " + value.getJSONObject().toString());

        if (StoreViewBaseEntity.getInstance().isMagento2()) {
            this.calculatePriceConfigOptionM2(value, isSelected);
        } else {
            this.calculatePriceConfigOptionM1(value, isSelected);
        }
    }

    /**
     * Magento 1 path; does nothing when the product has no config option. It derives excl and incl
     * amounts from the option's price using the tax config, then applies them according to which
     * price the store shows.
     */
    protected void calculatePriceConfigOptionM1(ValueAttributeConfigOptionEntity value, boolean isSelected) {
        ConfigOptionEntity configOption = mProduct.getConfigOption();
        if (configOption != null) {
            TaxConfigOptionEntity taxConfig = configOption.getTaxConfigEntity();
            double excl_price;
            double incl_price;
            if (taxConfig.isIncludeTax()) {
                // Option price already contains the default tax rate, so that tax is backed out
                // and the current rate applied. With price 110, default 10 and current 20: tax =
                // 110 / 110 * 10 = 10, excl = 100, incl = 100 + 100 * 20 / 100 = 120.
                double tax = (value.getPrice() / (100.0F + taxConfig.getDefaultTax())) * taxConfig.getDefaultTax();
                excl_price = value.getPrice() - tax;
                incl_price = excl_price + ((excl_price * taxConfig.getCurrentTax()) / 100.0);
            } else {
                // Option price is pre-tax, so it stays as excl and the current rate is added on
                // top. With price 100 and current rate 8, tax = 8 and incl = 108.
                double tax = (value.getPrice() * taxConfig.getCurrentTax()) / 100.0F;
                excl_price = value.getPrice();
                incl_price = excl_price + tax;
            }
            // When incl tax is shown, the regular price moves by the incl amount while the current
            // price moves by the excl amount. Deselecting subtracts the same amounts, with no
            // floor at zero.
            if (taxConfig.isShowInclTax()) {
                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + incl_price;
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - incl_price;
                }
                mPrice.setRegularPrice(newRegularPrice);

                double newPrice;
                if (isSelected) {
                    newPrice = mPrice.getPrice() + excl_price;
                } else {
                    newPrice = mPrice.getPrice() - excl_price;
                }
                mPrice.setPrice(newPrice);
            } else if (taxConfig.isShowBothPrice()) {
                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + incl_price;
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - incl_price;
                }
                mPrice.setRegularPrice(newRegularPrice);

                // ex price
                JSONObject jsExclTax = mPrice.getPriceExTax();
                JSONObject newJSExclTax = this.updatePriceForJSON(jsExclTax, excl_price, isSelected);
                mPrice.setPriceExTax(newJSExclTax);

                // in price
                JSONObject jsInclTax = mPrice.getPriceInTax();
                JSONObject newJSInclTax = this.updatePriceForJSON(jsInclTax, incl_price, isSelected);
                mPrice.setPriceInTax(newJSInclTax);
            } else {
                // Excl-only display moves both the regular and current price by the excl amount.
                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + excl_price;
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - excl_price;
                }
                mPrice.setRegularPrice(newRegularPrice);

                double newPrice;
                if (isSelected) {
                    newPrice = mPrice.getPrice() + excl_price;
                } else {
                    newPrice = mPrice.getPrice() - excl_price;
                }
                mPrice.setPrice(newPrice);
            }
        }
    }

    /**
     * Magento 2 path; a `null` value does nothing. `"pre_price_m2"` is handled before
     * `"price_m2"`, and each has its own try block, so a parse failure in the first still lets the
     * second run.
     */
    protected void calculatePriceConfigOptionM2(ValueAttributeConfigOptionEntity value, boolean is_select) {
        if (value != null) {
            JSONObject json_value = value.getJSONObject();

            if (json_value != null && json_value.has("pre_price_m2")) {
                try {
                    JSONObject js_pre_price = json_value.getJSONObject("pre_price_m2");
                    // `refreshPriceConfigM2` subtracts the pre-price amounts from the running
                    // prices before the new option's amounts are applied.
                    this.refreshPriceConfigM2(js_pre_price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (json_value != null && json_value.has("price_m2")) {
                try {
                    JSONObject js_price_m2 = json_value.getJSONObject("price_m2");

                    // Each amount stays 0 when its key or its `"amount"` is missing, and
                    // `convertToDouble` also yields 0 for text it cannot parse.
                    double regular_price = 0;
                    double excl_price = 0;
                    double incl_price = 0;

                    if (js_price_m2.has("oldPrice")) {
                        JSONObject js_regular = js_price_m2.getJSONObject("oldPrice");
                        if (js_regular != null && js_regular.has("amount")) {
                            String origin_amount_price = js_regular.getString("amount");
                            regular_price = this.convertToDouble(origin_amount_price);
                        }
                    }

                    if (js_price_m2.has("basePrice")) {
                        JSONObject js_excl = js_price_m2.getJSONObject("basePrice");
                        if (js_excl != null && js_excl.has("amount")) {
                            String origin_amount_price = js_excl.getString("amount");
                            excl_price = this.convertToDouble(origin_amount_price);
                        }
                    }

                    if (js_price_m2.has("finalPrice")) {
                        JSONObject js_incl = js_price_m2.getJSONObject("finalPrice");
                        if (js_incl != null && js_incl.has("amount")) {
                            String origin_amount_price = js_incl.getString("amount");
                            incl_price = this.convertToDouble(origin_amount_price);
                        }
                    }

                    // Selecting overwrites rather than accumulates. Regular becomes `oldPrice` and
                    // current becomes `finalPrice` (zeroing then adding equals setting). Example:
                    // `oldPrice` 50 and `finalPrice` 45 give regular 50 and price 45 whatever they
                    // were before, and a missing `oldPrice` leaves regular at 0.
                    if (is_select) {
                        mPrice.setRegularPrice(0);
                        mPrice.setPrice(0);
                        mPrice.setRegularPrice(mPrice.getRegularPrice() + regular_price);
                        mPrice.setPrice(mPrice.getPrice() + incl_price);
                    } else {
                        // Deselecting subtracts the same amounts, floored at zero: regular 30
                        // minus `oldPrice` 50 gives 0, not -20.
                        double new_regular_price = mPrice.getRegularPrice() - regular_price;
                        double new_price = mPrice.getPrice() - incl_price;
                        if (new_price < 0) {
                            new_price = 0;
                        }
                        if (new_regular_price < 0) {
                            new_regular_price = 0;
                        }
                        mPrice.setPrice(new_price);
                        mPrice.setRegularPrice(new_regular_price);
                    }

                    // ex price
                    JSONObject jsExclTax = mPrice.getPriceExTax();
                    // The tax JSON prices are adjusted, not overwritten: `basePrice` goes onto
                    // excl-tax and `finalPrice` onto incl-tax, added on select and subtracted on
                    // deselect.
                    JSONObject newJSExclTax = this.updatePriceForJSON(jsExclTax, excl_price, is_select);
                    mPrice.setPriceExTax(newJSExclTax);

                    // in price
                    JSONObject jsInclTax = mPrice.getPriceInTax();
                    JSONObject newJSInclTax = this.updatePriceForJSON(jsInclTax, incl_price, is_select);
                    mPrice.setPriceInTax(newJSInclTax);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the same `oldPrice`, `basePrice` and `finalPrice` amounts as the select path and
     * always subtracts them. It is a deselect applied to the regular price (floored at zero) and
     * both tax JSON prices. It leaves `getPrice` unchanged, since the selection that follows sets
     * it.
     */
    protected void refreshPriceConfigM2(JSONObject js_pre_price_m2) throws JSONException {
        double regular_price = 0;
        double excl_price = 0;
        double incl_price = 0;

        if (js_pre_price_m2.has("oldPrice")) {
            JSONObject js_regular = js_pre_price_m2.getJSONObject("oldPrice");
            if (js_regular != null && js_regular.has("amount")) {
                String origin_amount_price = js_regular.getString("amount");
                regular_price = this.convertToDouble(origin_amount_price);
            }
        }

        if (js_pre_price_m2.has("basePrice")) {
            JSONObject js_excl = js_pre_price_m2.getJSONObject("basePrice");
            if (js_excl != null && js_excl.has("amount")) {
                String origin_amount_price = js_excl.getString("amount");
                excl_price = this.convertToDouble(origin_amount_price);
            }
        }
        if (js_pre_price_m2.has("finalPrice")) {
            JSONObject js_incl = js_pre_price_m2.getJSONObject("finalPrice");
            if (js_incl != null && js_incl.has("amount")) {
                String origin_amount_price = js_incl.getString("amount");
                incl_price = this.convertToDouble(origin_amount_price);
            }
        }

        double new_regular_price = mPrice.getRegularPrice() - regular_price;
        if (new_regular_price < 0) new_regular_price = 0;
        mPrice.setRegularPrice(new_regular_price);

        // ex price
        JSONObject jsExclTax = mPrice.getPriceExTax();
        JSONObject newJSExclTax = this.updatePriceForJSON(jsExclTax, excl_price, false);
        mPrice.setPriceExTax(newJSExclTax);

        // in price
        JSONObject jsInclTax = mPrice.getPriceInTax();
        JSONObject newJSInclTax = this.updatePriceForJSON(jsInclTax, incl_price, false);
        mPrice.setPriceInTax(newJSInclTax);
    }

    // Update Price For Custom Option
    public void updatePriceForConfigWithCustomOption(ValueCustomOptionEntity value, boolean isSelected) {
        // Custom options on a configurable product: Magento 2 stores use the value's own tax JSON,
        // and Magento 1 stores use the product's tax config.
        if (StoreViewBaseEntity.getInstance().isMagento2()) {
            this.calculatePriceConfigWithOptionM2(value, isSelected);
        } else {
            this.calculatePriceConfigWithOptionM1(value, isSelected);
        }
    }

    /**
     * Magento 1 custom-option update; a product without a config option is left as is.
     */
    protected void calculatePriceConfigWithOptionM1(ValueCustomOptionEntity value, boolean isSelected) {
        ConfigOptionEntity configOption = mProduct.getConfigOption();
        if (configOption != null) {
            TaxConfigOptionEntity taxConfig = configOption.getTaxConfigEntity();
            // With tax-inclusive option prices, the option's price moves both regular and current
            // price by the same amount, unclamped.
            if (taxConfig.isIncludeTax()) {
                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + value.getPrice();
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - value.getPrice();
                }
                mPrice.setRegularPrice(newRegularPrice);

                double newPrice;
                if (isSelected) {
                    newPrice = mPrice.getPrice() + value.getPrice();
                } else {
                    newPrice = mPrice.getPrice() - value.getPrice();
                }
                mPrice.setPrice(newPrice);
            } else if (taxConfig.isShowBothPrice()) {
                // Both-price display moves regular and incl-tax JSON by the option's incl price
                // and excl-tax JSON by its excl price. A `JSONException` is dropped silently. If
                // the excl lookup throws, the regular and incl changes already made stay in place.
                try {
                    JSONObject jsIncl = value.getPriceInclTax();
                    String sIncl = jsIncl.getString("price");
                    double incl = this.convertToDouble(sIncl);

                    double newRegularPrice;
                    if (isSelected) {
                        newRegularPrice = mPrice.getRegularPrice() + incl;
                    } else {
                        newRegularPrice = mPrice.getRegularPrice() - incl;
                    }
                    mPrice.setRegularPrice(newRegularPrice);

                    // price incl
                    JSONObject jsPriceIncl = mPrice.getPriceInTax();
                    JSONObject newJSPriceIncl = this.updatePriceForJSON(jsPriceIncl, incl, isSelected);
                    mPrice.setPriceInTax(newJSPriceIncl);

                    // price excl
                    JSONObject jsExcl = value.getPriceExclTax();
                    String sExcl = jsExcl.getString("price");
                    double excl = this.convertToDouble(sExcl);

                    JSONObject jsPriceExcl = mPrice.getPriceExTax();
                    JSONObject newJSPriceExcl = this.updatePriceForJSON(jsPriceExcl, excl, isSelected);
                    mPrice.setPriceExTax(newJSPriceExcl);
                } catch (JSONException e) {
                }
            } else {
                // Negating the price on deselect lets one addition serve both directions; totals
                // may go below zero here.
                double optionPrice = isSelected ? value.getPrice() : -value.getPrice();
                mPrice.setRegularPrice(mPrice.getRegularPrice() + optionPrice);
                mPrice.setPrice(mPrice.getPrice() + optionPrice);
            }
        }
    }

    /**
     * Magento 2 custom-option update. Only the regular price is moved directly, and only for a
     * positive option price. `getPrice` is not changed here; the tax JSON prices carry the current
     * amounts.
     */
    protected void calculatePriceConfigWithOptionM2(ValueCustomOptionEntity value, boolean isSelected) {
        double option_price = value.getPrice();
        if (option_price > 0) {
            if (isSelected) {
                mPrice.setRegularPrice(mPrice.getRegularPrice() + option_price);
            } else {
                // prevent price minus
                double new_regular_price = mPrice.getRegularPrice() - option_price;
                // Deselect floors the regular price at zero: regular 5 minus option 8 gives 0.
                if (new_regular_price < 0) new_regular_price = 0;
                mPrice.setRegularPrice(new_regular_price);
            }
        }

        JSONObject jsIncl = value.getPriceInclTax();
        // Incl and excl adjustments are independent: each runs only if the value has that JSON
        // object, and each has its own try, so one failing does not skip the other.
        if (jsIncl != null) {
            try {
                String sIncl = jsIncl.getString("price");
                double incl = this.convertToDouble(sIncl);
                // price incl
                JSONObject jsPriceIncl = mPrice.getPriceInTax();
                JSONObject newJSPriceIncl = this.updatePriceForJSON(jsPriceIncl, incl, isSelected);
                mPrice.setPriceInTax(newJSPriceIncl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsExcl = value.getPriceExclTax();
        if (jsExcl != null) {
            try {
                String sExcl = jsExcl.getString("price");
                double excl = this.convertToDouble(sExcl);
                // price excl
                JSONObject jsPriceExcl = mPrice.getPriceExTax();
                JSONObject newJSPriceExcl = this.updatePriceForJSON(jsPriceExcl, excl, isSelected);
                mPrice.setPriceExTax(newJSPriceExcl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Update Price For Simple
    public void updatePriceForSimple(ValueCustomOptionEntity value, boolean isSelected) {
        // Simple products with ex/in display move the regular price and incl-tax JSON by the
        // option's incl price, and excl-tax JSON by its excl price. Nothing is clamped on this
        // path, and a missing `"price"` aborts the remaining steps.
        if (mPrice.isShowExInPrice()) {
            try {
                JSONObject jsIncl = value.getPriceInclTax();
                String sIncl = jsIncl.getString("price");
                double incl = this.convertToDouble(sIncl);

                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + incl;
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - incl;
                }
                mPrice.setRegularPrice(newRegularPrice);

                // price incl
                JSONObject jsPriceIncl = mPrice.getPriceInTax();
                JSONObject newJSPriceIncl = this.updatePriceForJSON(jsPriceIncl, incl, isSelected);
                mPrice.setPriceInTax(newJSPriceIncl);

                // price excl
                JSONObject jsExcl = value.getPriceExclTax();
                String sExcl = jsExcl.getString("price");
                double excl = this.convertToDouble(sExcl);

                JSONObject jsPriceExcl = mPrice.getPriceExTax();
                JSONObject newJSPriceExcl = this.updatePriceForJSON(jsPriceExcl, excl, isSelected);
                mPrice.setPriceExTax(newJSPriceExcl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Plain display moves regular and current price by the option price and floors both at
            // zero. With price 10, option 15 and a deselect, 10 - 15 = -5 becomes 0.
            double optionPrice = value.getPrice();
            double regular_price = mPrice.getRegularPrice();
            double price = mPrice.getPrice();

            if (isSelected) {
                regular_price += optionPrice;
                price += optionPrice;
            } else {
                regular_price -= optionPrice;
                price -= optionPrice;
            }

            if (regular_price < 0) regular_price = 0;
            if (price < 0) price = 0;

            mPrice.setRegularPrice(regular_price);
            mPrice.setPrice(price);
        }
    }

    //    Update Price For Grouped
    public void updatePriceForGrouped(GroupedOptionEntity value, boolean isSelected) {
        // Grouped items follow the same ex/in and plain split as simple products. They read tax
        // prices from `getInclPrice` and `getExclPrice`, and neither branch clamps at zero.
        if (mPrice.isShowExInPrice()) {
            try {
                JSONObject jsIncl = value.getInclPrice();
                String sIncl = jsIncl.getString("price");
                double incl = this.convertToDouble(sIncl);

                double newRegularPrice;
                if (isSelected) {
                    newRegularPrice = mPrice.getRegularPrice() + incl;
                } else {
                    newRegularPrice = mPrice.getRegularPrice() - incl;
                }
                mPrice.setRegularPrice(newRegularPrice);

                // price incl
                JSONObject jsPriceIncl = mPrice.getPriceInTax();
                JSONObject newJSPriceIncl = this.updatePriceForJSON(jsPriceIncl, incl, isSelected);
                mPrice.setPriceInTax(newJSPriceIncl);

                // price excl
                JSONObject jsExcl = value.getExclPrice();
                String sExcl = jsExcl.getString("price");
                double excl = this.convertToDouble(sExcl);

                JSONObject jsPriceExcl = mPrice.getPriceExTax();
                JSONObject newJSPriceExcl = this.updatePriceForJSON(jsPriceExcl, excl, isSelected);
                mPrice.setPriceExTax(newJSPriceExcl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Sign flips on deselect so one addition handles both directions for regular and
            // current price.
            double optionPrice = isSelected ? value.getPrice() : -value.getPrice();
            mPrice.setRegularPrice(mPrice.getRegularPrice() + optionPrice);
            mPrice.setPrice(mPrice.getPrice() + optionPrice);
        }
    }

    // Update Price For Bundle
    public void updatePriceForBundle(SelectionValueBundleOptionEntity value, boolean isSelected) {
        // Bundle selections change only the configured-total JSON from `mPrice.getConfig()`, never
        // the base price. A product with no bundle option is left unchanged, and any exception is
        // printed and abandons the update.
        BundleOptionEntity bundleOption = mProduct.getBundleOption();
        // Every option amount below is multiplied by this quantity. Excl price 12.5 with qty 3
        // adds 37.5, so a config `"price"` of 100 becomes 137.5 on select and 62.5 on deselect.
        int qty = value.getQty();
        try {
            if (bundleOption != null) {
                JSONObject jsConfig = mPrice.getConfig();
                // Incl-only display moves the top-level config `"price"`, the same key
                // `createBundleWithConfigure` shows when ex/in display is off.
                if (bundleOption.isShowIncl()) {
                    double priceInclTax = value.getPriceInclTax();
                    // multiple with qty
                    priceInclTax = priceInclTax * qty;

                    //get config price
                    String configPrice = jsConfig.getString("price");
                    double fConfigPrice = Utils.parseDouble(configPrice);

                    double newConfigPrice;
                    if (isSelected) {
                        newConfigPrice = fConfigPrice + priceInclTax;
                    } else {
                        newConfigPrice = fConfigPrice - priceInclTax;
                    }
                    // The new total is stored as a number where it was read as a string; later
                    // reads go through `getString` and `Utils.parseDouble` again.
                    jsConfig.put("price", newConfigPrice);
                } else if (bundleOption.isShowBoth()) {
                    // excl price
                    JSONObject jsExcl = jsConfig.getJSONObject("price_excluding_tax");

                    double optionExclPrice = value.getPriceExclTax();
                    // multiple with qty
                    optionExclPrice = optionExclPrice * qty;

                    //get config price
                    String configExclPrice = jsExcl.getString("price");
                    double fConfigExclPrice = Utils.parseDouble(configExclPrice);

                    double newConfigExclPrice;
                    if (isSelected) {
                        newConfigExclPrice = fConfigExclPrice + optionExclPrice;
                    } else {
                        newConfigExclPrice = fConfigExclPrice - optionExclPrice;
                    }
                    jsExcl.put("price", newConfigExclPrice);
                    // The nested object is put back under its key after changing its price.
                    jsConfig.put("price_excluding_tax", jsExcl);

                    // incl price
                    JSONObject jsIncl = jsConfig.getJSONObject("price_including_tax");

                    double optionInclPrice = value.getPriceInclTax();
                    // multiple with qty
                    optionInclPrice = optionInclPrice * qty;

                    //get config price
                    String configInclPrice = jsIncl.getString("price");
                    double fConfigInclPrice = Utils.parseDouble(configInclPrice);

                    double newConfigInclPrice;
                    if (isSelected) {
                        newConfigInclPrice = fConfigInclPrice + optionInclPrice;
                    } else {
                        newConfigInclPrice = fConfigInclPrice - optionInclPrice;
                    }
                    jsIncl.put("price", newConfigInclPrice);
                    jsConfig.put("price_including_tax", jsIncl);
                } else {
                    // Default display moves the top-level config price by the excl amount times
                    // quantity.
                    double optionExclPrice = value.getPriceExclTax();
                    // multiple with qty
                    optionExclPrice = optionExclPrice * qty;

                    //get config price
                    String configPrice = jsConfig.getString("price");
                    double fConfigPrice = Utils.parseDouble(configPrice);

                    double newConfigPrice;
                    if (isSelected) {
                        newConfigPrice = fConfigPrice + optionExclPrice;
                    } else {
                        newConfigPrice = fConfigPrice - optionExclPrice;
                    }
                    jsConfig.put("price", newConfigPrice);
                }
                // Writes the updated config back through the setter after all puts to the JSON
                // object.
                mPrice.setConfig(jsConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds `price` to the JSON's `"price"` on select and subtracts it otherwise, writing the
     * result back into the same object, which is also returned. Any failure, such as a missing key
     * or a `null` JSON, is printed and the input is returned unchanged. Example: `"price"` `"40"`,
     * price 5 and deselect give 35.
     */
    protected JSONObject updatePriceForJSON(JSONObject json, double price, boolean isSelected) {
        try {
            String oldPrice = json.getString("price");
            double fOldPrice = Utils.parseDouble(oldPrice);

            double newPrice;
            if (isSelected) {
                newPrice = fOldPrice + price;
            } else {
                newPrice = fOldPrice - price;
            }
            json.put("price", newPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns 0 both for a string `Utils.validateString` rejects and for one `Utils.parseDouble`
     * cannot parse, so callers cannot tell a zero price from bad input.
     */
    protected double convertToDouble(String price) {
        double result = 0;
        if (Utils.validateString(price)) {
            try {
                result = Utils.parseDouble(price);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Gives access to the product passed to the constructor, whose price entity the update methods
     * change.
     */
    public ProductEntity getProduct() {
        return mProduct;
    }

}
