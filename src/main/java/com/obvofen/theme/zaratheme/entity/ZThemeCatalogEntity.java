/*
 * Wraps one home-screen row as a banner, category or product list plus a type string. The home
 * controller opens the category for type "category", the product list for "product", and the
 * banner for any other value, so the field matching the type is the one it reads.
 */
package com.obvofen.theme.zaratheme.entity;

import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * Home entity
 */

public class ZThemeCatalogEntity extends SimiEntity {

    private BannerEntity banner;
    private CategoryHomeEntity category;
    private HomeProductListEntity product;
    private String type;

    /**
     * All three references may be set, but the controller reads only the one matching type.
     */
    public ZThemeCatalogEntity(BannerEntity  banner, CategoryHomeEntity category, HomeProductListEntity product, String type){
        this.banner = banner;
        this.category = category;
        this.product = product;
        this.type = type;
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

    public BannerEntity getBanner() {
        return banner;
    }

    public void setBanner(BannerEntity banner) {
        this.banner = banner;
    }

}
