/*
 * Turns one product's JSON record into typed fields, and later turns the shopper's choices back
 * into a JSON cart request. parse reads the inherited mJSON through the key-name constants below.
 * It resolves the type enum first, because the stock item is given that enum, then hands price,
 * image, option, stock, attribute and review sections to their own entity classes. parseOption
 * sets a has-flag next to each option structure it builds, and isCanAddToCart and
 * getDataForCheckout trust those flags while reading the selections held in the option entities at
 * call time. onSavedInstanceState drops the nested objects and keeps the scalar fields.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEntity extends SimiEntity {

    /**
     * JSON key names read by parse. The string values are what the incoming record must contain,
     * so changing a value changes which data gets parsed.
     */
    private final String id = "entity_id";
    private final String type = "type_id";
    private final String sku = "sku";
    private final String prices = "app_prices";
    private final String has_option = "has_options";
    private final String description = "description";
    private final String short_description = "short_description";
    private final String images = "images";
    private final String name = "name";
    private final String is_salable = "is_salable";

    private final String options = "app_options";
    private final String custom_options = "custom_options";
    private final String configurable_options = "configurable_options";
    private final String grouped_options = "grouped_options";
    private final String bundle_options = "bundle_options";
    private final String stock_item = "stock_item";
    private final String is_in_stock = "is_in_stock";
    private final String additional = "additional";
    /**
     * wishlist_item_id is read from the top level of the record. rate, number, the star counts and
     * the review form keys below are read only inside the app_reviews object.
     */
    private String wishlist_item_id_key = "wishlist_item_id";
    private String rate = "rate";
    private String number = "number";

    private String star_5_number = "5_star_number";
    private String star_4_number = "4_star_number";
    private String star_3_number = "3_star_number";
    private String star_2_number = "2_star_number";
    private String star_1_number = "1_star_number";

    private String form_add_reviews = "form_add_reviews";
    private String rates = "rates";
    private String form_review = "form_review";
    private String form_key = "form_key";
    private String app_reviews = "app_reviews";

    private String mID, mName, mType, mSku;
    private boolean hasOptions;
    private PriceEntity mPrice;
    private ArrayList<ProductImageEntity> mImages;
    private String mDescription;
    private String mShortDescription;
    /**
     * isSalable and isRequiredOption are only ever set to true by parse, so a falsy or missing
     * value leaves whatever they already held.
     */
    private boolean isSalable = false;
    /**
     * parseOption sets each has-flag next to the structure it describes, and the checkout code
     * reads the flag rather than testing the structure for null.
     */
    private boolean hasCustomOption = false;
    private boolean hasBundleOption = false;
    private boolean hasGroupOption = false;
    private boolean hasConfigOption = false;
    private boolean hasDownloadOption = false;
    /**
     * Taken from the top-level is_in_stock value, separately from the stock_item object parsed
     * into stockItem.
     */
    private boolean isInStock;
    private ArrayList<CustomOptionEntity> mCustomOption;
    private ArrayList<CustomOptionEntity> mDownloadOption;
    private BundleOptionEntity mBundleOption;
    private ConfigOptionEntity mConfigOption;
    private ArrayList<GroupedOptionEntity> mGroupOption;
    private ArrayList<ProductAttributeEntity> listAttributes;
    private StockItemEntity stockItem;
    private String mWishListItemID;
    /**
     * Review counts stay 0 on a fresh entity when app_reviews or the matching entry is missing.
     */
    private int m1StarNumber, m2StarNumber, m3StarNumber, m4StarNumber, m5StarNumber;
    private ArrayList<ProductFormReviewEntity> mFormReviews;
    private ArrayList<ProductFormRateEntity> mRateConfigs;
    private float mRateNumber;
    private int mReviewNumber;
    /**
     * Starts at 1 and is sent unchanged as the qty of the cart request.
     */
    private int mQuantityForCheckout = 1;
    private boolean isRequiredOption;
    /**
     * One string per tier entry. Stays null when app_tier_prices is missing or empty.
     */
    private ArrayList<String> mListTierPrice;
    /**
     * Filled as a side effect of getDataCustomOptionForCheckout from a FILE custom option, instead
     * of being put into the options JSON.
     */
    private String mFilePath;
    private String mFileKey;

    /**
     * parse never sets this; only setUrlKey writes it.
     */
    private String mUrlKey;
    /**
     * checkTypeProduct maps the type_id text onto these values, and GIFTCARD comes from the
     * simigiftvoucher type.
     */
    public enum ProductType {
        SIMPLE, GROUPED, DOWNLOADABLE, VIRTUAL, CONFIGURABLE, BUNDLE, GIFTCARD
    }

    /**
     * Stays null when type_id is absent, invalid or not one of the recognised names.
     */
    private ProductType mTypeProduct;


    /**
     * Runs the parent's save step first, then drops every nested entity, every list and the type
     * enum. Ids, names, flags, counts and file fields keep their values, so a flag such as
     * hasCustomOption can be true while its list is null until parse runs again.
     */
    @Override
    public void onSavedInstanceState() {
        super.onSavedInstanceState();

        mPrice = null;
        mConfigOption = null;
        mBundleOption = null;
        mGroupOption = null;
        mCustomOption = null;
        stockItem = null;
        mRateConfigs = null;
        mFormReviews = null;
        listAttributes = null;
        mDownloadOption = null;
        mImages = null;
        mTypeProduct = null;
    }

    public ProductEntity() {
        super();
    }

    /**
     * Reads everything from mJSON, which must already be set on the entity. Each section is
     * optional: a missing key leaves its field as it was, and a JSONException inside one section
     * is printed and skips only the rest of that section.
     */
    @Override
    public void parse() {
        this.mID = getData(id);
        this.mType = getData(this.type);
        // Must run before the stock_item block, which passes mTypeProduct to the stock entity.
        checkTypeProduct(mType);
        this.mSku = getData(sku);
        // has_options is the record's own flag. It is kept apart from hasOption(), which reports
        // the options actually parsed from app_options.
        String has_opt = getData(has_option);
        if (Utils.TRUE(has_opt)) {
            hasOptions = true;
        } else {
            hasOptions = false;
        }
        this.mDescription = getData(description);
        this.mShortDescription = getData(short_description);
        this.mName = getData(name);
        String salable = getData(is_salable);
        if (Utils.TRUE(salable)) {
            this.isSalable = true;
        }
        // As with is_salable, only a true value changes the field.
        String required_options = getData("required_options");
        if (Utils.TRUE(required_options)) {
            isRequiredOption = true;
        }
        this.parseImage();
        // The price entity is created only when app_prices yields an object; otherwise mPrice
        // keeps its earlier value.
        if (hasKey(prices)) {
            JSONObject jsPrice = getJSONObjectWithKey(mJSON, prices);
            if (jsPrice != null) {
                mPrice = new PriceEntity();
                mPrice.parse(jsPrice);
            }
        }

        // If reading one entry throws, the list keeps the entries read before it and the error is
        // printed.
        if (hasKey("app_tier_prices")) {
            try {
                JSONArray arrayTier = mJSON.getJSONArray("app_tier_prices");
                if (arrayTier != null && arrayTier.length() > 0) {
                    mListTierPrice = new ArrayList<>();
                    for (int i = 0; i < arrayTier.length(); i++) {
                        String tierPrice = arrayTier.getString(i);
                        mListTierPrice.add(tierPrice);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (hasKey(options)) {
            JSONObject jsOption = getJSONObjectWithKey(mJSON, options);
            if (jsOption != null) {
                this.parseOption(jsOption);
            }
        }

        // getJSONObject throws when stock_item is not an object, and in that case stockItem is not
        // reassigned.
        if (hasKey(stock_item)) {
            try {
                JSONObject stockObj = mJSON.getJSONObject(stock_item);
                stockItem = new StockItemEntity();
                stockItem.setJSONObject(stockObj);
                stockItem.setTypeProduct(mTypeProduct);
                stockItem.parse();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Reassigned on every parse, unlike isSalable, which can only be switched on.
        String inStock = getData(is_in_stock);
        this.isInStock = Utils.TRUE(inStock);

        // Each key of additional must map to an object. The first value that is not an object ends
        // the loop, and the attributes built so far are kept.
        if (hasKey(additional)) {
            try {
                JSONObject additionalObj = mJSON.getJSONObject(additional);
                if (additionalObj != null) {
                    listAttributes = new ArrayList<>();
                    Iterator<String> iter = additionalObj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONObject attributeObj = additionalObj.getJSONObject(key);
                        ProductAttributeEntity attributeEntity = new ProductAttributeEntity();
                        attributeEntity.setJSONObject(attributeObj);
                        attributeEntity.parse();
                        listAttributes.add(attributeEntity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // No hasKey check here; parseReviews runs only when app_reviews yields an object.
        JSONObject reviewsObj = getJSONObjectWithKey(mJSON, app_reviews);
        if (reviewsObj != null) {
            this.parseReviews(reviewsObj);
        }

        this.mWishListItemID = getData(wishlist_item_id_key);

    }

    /**
     * Builds mImages from the images array. The try wraps the whole loop, so one element that is
     * not an object stops the loop and keeps the images already added. With no array or an empty
     * one, mImages is left as it was.
     */
    private void parseImage() {
        JSONArray array = getArray(images);
        if (array != null && array.length() > 0) {
            try {
                mImages = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject json = array.getJSONObject(index);
                    ProductImageEntity entity = new ProductImageEntity();
                    entity.parse(json);
                    mImages.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches case-insensitively, so "Configurable" gives CONFIGURABLE. An invalid string or an
     * unknown name such as "custom" returns without touching mTypeProduct.
     */
    private void checkTypeProduct(String type) {
        if (!Utils.validateString(type)) {
            return;
        }
        switch (type.toLowerCase()) {
            case "simple":
                setTypeProduct(ProductType.SIMPLE);
                break;
            case "configurable":
                setTypeProduct(ProductType.CONFIGURABLE);
                break;
            case "bundle":
                setTypeProduct(ProductType.BUNDLE);
                break;
            case "grouped":
                setTypeProduct(ProductType.GROUPED);
                break;
            case "virtual":
                setTypeProduct(ProductType.VIRTUAL);
                break;
            case "downloadable":
                setTypeProduct(ProductType.DOWNLOADABLE);
                break;
            case "simigiftvoucher":
                setTypeProduct(ProductType.GIFTCARD);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the five option sections independently, so one product can carry several. Custom and
     * download options need a non-empty array before their flag is set, while bundle, grouped and
     * configurable only need a non-null value; an empty grouped_options array therefore sets
     * hasGroupOption with an empty list.
     */
    private void parseOption(JSONObject json) {
        if (json.has(custom_options)) {
            JSONArray jsCustom = getJSONArrayWithKey(json, custom_options);
            if (jsCustom != null && jsCustom.length() > 0) {
                hasCustomOption = true;
                this.parseCustomOption(jsCustom);
            }
        }

        if (json.has(bundle_options)) {
            JSONObject jsBundle = getJSONObjectWithKey(json, bundle_options);
            if (jsBundle != null) {
                hasBundleOption = true;
                this.parseBundleOption(jsBundle);
            }
        }

        if (json.has(grouped_options)) {
            JSONArray jsGroup = getJSONArrayWithKey(json, grouped_options);
            if (jsGroup != null) {
                hasGroupOption = true;
                this.parseGroupOption(jsGroup);
            }
        }

        if (json.has(configurable_options)) {
            JSONObject jsConfig = getJSONObjectWithKey(json, configurable_options);
            if (jsConfig != null) {
                hasConfigOption = true;
                this.parseConfigOption(jsConfig);
            }
        }

        if (json.has("download_options")) {
            JSONArray jsDownload = getJSONArrayWithKey(json, "download_options");
            if (jsDownload != null && jsDownload.length() > 0) {
                hasDownloadOption = true;
                this.parseDownloadOption(jsDownload);
            }
        }

    }

    /**
     * Each element is parsed in its own try, so a bad element is skipped and later ones are still
     * read, unlike parseImage.
     */
    private void parseCustomOption(JSONArray jsCustom) {
        mCustomOption = new ArrayList<>();
        for (int i = 0; i < jsCustom.length(); i++) {
            try {
                JSONObject json = jsCustom.getJSONObject(i);
                CustomOptionEntity customOption = new CustomOptionEntity();
                customOption.parse(json);
                mCustomOption.add(customOption);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same per-element handling as parseCustomOption. Download links are built as
     * CustomOptionEntity, so the same selection and checkout calls apply to them.
     */
    private void parseDownloadOption(JSONArray array) {
        mDownloadOption = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                CustomOptionEntity customOption = new CustomOptionEntity();
                customOption.parse(json);
                mDownloadOption.add(customOption);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseBundleOption(JSONObject jsBundle) {
        mBundleOption = new BundleOptionEntity();
        mBundleOption.parse(jsBundle);
    }

    /**
     * Builds one GroupedOptionEntity per element and skips elements that fail to parse.
     */
    private void parseGroupOption(JSONArray jsGroup) {
        mGroupOption = new ArrayList<>();
        for (int i = 0; i < jsGroup.length(); i++) {
            try {
                JSONObject json = jsGroup.getJSONObject(i);
                GroupedOptionEntity groupEntity = new GroupedOptionEntity();
                groupEntity.parse(json);
                mGroupOption.add(groupEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the option kinds in the order bundle, configurable, custom, download, grouped, and
     * returns false at the first one missing a selection. Bundle and configurable are gated by
     * their flag alone, while custom and download need every entry to report a full selection. A
     * product with no option flags falls through to true.
     */
    public boolean isCanAddToCart() {
        if (hasBundleOption && !mBundleOption.isSelectedAllBundleOption()) {
            return false;
        }
        if (hasConfigOption && !mConfigOption.isSelectedAllConfigOption()) {
            return false;
        }
        if (hasCustomOption && mCustomOption != null && mCustomOption.size() > 0) {
            for (int i = 0; i < mCustomOption.size(); i++) {
                if (!mCustomOption.get(i).isSelectedAllCustomOption()) {
                    return false;
                }
            }
        }

        if (hasDownloadOption && mDownloadOption != null && mDownloadOption.size() > 0) {
            for (int i = 0; i < mDownloadOption.size(); i++) {
                if (!mDownloadOption.get(i).isSelectedAllCustomOption()) {
                    return false;
                }
            }
        }

        // a grouped product needs at least one selected item
        if (hasGroupOption && mGroupOption != null && mGroupOption.size() > 0) {
            // Example: with three grouped items where only the second reports a selection, the
            // loop returns true at index 1; with none selected it reaches false. An empty grouped
            // list skips this block, and the method returns true.
            for (int i = 0; i < mGroupOption.size(); i++) {
                if (mGroupOption.get(i).isSelectedAllGroupOption()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Built only from the parsed option sections; the record's has_options value is kept
     * separately in hasOptions.
     */
    public boolean hasOption() {
        return hasCustomOption || hasConfigOption || hasBundleOption || hasGroupOption || hasDownloadOption;
    }

    /**
     * Builds the cart request: product and qty come first, then one entry for each option kind
     * whose flag is set. Any JSONException makes the whole method return null, so callers must
     * handle null.
     */
    public JSONObject getDataForCheckout() {
        JSONObject json = new JSONObject();
        try {
            json.put("product", this.getID());
            json.put("qty", this.getQuantityForCheckout());
            if (this.hasCustomOption()) {
                JSONObject data = this.getDataCustomOptionForCheckout();
                json.put("options", data);
            }

            // links is added only when some download option's selection text parses as a JSON
            // array.
            if (this.hasDownloadOption()) {
                JSONArray data = this.getDataDownloadOptionForCheckout();
                if (data != null) {
                    json.put("links", data);
                }
            }

            if (this.hasConfigOptin()) {
                JSONObject configOp = this.getDataConfigForCheckout();
                if (configOp != null)
                    json.put("super_attribute", configOp);
            }

            // getDataGroupForCheckout returns null when no item has a positive quantity.
            // org.json's put with a null value removes the key, so super_group is then left out.
            if (this.hasGroupOption()) {
                JSONObject jsGroup = this.getDataGroupForCheckout();
                json.put("super_group", jsGroup);
            }

            // Both bundle entries come from the same BundleOptionEntity.
            if (this.hasBundleOption()) {
                JSONObject jsonOp = this.getDataBundleOptionForCheckout();
                json.put("bundle_option", jsonOp);
                JSONObject jsQty = this.getDataBundleOptionQtyForCheckout();
                json.put("bundle_option_qty", jsQty);
            }

            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Walks every custom option. A FILE option adds nothing to the returned object; instead its
     * first value's file path and the option's key entry go into mFilePath and mFileKey. Every
     * other option is keyed by its id, and an option with no valid selection text is left out.
     */
    private JSONObject getDataCustomOptionForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < mCustomOption.size(); i++) {
            CustomOptionEntity customOptionEntity = mCustomOption.get(i);
            if (customOptionEntity.getType() ==
                    CustomOptionEntity.TypeOption.FILE) {
                ArrayList<ValueCustomOptionEntity> listValuesCustomOptions = customOptionEntity.getValues();
                if (listValuesCustomOptions != null && listValuesCustomOptions.size() > 0) {
                    mFilePath = listValuesCustomOptions.get(0).getFilePath();
                    mFileKey = customOptionEntity.getData("key");
                }

            } else {
                String data = customOptionEntity.getDataForCheckout();
                if (Utils.validateString(data)) {
                    try {
                        // Selection text that parses as an array, such as ["4","9"], is sent as a
                        // JSONArray. Plain text such as 12 makes the constructor throw and is sent
                        // as the string instead.
                        JSONArray array = new JSONArray(data);
                        json.put(customOptionEntity.getId(), array);
                    } catch (Exception e) {
                        json.put(customOptionEntity.getId(), data);
                    }
                }
            }

        }

        return json;
    }

    /**
     * Returns the array from the first download option whose selection text parses as a JSON
     * array, so at most one option's links are sent. Text that does not parse is skipped silently,
     * and null comes back when no option qualifies.
     */
    private JSONArray getDataDownloadOptionForCheckout() throws JSONException {

        for (int i = 0; i < mDownloadOption.size(); i++) {
            CustomOptionEntity customOptionEntity = mDownloadOption.get(i);
            String data = customOptionEntity.getDataForCheckout();
            if (Utils.validateString(data)) {
                try {
                    return new JSONArray(data);
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    private JSONObject getDataConfigForCheckout() throws JSONException {
        return mConfigOption.getDataForCheckout();
    }

    /**
     * Maps each grouped item id to its quantity as text and skips quantities of zero or below. For
     * example, id 11 with qty 2 and id 12 with qty 0 give {"11":"2"}. Returns null instead of an
     * empty object.
     */
    private JSONObject getDataGroupForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < mGroupOption.size(); i++) {
            GroupedOptionEntity groupedOptionEntity = mGroupOption.get(i);
            int qty = groupedOptionEntity.getQty();
            if (qty > 0) {
                json.put(groupedOptionEntity.getId(), String.valueOf(qty));
            }
        }

        if (json.length() > 0) {
            return json;
        } else {
            return null;
        }
    }

    private JSONObject getDataBundleOptionForCheckout() throws JSONException {
        return mBundleOption.getBundleOptionForCheckout();
    }

    private JSONObject getDataBundleOptionQtyForCheckout() throws JSONException {
        return mBundleOption.getBundleOptionQtyForCheckout();
    }

    /**
     * Replaces any earlier configurable entity. Its selections are what isCanAddToCart and
     * getDataConfigForCheckout read.
     */
    private void parseConfigOption(JSONObject jsConfig) {
        mConfigOption = new ConfigOptionEntity();
        mConfigOption.parse(jsConfig);
    }

    /**
     * Each count is overwritten only when its text passes Utils.validateString, so an absent count
     * keeps its earlier value.
     */
    private void parseReviews(JSONObject reviewObj) {
        String rateNumber = getData(reviewObj, rate);
        if (Utils.validateString(rateNumber)) {
            mRateNumber = Utils.parseFloat(rateNumber);
        }

        String reviewNumber = getData(reviewObj, number);
        if (Utils.validateString(reviewNumber)) {
            mReviewNumber = Utils.parseInt(reviewNumber);
        }

        String star1Number = getData(reviewObj, star_1_number);
        if (Utils.validateString(star1Number)) {
            m1StarNumber = Utils.parseInt(star1Number);
        }

        String star2Number = getData(reviewObj, star_2_number);
        if (Utils.validateString(star2Number)) {
            m2StarNumber = Utils.parseInt(star2Number);
        }

        String star3Number = getData(reviewObj, star_3_number);
        if (Utils.validateString(star3Number)) {
            m3StarNumber = Utils.parseInt(star3Number);
        }

        String star4Number = getData(reviewObj, star_4_number);
        if (Utils.validateString(star4Number)) {
            m4StarNumber = Utils.parseInt(star4Number);
        }

        String star5Number = getData(reviewObj, star_5_number);
        if (Utils.validateString(star5Number)) {
            m5StarNumber = Utils.parseInt(star5Number);
        }

        // Only the first form in form_add_reviews is used. Rating configs come from its rates
        // array, and review fields come from the form_key array inside form_review. One try covers
        // both, so an element that fails in the rates loop also skips the review fields.
        try {
            JSONArray formAddReviews = getJSONArrayWithKey(reviewObj, form_add_reviews);
            if (formAddReviews != null && formAddReviews.length() > 0) {
                JSONObject formObj = formAddReviews.getJSONObject(0);
                if (formObj != null) {
                    JSONArray rateConfigArr = getJSONArrayWithKey(formObj, rates);
                    if (rateConfigArr != null) {
                        mRateConfigs = new ArrayList<>();
                        for (int i = 0; i < rateConfigArr.length(); i++) {
                            ProductFormRateEntity formRateEntity = new ProductFormRateEntity();
                            formRateEntity.parse(rateConfigArr.getJSONObject(i));
                            mRateConfigs.add(formRateEntity);
                        }
                    }

                    JSONObject reviewConfigObj = getJSONObjectWithKey(formObj, form_review);
                    if (reviewConfigObj != null) {
                        JSONArray reviewConfigArr = getJSONArrayWithKey(reviewConfigObj, form_key);
                        if (reviewConfigArr != null) {
                            mFormReviews = new ArrayList<>();
                            for (int i = 0; i < reviewConfigArr.length(); i++) {
                                ProductFormReviewEntity formReviewEntity = new ProductFormReviewEntity();
                                formReviewEntity.parse(reviewConfigArr.getJSONObject(i));
                                mFormReviews.add(formReviewEntity);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag getters report what parseOption found, not whether the matching field is non-null
     * now, and the setters below leave the flags unchanged.
     */
    public boolean hasDownloadOption() {
        return hasDownloadOption;
    }

    public boolean hasCustomOption() {
        return hasCustomOption;
    }

    public boolean hasBundleOption() {
        return hasBundleOption;
    }

    public boolean hasConfigOptin() {
        return hasConfigOption;
    }

    public boolean hasGroupOption() {
        return hasGroupOption;
    }

    public ArrayList<CustomOptionEntity> getCustomOption() {
        return mCustomOption;
    }

    public ArrayList<CustomOptionEntity> getDownloadOption() {
        return this.mDownloadOption;
    }

    /**
     * Replacing the list leaves hasCustomOption as it was, and checkout still decides by that
     * flag.
     */
    public void setCustomOption(ArrayList<CustomOptionEntity> mCustomOption) {
        this.mCustomOption = mCustomOption;
    }

    public void setDownloadOption(ArrayList<CustomOptionEntity> downloadOption) {
        this.mDownloadOption = downloadOption;
    }

    public ConfigOptionEntity getConfigOption() {
        return mConfigOption;
    }

    /**
     * Does not set hasConfigOption. isCanAddToCart and getDataForCheckout use this entity only
     * when that flag is already true.
     */
    public void setConfigOption(ConfigOptionEntity mConfigOption) {
        this.mConfigOption = mConfigOption;
    }

    public BundleOptionEntity getBundleOption() {
        return mBundleOption;
    }

    public void setBundleOption(BundleOptionEntity mBundleOption) {
        this.mBundleOption = mBundleOption;
    }

    public ArrayList<GroupedOptionEntity> getGroupOption() {
        return mGroupOption;
    }

    public void setGroupOption(ArrayList<GroupedOptionEntity> mGroupOption) {
        this.mGroupOption = mGroupOption;
    }

    /**
     * Null unless app_prices yielded an object during parse or setPrice was called.
     */
    public PriceEntity getPrice() {
        return mPrice;
    }

    public void setPrice(PriceEntity price) {
        this.mPrice = price;
    }

    public boolean isSalable() {
        return isSalable;
    }

    public void setSalable(boolean salable) {
        isSalable = salable;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Null when the record had no non-empty images array.
     */
    public ArrayList<ProductImageEntity> getImages() {
        return mImages;
    }

    public void setImages(ArrayList<ProductImageEntity> mImages) {
        this.mImages = mImages;
    }

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public String getType() {
        return mType;
    }

    /**
     * Changes only the raw type text; mTypeProduct is derived from it only during parse.
     */
    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Reflects the record's has_options value, which can differ from hasOption().
     */
    public boolean hasOptions() {
        return hasOptions;
    }

    public void setHasOptions(boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    public String getUrlKey() {
        return mUrlKey;
    }

    public void setUrlKey(String mUrlKey) {
        this.mUrlKey = mUrlKey;
    }


    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String mShortDescription) {
        this.mShortDescription = mShortDescription;
    }

    public ProductEntity.ProductType getTypeProduct() {
        return mTypeProduct;
    }

    /**
     * Sets the enum alone. mType keeps its text, and an existing stockItem keeps the type it was
     * given during parse.
     */
    public void setTypeProduct(ProductEntity.ProductType type) {
        this.mTypeProduct = type;
    }

    /**
     * Null when stock_item was absent or not an object.
     */
    public StockItemEntity getStockItem() {
        return stockItem;
    }

    public void setStockItem(StockItemEntity stockItem) {
        this.stockItem = stockItem;
    }

    public boolean isInStock() {
        return isInStock;
    }

    public void setInStock(boolean inStock) {
        isInStock = inStock;
    }

    /**
     * Null when additional was absent; otherwise holds one entry per key of that object.
     */
    public ArrayList<ProductAttributeEntity> getListAttributes() {
        return listAttributes;
    }

    public void setListAttributes(ArrayList<ProductAttributeEntity> listAttributes) {
        this.listAttributes = listAttributes;
    }

    /**
     * Read as plain text from wishlist_item_id at the top level of the record.
     */
    public String getWishListItemID() {
        return mWishListItemID;
    }

    public void setWishListItemID(String wishListItemID) {
        this.mWishListItemID = wishListItemID;
    }

    /**
     * Filled from 1_star_number inside app_reviews; the other star getters follow the same pattern
     * with their own keys.
     */
    public int get1StarNumber() {
        return m1StarNumber;
    }

    public void set1StarNumber(int m1StarNumber) {
        this.m1StarNumber = m1StarNumber;
    }

    public int get2StarNumber() {
        return m2StarNumber;
    }

    public void set2StarNumber(int m2StarNumber) {
        this.m2StarNumber = m2StarNumber;
    }

    public int get3StarNumber() {
        return m3StarNumber;
    }

    public void set3StarNumber(int m3StarNumber) {
        this.m3StarNumber = m3StarNumber;
    }

    public int get4StarNumber() {
        return m4StarNumber;
    }

    public void set4StarNumber(int m4StarNumber) {
        this.m4StarNumber = m4StarNumber;
    }

    public int get5StarNumber() {
        return m5StarNumber;
    }

    public void set5StarNumber(int m5StarNumber) {
        this.m5StarNumber = m5StarNumber;
    }

    /**
     * Built from the form_key array of the first review form. Null when that form or array is
     * absent.
     */
    public ArrayList<ProductFormReviewEntity> getFormReviews() {
        return mFormReviews;
    }

    public void setFormReviews(ArrayList<ProductFormReviewEntity> formReviews) {
        this.mFormReviews = formReviews;
    }

    public ArrayList<ProductFormRateEntity> getRateConfigs() {
        return mRateConfigs;
    }

    public void setRateConfigs(ArrayList<ProductFormRateEntity> rateConfigs) {
        this.mRateConfigs = rateConfigs;
    }

    /**
     * Parsed with Utils.parseFloat from the rate entry of app_reviews, and 0 on a fresh entity
     * when that entry is missing.
     */
    public float getRateNumber() {
        return mRateNumber;
    }

    public void setRateNumber(float rateNumber) {
        this.mRateNumber = rateNumber;
    }

    public int getReviewNumber() {
        return mReviewNumber;
    }

    public void setReviewNumber(int reviewNumber) {
        this.mReviewNumber = reviewNumber;
    }

    public int getQuantityForCheckout() {
        return mQuantityForCheckout;
    }

    /**
     * The value goes into the qty field of getDataForCheckout without any range check, so 0 or a
     * negative value is sent as given.
     */
    public void setQuantityForCheckout(int quantityForCheckout) {
        this.mQuantityForCheckout = quantityForCheckout;
    }

    public ArrayList<String> getListTierPrice() {
        return mListTierPrice;
    }

    public void setListTierPrice(ArrayList<String> listTierPrice) {
        this.mListTierPrice = listTierPrice;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    /**
     * Set only from required_options during parse or through this setter. isCanAddToCart does not
     * consult it.
     */
    public boolean isRequiredOption() {
        return isRequiredOption;
    }

    public void setRequiredOption(boolean requiredOption) {
        isRequiredOption = requiredOption;
    }

    /**
     * getDataForCheckout overwrites this whenever a FILE custom option has a value, so a path set
     * here may not last past that call.
     */
    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Holds the FILE option's key entry and is updated together with mFilePath.
     */
    public String getFileKey() {
        return mFileKey;
    }

    public void setFileKey(String fileKey) {
        mFileKey = fileKey;
    }
}
