/*
 * Keeps the store-view settings in one shared object. getInstance creates it lazily, parse copies
 * values out of the JSON held by SimiEntity into fields, and the getters hand them to the rest of
 * the program. parse also reaches outside this object: it saves the store id and currency code
 * through DataPreferences and may rewrite the Config base URL. After it reads the separators and
 * decimal counts, it builds two DecimalFormat objects, one with the maximum and one with the
 * minimum number of decimals. getPrice and formatPriceNumber use these to turn a raw price string
 * into display text with the currency symbol.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.config.Config;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends SimiEntity, whose hasKey, getData, getJSONArrayWithKey and mJSON supply all the input
 * that parse reads.
 */
public class StoreViewBaseEntity extends SimiEntity {

    /**
     * Shared object returned by getInstance; while it is null, the next getInstance call builds a
     * fresh one.
     */
    protected static StoreViewBaseEntity instance = null;

    private boolean isRTL;
    private boolean isShowSampleData;
    private String mCountryCode;
    private String mCountryName;
    private String mLocaleIdentifier;
    private String mStoreId;
    private String mStoreCode;
    private String mSender;
    private String mCurrencySymbol;
    private String mCurrencyCode;
    private String mCurrencyPosition;
    private String mThousandSeparator;
    private String mDecimalSeparator;
    private int mMinDecimals;
    private int mMaxDecimal;
    private boolean isShowHomeTitle;
    private ArrayList<CurrencyEntity> listCurrencies;
    private String mGroupID;
    private boolean isMagento2;
    private boolean isUseStore;
    private String mCustomerIdentity;
    private String mCustomerIP;
    private String mStoreName;
    /**
     * Defaults to true and is overwritten only when parse reads an is_support_put value that
     * Utils.validateString accepts; mSupportDELETE works the same way with is_support_delete.
     */
    private boolean mSupportPUT = true;
    private boolean mSupportDELETE = true;
    private boolean mIsShowInRowPrice;
    /**
     * Defaults to true; parse overwrites it, and mIsShowPriceForGuest, only when the matching key
     * is present.
     */
    private boolean mIsOpenURLInApp = true;
    private boolean mIsShowPriceForGuest = true;

