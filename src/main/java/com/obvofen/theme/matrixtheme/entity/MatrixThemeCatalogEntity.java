/*
 * One item of a matrix home row wraps either a category or a product list, with the row number it
 * belongs to and the sort order that places it within that row. The home block groups these
 * entities by row, sorts each group by getSortOrder and hands the group to the row adapter.
 */
package com.obvofen.theme.matrixtheme.entity;

import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class MatrixThemeCatalogEntity extends SimiEntity {

    /**
     * The home block sets just one of category and product and passes null for the other.
     */
    private CategoryHomeEntity category;
    private HomeProductListEntity product;
    /**
     * The home block sets this to "category" or "product" to match whichever of the two is
     * present.
     */
    private String type;
    private int row = 0;
    private int sortOrder;

    public MatrixThemeCatalogEntity(CategoryHomeEntity category,
                                    HomeProductListEntity product, int row, int sortOrder,
                                    String type) {
        this.category = category;
        this.product = product;
        this.row = row;
        this.type = type;
        this.sortOrder = sortOrder;
    }

    public CategoryHomeEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryHomeEntity category) {
        this.category = category;
    }

    public HomeProductListEntity getProduct() {
        return product;
    }

    public void setProduct(HomeProductListEntity product) {
        this.product = product;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
