/*
 * Works out the quantity limits for adding a product to the cart: the stock quantity, the minimum
 * and maximum sale quantity, and the quantity step. parse combines the product's stock JSON with
 * store-wide settings from StoreViewCatalogEntity. For the minimum it also uses a
 * per-customer-group table, matched against the signed-in user's group. setTypeProduct must be
 * called before parse because the product type picks which rules apply; with no type set, the
 * minimum and maximum keep their defaults.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.splash.entity.CatalogMinSaleQtyEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;

import java.util.ArrayList;

public class StockItemEntity extends SimiEntity {

    /**
     * This default is kept when neither the product nor the store gives a non-zero maximum.
     */
    private int mMaxSaleQty = 999;
    private boolean mUseConfigMaxSaleQty;
    private String use_config_max_sale_qty = "use_config_max_sale_qty";

    /**
     * This default minimum is kept when the product gives none and no table entry matches.
     */
    private int mMinSaleQty = 1;
    private boolean mUseConfigMinSaleQty;
    private String use_config_min_sale_qty = "use_config_min_sale_qty";

    private int mQuantity;

    private boolean mUseConfigEnableIncrements;
    private String use_config_enable_qty_increments = "use_config_enable_qty_increments";

    /**
     * The step starts at 0 so parse can tell whether any source set one, and parse turns a
     * remaining 0 into 1.
     */
    private int mQtyIncrements = 0;
    private String use_config_qty_increments = "use_config_qty_increments";

    private String min_sale_qty_key = "min_sale_qty";
    private String max_sale_qty_key = "max_sale_qty";
    private String qty_key = "qty";
    private String qty_increments = "qty_increments";

    private ProductEntity.ProductType mTypeProduct;

    @Override
    public void parse() {
        // With no JSON the method returns before the step fallback, so the object keeps a minimum
        // of 1, a maximum of 999 and a step of 0.
        if (mJSON == null) {
            return;
        }
        // Only the whole part is kept, so "12.0000" and "12" both give 12. The sale limits and
        // increment below follow the same rule.
        String qty = getData(qty_key);
        if (Utils.validateString(qty)) {
            mQuantity = Utils.parseInt(qty);
        }

        String useConfigMin = getData(use_config_min_sale_qty);
        mUseConfigMinSaleQty = Utils.TRUE(useConfigMin);
        String useConfigMax = getData(use_config_max_sale_qty);
        mUseConfigMaxSaleQty = Utils.TRUE(useConfigMax);

        if (mTypeProduct == ProductEntity.ProductType.SIMPLE || mTypeProduct == ProductEntity.ProductType.VIRTUAL) {
            String minSale = getData(min_sale_qty_key);
            int stockMinSaleQty = 0;
            if (Utils.validateString(minSale)) {
                stockMinSaleQty = Utils.parseInt(minSale);
            }
            // The product's own minimum is used only when the use-config flag is off and the value
            // is non-zero. Otherwise the store's per-group table is used, as for the maximum.
            if (!mUseConfigMinSaleQty && stockMinSaleQty != 0) {
                mMinSaleQty = stockMinSaleQty;
            } else {
                ArrayList<CatalogMinSaleQtyEntity> minSaleQty = StoreViewCatalogEntity.getInstance().getMinSaleQty();
                if (minSaleQty != null && minSaleQty.size() > 0) {
                    // A customer who has not finished sign-in is matched as group "1".
                    String loggedInCustomerGroupID = "1";
                    if (DataPreferences.isSignInComplete()) {
                        loggedInCustomerGroupID = DataLocal.currentUser.getGroupID();
                    }
                    // This loop has no break, so the last matching entry wins. Entries with a
                    // minimum of 0 are skipped.
                    for (CatalogMinSaleQtyEntity item : minSaleQty) {
                        String customerGroupID = item.getCustomerGroupID();
                        int minQty = item.getMinSaleQty();
                        if (customerGroupID != null && (customerGroupID.equals("3200") || customerGroupID.equals(loggedInCustomerGroupID)) && minQty != 0) {
                            mMinSaleQty = minQty;
                        }
                    }
                }
            }

            // A blank max_sale_qty leaves 999 here, and that becomes the product's own maximum
            // when its use-config flag is off.
            int maxSaleQty = 999;
            int maxQtyAllowed = StoreViewCatalogEntity.getInstance().getMaxSaleQty();
            String maxSale = getData(max_sale_qty_key);
            if (Utils.validateString(maxSale)) {
                maxSaleQty = Utils.parseInt(maxSale);
            }
            // The store maximum replaces the product's when the use-config flag is on or the
            // product gives 0. A store maximum of 0 leaves the 999 default. Example: flag off and
            // max_sale_qty 50 gives 50, while flag on with a store maximum of 20 gives 20.
            if (mUseConfigMaxSaleQty || maxSaleQty == 0) {

                if (maxQtyAllowed != 0) {
                    mMaxSaleQty = maxQtyAllowed;
                }
            } else {
                mMaxSaleQty = maxSaleQty;
            }
        } else if (mTypeProduct == ProductEntity.ProductType.BUNDLE || mTypeProduct == ProductEntity.ProductType.CONFIGURABLE
                || mTypeProduct == ProductEntity.ProductType.GROUPED) {
            // These composite types ignore the product's own min_sale_qty and max_sale_qty. They
            // use only the group table and the store maximum.
            ArrayList<CatalogMinSaleQtyEntity> minSaleQty = StoreViewCatalogEntity.getInstance().getMinSaleQty();
            if (minSaleQty != null && minSaleQty.size() > 0) {
                String loggedInCustomerGroupID = "1";
                if (DataPreferences.isSignInComplete()) {
                    loggedInCustomerGroupID = DataLocal.currentUser.getGroupID();
                }
                // the first matching group entry wins
                for (CatalogMinSaleQtyEntity item : minSaleQty) {
                    String customerGroupID = item.getCustomerGroupID();
                    int minQty = item.getMinSaleQty();
                    if (customerGroupID != null && (customerGroupID.equals("3200") || customerGroupID.equals(loggedInCustomerGroupID)) && minQty != 0) {
                        mMinSaleQty = minQty;
                        break;
                    }
                }
            }

            int maxQtyAllowed = StoreViewCatalogEntity.getInstance().getMaxSaleQty();
            if (maxQtyAllowed != 0) {
                mMaxSaleQty = maxQtyAllowed;
            }
        }

        String useEnableConfigIncrement = getData(use_config_enable_qty_increments);
        mUseConfigEnableIncrements = Utils.TRUE(useEnableConfigIncrement);
        String useConfigIncrement = getData(use_config_qty_increments);
        boolean useConfigIncrements = Utils.TRUE(useConfigIncrement);
        // The product's own step is used only when this enable flag is on, the store switch is on
        // and the product's qty-increments use-config flag is off. When that last flag is on, the
        // store step is used instead.
        if (mUseConfigEnableIncrements && StoreViewCatalogEntity.getInstance().isEnableQtyIncrements()) {
            // The product's own step applies when its use-config flag is off.
            if (!useConfigIncrements) {
                String qtyIncrements = getData(qty_increments);
                if (Utils.validateString(qtyIncrements)) {
                    mQtyIncrements = Utils.parseInt(qtyIncrements);
                }
            } else {
                if (StoreViewCatalogEntity.getInstance().isEnableQtyIncrements()) {
                    if (StoreViewCatalogEntity.getInstance().getIncrementValues() != 0) {
                        mQtyIncrements = StoreViewCatalogEntity.getInstance().getIncrementValues();
                    }
                }
            }
        } else {
            // This branch runs when the product's enable flag or the store switch is off. A
            // disabled store, or a store step of 0, leaves the step at 0 here.
            if (StoreViewCatalogEntity.getInstance().isEnableQtyIncrements()) {
                if (StoreViewCatalogEntity.getInstance().getIncrementValues() != 0) {
                    mQtyIncrements = StoreViewCatalogEntity.getInstance().getIncrementValues();
                }
            }
        }
        // This makes the step non-zero after a full parse, so with increments off everywhere the
        // step is 1.
        if (mQtyIncrements == 0) {
            mQtyIncrements = 1;
        }
    }

    public int getMaxSaleQty() {
        return mMaxSaleQty;
    }

    public void setMaxSaleQty(int maxSaleQty) {
        mMaxSaleQty = maxSaleQty;
    }

    public int getMinSaleQty() {
        return mMinSaleQty;
    }

    public void setMinSaleQty(int minSaleQty) {
        mMinSaleQty = minSaleQty;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public boolean isUseConfigMinSaleQty() {
        return mUseConfigMinSaleQty;
    }

    public void setUseConfigMinSaleQty(boolean useConfigMinSaleQty) {
        mUseConfigMinSaleQty = useConfigMinSaleQty;
    }

    public boolean isUseConfigMaxSaleQty() {
        return mUseConfigMaxSaleQty;
    }

    public void setUseConfigMaxSaleQty(boolean useConfigMaxSaleQty) {
        mUseConfigMaxSaleQty = useConfigMaxSaleQty;
    }

    public void setTypeProduct(ProductEntity.ProductType typeProduct) {
        mTypeProduct = typeProduct;
    }

    public int getQtyIncrements() {
        return mQtyIncrements;
    }

    public void setQtyIncrements(int qtyIncrements) {
        mQtyIncrements = qtyIncrements;
    }
}