    public static StoreViewBaseEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewBaseEntity();
        }
        return instance;
    }

    /**
     * Clears only the static reference, not this object's fields, so callers holding this object
     * keep its values; the next getInstance returns a new object that has no parsed data until
     * parse runs on it.
     */
    public void refresh() {
        instance = null;
    }

    // Key parse of store config.
    private String country_code = "country_code";
    /**
     * Every key matches its field name.
     */
    private String country_name = "country_name";
    private String locale_identifier = "locale_identifier";
    private String store_id = "store_id";
    private String store_name = "store_name";
    private String store_code = "store_code";
    private String use_store = "use_store";
    private String group_id = "group_id";
    private String is_rtl = "is_rtl";
    private String is_show_sample_data = "is_show_sample_data";
    private String android_sender = "android_sender";
    private String currency_symbol = "currency_symbol";
    private String currency_code = "currency_code";
    private String currency_position = "currency_position";
    private String thousand_separator = "thousand_separator";
    private String decimal_separator = "decimal_separator";
    private String min_number_of_decimals = "min_number_of_decimals";
    private String max_number_of_decimals = "max_number_of_decimals";
    private String is_show_home_title = "is_show_home_title";
    private String currencies = "currencies";
    private String magento_version = "magento_version";
    private String base_url = "base_url";
    private String customer_identity = "customer_identity";
    private String customer_ip = "customer_ip";
    private String is_support_put = "is_support_put";
    private String is_support_delete = "is_support_delete";
    private String is_show_in_row_price = "is_show_in_row_price";
    private String open_url_in_app = "open_url_in_app";
    private String is_show_price_for_guest = "is_show_price_for_guest";

    /**
     * Keys are handled in a fixed order that later steps depend on: base_url needs use_store and
     * store_code, currency_code falls back on the symbol read just before it, and the price
     * formats need the separators and decimal counts. The Magento 2, use-store, sample-data and
     * home-title flags are only ever set to true here, so a second parse on the same object cannot
     * turn them off.
     */
    @Override
    public void parse() {

        // Country code
        if (hasKey(country_code)) {
            String code = getData(country_code);
            setCountryCode(code);
        }

        // Country name
        if (hasKey(country_name)) {
            String name = getData(country_name);
            setCountryName(name);
        }

        // Version
        if (hasKey(magento_version)) {
            String magentoversion = getData(magento_version);
            if (Utils.validateString(magentoversion)) {
                // Only the exact string "2" marks Magento 2; any other value leaves the flag as it
                // was.
                if (magentoversion.equals("2")) {
                    setMagento2(true);
                }
            }
        }

        // Locale identifier
        if (hasKey(locale_identifier)) {
            String identifier = getData(locale_identifier);
            setLocaleIdentifier(identifier);
        }

        // Store id
        if (hasKey(store_id)) {
            String id = getData(store_id);
            // The store id is saved through DataPreferences before it is set on this object.
            DataPreferences.saveStoreView(id);
            setStoreId(id);
        }

        // Store code
        if (hasKey(store_code)) {
            String code = getData(store_code);
            setStoreCode(code);
        }

        // Store name
        if (hasKey(store_name)) {
            String storeName = getData(store_name);
            setStoreName(storeName);
        }

        // Use store
        if (hasKey(use_store)) {
            String useStore = getData(use_store);
            if (Utils.TRUE(useStore)) {
                setUseStore(true);
            }
        }

        if (hasKey(base_url)) {
            String baseUrl = getData(base_url);
            // A store-specific URL is built only when the server sends no usable base_url and
            // use_store was set above.
            if (!Utils.validateString(baseUrl)
                    && isUseStore()) {
                String currentBaseURL = Config.getInstance().getBaseUrl();
                String storeCode = getStoreCode();
                // Skips the append when the current base URL already ends with the store code,
                // with or without a trailing slash, so the code is not added twice. For example, a
                // base URL ending "/api" with store code "en" becomes ".../api/en", while a URL
                // already ending "/en/" is left alone.
                if (Utils.validateString(storeCode)
                        && !currentBaseURL.endsWith(storeCode)
                        && !currentBaseURL.endsWith(storeCode + "/")) {
                    // Create base_url
                    baseUrl = Config.getInstance().getBaseUrl();
                    if (!baseUrl.endsWith("/")) {
                        baseUrl = baseUrl + "/";
                    }
                    baseUrl = baseUrl + storeCode;
                }
            }
            // If baseUrl is still unusable (no value was sent and none was built), Config is not
            // touched; otherwise the URL is stored and setupURL is called.
            if (Utils.validateString(baseUrl)) {
                Config.getInstance().setBaseUrl(baseUrl);
                Config.getInstance().setupURL();
            }
        }

        // RTL
        if (hasKey(is_rtl)) {
            String rtl = getData(is_rtl);
            // Unlike most flags here, RTL is assigned both ways, so a false value clears it.
            setRTL(Utils.TRUE(rtl));
        }

        // Show sample data
        if (hasKey(is_show_sample_data)) {
            String show = getData(is_show_sample_data);
            if (Utils.TRUE(show)) {
                setShowSampleData(true);
            }
        }

        // Android sender
        if (hasKey(android_sender)) {
            String sender = getData(android_sender);
            setSender(sender);
        }

        // Currency symbol
        if (hasKey(currency_symbol)) {
            String symbol = getData(currency_symbol);
            setCurrencySymbol(symbol);
        }

        // Currency code
        if (hasKey(currency_code)) {
            String code = getData(currency_code);
            // The code is saved through DataPreferences, and if no usable symbol was read before
            // it, the code itself becomes the symbol, so prices then show the code.
            DataPreferences.saveCurrency(code);
            setCurrencyCode(code);
            if (!Utils.validateString(mCurrencySymbol)) {
                mCurrencySymbol = code;
            }
        }

        // Currency position
        if (hasKey(currency_position)) {
            String position = getData(currency_position);
            setCurrencyPosition(position);
        }

        // Thousand separator
        if (hasKey(thousand_separator)) {
            String separator = getData(thousand_separator);
            setThousandSeparator(separator);
        }

        // Decimal separator
        if (hasKey(decimal_separator)) {
            String separator = getData(decimal_separator);
            setDecimalSeparator(separator);
        }

        // Min decimals
        if (hasKey(min_number_of_decimals)) {
            String minNumber = getData(min_number_of_decimals);
            if (Utils.validateString(minNumber)) {
                // The parsed count sets how many zeros buildFormatForPriceMin pads the pattern
                // with.
                int min = Utils.parseInt(minNumber);
                setMinDecimals(min);
            }
        }

        // Max decimals
        if (hasKey(max_number_of_decimals)) {
            String maxNumber = getData(max_number_of_decimals);
            if (Utils.validateString(maxNumber)) {
                int max = Utils.parseInt(maxNumber);
                setMaxDecimal(max);
            }
        }

        // Both formats are rebuilt on every parse, after the separators and decimal counts above.
        // Setters called later do not rebuild them, so a changed separator or decimal count
        // reaches the formats only on the next parse.
        buildFormatForPriceMax();
        buildFormatForPriceMin();

        // Show home title
        if (hasKey(is_show_home_title)) {
            String is_show_title = getData(is_show_home_title);
            if (Utils.TRUE(is_show_title)) {
                setShowHomeTitle(true);
            }
        }

        // Group ID
        mGroupID = getData(group_id);

        // Currencies
        JSONArray currencyArr = getJSONArrayWithKey(mJSON, currencies);
        // A new list replaces the old one whenever the array is present; if the array is absent,
        // the previous list is kept.
        if (currencyArr != null) {
            try {
                listCurrencies = new ArrayList<>();
                for (int i = 0; i < currencyArr.length(); i++) {
                    CurrencyEntity currencyEntity = new CurrencyEntity();
                    // A JSONException here ends the loop and leaves the list holding the entries
                    // parsed before the bad element.
                    currencyEntity.parse(currencyArr.getJSONObject(i));
                    listCurrencies.add(currencyEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // customer_identity
        mCustomerIdentity = getData(customer_identity);

        // customer_ip
        mCustomerIP = getData(customer_ip);

        // is_support_put
        String supportPUT = getData(is_support_put);
        // Overwritten only for a usable value, so an absent or empty key keeps the default true.
        if (Utils.validateString(supportPUT)){
            mSupportPUT = Utils.TRUE(supportPUT);
        }

        // is_support_delete
        String supportDELETE = getData(is_support_delete);
        if (Utils.validateString(supportDELETE)){
            mSupportDELETE = Utils.TRUE(supportDELETE);
        }

        // is_show_in_row_price
        mIsShowInRowPrice = Utils.TRUE(getData(is_show_in_row_price));

        // open_url_in_app
        if (hasKey(open_url_in_app)) {
            // Unlike is_show_in_row_price, which is assigned on every parse, this flag and the
            // next one keep their value when the key is absent.
            mIsOpenURLInApp = Utils.TRUE(getData(open_url_in_app));
        }

        // is_show_price_for_guest
        if (hasKey(is_show_price_for_guest)) {
            mIsShowPriceForGuest = Utils.TRUE(getData(is_show_price_for_guest));
        }

    }

    /*
     * Formats a price string with the currency symbol
     */

    public String getPrice(String price) {
        // Passes the store's own symbol, so in the two-argument form every branch ends up using
        // mCurrencySymbol.
        return this.getPrice(price, mCurrencySymbol);
    }

    /**
     * Formats price with the store's separators and decimals, then attaches symbol before or after
     * it according to mCurrencyPosition. A null price or the literal text "null" counts as zero.
     * Example with position "before", symbol "$", max 2 and min 0 decimals: "-1234.5" gives
     * "-$1,234.50", while "12" gives "$12".
     */
    public String getPrice(String price, String symbol) {
        String result;
        if (price == null || price.equals("null")) {
            price = "0";
        }

        // Builds the formats lazily in case getPrice runs before parse; only a null format
        // triggers a rebuild.
        if (mPriceFormatMax == null)
            buildFormatForPriceMax();

        if (mPriceFormatMin == null)
            buildFormatForPriceMin();

        price = formatPriceNumber(price);

        // Any value other than "before" puts the symbol after the number; there, a minus sign
        // stays where the format put it, e.g. "-5.00" followed by the symbol.
        if (mCurrencyPosition.equals("before")) {
            String prefix = "";
            // Every minus sign is removed and one is placed ahead of the symbol, so a negative
            // reads "-$5" rather than "$-5".
            if (price.contains("-")) {
                prefix = "-";
                price = price.replace("-", "");
            }
            // The given symbol is used unless it is null, or unless it is the literal "null" while
            // the store symbol is non-null and not "null"; in those cases mCurrencySymbol is used.
            if (symbol != null && (!symbol.equals("null") || mCurrencySymbol == null || mCurrencySymbol.equals("null"))) {
                result = prefix + symbol + price;
            } else {
                result = prefix + mCurrencySymbol + price;
            }

        } else {
            if (symbol != null && (!symbol.equals("null") || mCurrencySymbol == null || mCurrencySymbol.equals("null"))) {
                result = price + symbol;
            } else {
                result = price + mCurrencySymbol;
            }
        }
        return result;
    }

    /**
     * Requires mPriceFormatMax and mPriceFormatMin to be built, as parse and getPrice ensure. It
     * formats with the maximum decimals, then counts the decimal digits left after trailing zeros;
     * if that count is at most mMinDecimals, the minimum format is used instead. With max 2 and
     * min 0, 12 gives "12.00" with no significant decimals, so the result is "12"; 1234.5 gives
     * "1,234.50" with one, so it stays.
     */
    public String formatPriceNumber(String price) {
        String s;
        double pricef = Utils.parseDouble(price);
        s = mPriceFormatMax.format(pricef);
        if (mMaxDecimal > 0) {
            // Relies on mDecimalSeparator, which the build methods set to "." when it is unusable.
            int decimalPosition = s.indexOf(mDecimalSeparator);
            // num starts as the count of characters after the separator and loses one for each
            // trailing zero.
            int num = s.length() - decimalPosition - 1;
            if (decimalPosition < s.length() - 1) {
                for (int i = s.length() - 1; i > decimalPosition && s.charAt(i) == '0'; i--) {
                    num--;
                }
            }
            // With min 1 and max 2, "3.10" has one significant decimal, so the minimum format
            // gives "3.1", while "3.15" keeps both digits.
            if (num <= mMinDecimals) {
                s = mPriceFormatMin.format(pricef);
            }
        }
        return s;
    }

    /**
     * Built by the two methods below and rebuilt on every parse; getPrice rebuilds them only when
     * they are null.
     */
    private DecimalFormat mPriceFormatMax;
    private DecimalFormat mPriceFormatMin;

    /*
     * Builds the price format with the maximum number of decimals
     */
    private void buildFormatForPriceMax() {
        // The pattern always uses "," and "." as placeholders, which the DecimalFormatSymbols
        // below map to the store's characters. With mMaxDecimal 2 the pattern is "#,##0.00"; with
        // 0 it is "#,##0" and no fraction is shown.
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        if (!Utils.validateString(mThousandSeparator)) {
            // An unusable separator is replaced in the field itself, so getThousandSeparator then
            // returns ",".
            mThousandSeparator = ",";
        }
        builder.append(",");
        builder.append("##0");
        // An empty decimal separator defaults to ".", which the symbols below need even with no
        // decimals.
        if (!Utils.validateString(mDecimalSeparator)) {
            mDecimalSeparator = ".";
        }
        if (mMaxDecimal > 0) {
            builder.append(".");
            for (int i = 0; i < mMaxDecimal; i++) {
                builder.append("0");
            }
        }
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        // Only the first character of each separator string is used.
        formatSymbols.setGroupingSeparator(mThousandSeparator.charAt(0));
        formatSymbols.setDecimalSeparator(mDecimalSeparator.charAt(0));
        mPriceFormatMax = new DecimalFormat(builder.toString(), formatSymbols);
        if (mMaxDecimal == 0) {
            // setParseIntegerOnly affects parsing with this format, not the output of format().
            mPriceFormatMax.setParseIntegerOnly(true);
        }
    }

    /*
 * Builds the price format with the minimum number of decimals
 */
    private void buildFormatForPriceMin() {
        // Mirrors buildFormatForPriceMax but pads to mMinDecimals, and it applies the same
        // separator defaults to the fields.
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        if (!Utils.validateString(mThousandSeparator)) {
            mThousandSeparator = ",";
        }
        builder.append(",");
        builder.append("##0");
        if (!Utils.validateString(mDecimalSeparator)) {
            mDecimalSeparator = ".";
        }
        if (mMinDecimals > 0) {
            builder.append(".");
            for (int i = 0; i < mMinDecimals; i++) {
                builder.append("0");
            }
        }
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setGroupingSeparator(mThousandSeparator.charAt(0));
        formatSymbols.setDecimalSeparator(mDecimalSeparator.charAt(0));
        mPriceFormatMin = new DecimalFormat(builder.toString(), formatSymbols);
        if (mMinDecimals == 0) {
            mPriceFormatMin.setParseIntegerOnly(true);
        }
    }

    // Getters and setters
    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getLocaleIdentifier() {
        return mLocaleIdentifier;
    }

    public void setLocaleIdentifier(String mLocaleIdentifier) {
        this.mLocaleIdentifier = mLocaleIdentifier;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(String mStoreCode) {
        this.mStoreCode = mStoreCode;
    }

    public boolean isRTL() {
        return isRTL;
    }

    public void setRTL(boolean RTL) {
        isRTL = RTL;
    }

    public boolean isShowSampleData() {
        return isShowSampleData;
    }

    public void setShowSampleData(boolean showSampleData) {
        isShowSampleData = showSampleData;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String mSender) {
        this.mSender = mSender;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public void setCurrencySymbol(String mCurrencySymbol) {
        this.mCurrencySymbol = mCurrencySymbol;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    /**
     * Changes only the field; unlike parse, it does not save the code through DataPreferences.
     */
    public void setCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public String getCurrencyPosition() {
        // getPrice compares this with "before"; any other value places the symbol after the
        // number.
        return mCurrencyPosition;
    }

    public void setCurrencyPosition(String mCurrentcyPosition) {
        this.mCurrencyPosition = mCurrentcyPosition;
    }

    public String getThousandSeparator() {
        return mThousandSeparator;
    }

    public void setThousandSeparator(String mThousandSeparator) {
        // Changes only the field; the built formats keep the old grouping character until the next
        // parse.
        this.mThousandSeparator = mThousandSeparator;
    }

    public String getDecimalSeparator() {
        return mDecimalSeparator;
    }

    public void setDecimalSeparator(String mDecimalSeparator) {
        // formatPriceNumber searches for this string, while the built formats keep the old
        // character until the next parse.
        this.mDecimalSeparator = mDecimalSeparator;
    }

    public int getMinDecimals() {
        return mMinDecimals;
    }

    public void setMinDecimals(int mMinDecimals) {
        this.mMinDecimals = mMinDecimals;
    }

    public int getMaxDecimal() {
        return mMaxDecimal;
    }

    public void setMaxDecimal(int mMaxDecimal) {
        // Changes only the field; formatPriceNumber checks the new value against a format built
        // with the old count until parse rebuilds it.
        this.mMaxDecimal = mMaxDecimal;
    }

    public boolean isShowHomeTitle() {
        return isShowHomeTitle;
    }

    public void setShowHomeTitle(boolean showHomeTitle) {
        isShowHomeTitle = showHomeTitle;
    }

    public ArrayList<CurrencyEntity> getListCurrencies() {
        // Null until parse finds a currencies array or the setter is called.
        return listCurrencies;
    }

    public void setListCurrencies(ArrayList<CurrencyEntity> listCurrencies) {
        this.listCurrencies = listCurrencies;
    }

    public String getGroupID() {
        return mGroupID;
    }

    public void setGroupID(String groupID) {
        this.mGroupID = groupID;
    }

    public boolean isMagento2() {
        return isMagento2;
    }

    public void setMagento2(boolean magento2) {
        isMagento2 = magento2;
    }

    public boolean isUseStore() {
        return isUseStore;
    }

    public void setUseStore(boolean useStore) {
        isUseStore = useStore;
    }

    public String getCustomerIdentity() {
        return mCustomerIdentity;
    }

    public void setCustomerIdentity(String customerIdentity) {
        this.mCustomerIdentity = customerIdentity;
    }

    public String getCustomerIP() {
        return mCustomerIP;
    }

    public void setCustomerIP(String customerIP) {
        this.mCustomerIP = customerIP;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    public boolean isSupportPUT() {
        return mSupportPUT;
    }

    public void setSupportPUT(boolean supportPUT) {
        this.mSupportPUT = supportPUT;
    }

    public boolean isSupportDELETE() {
        return mSupportDELETE;
    }

    public void setSupportDELETE(boolean supportDELETE) {
        this.mSupportDELETE = supportDELETE;
    }

    public boolean isShowInRowPrice() {
        return mIsShowInRowPrice;
    }

    public void setShowInRowPrice(boolean showInRowPrice) {
        this.mIsShowInRowPrice = showInRowPrice;
    }

    public boolean isOpenURLInApp() {
        return mIsOpenURLInApp;
    }

    public void setOpenURLInApp(boolean openURLInApp) {
        this.mIsOpenURLInApp = openURLInApp;
    }

    public boolean isShowPriceForGuest() {
        return mIsShowPriceForGuest;
    }

    public void setShowPriceForGuest(boolean showPriceForGuest) {
        this.mIsShowPriceForGuest = showPriceForGuest;
    }
}
