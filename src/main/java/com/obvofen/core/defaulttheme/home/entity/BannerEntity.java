package com.obvofen.core.defaulttheme.home.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A banner of the home page: its image and what a tap opens, by "type": 1 a product, 2 a
 * category, 3 a web page.
 */
public class BannerEntity extends SimiEntity {

    public String getTitle() {
        return getData("banner_title");
    }

    public String getImage() {
        return getData("banner_name");
    }

    public String getType() {
        return getData("type");
    }

    public String getProductId() {
        return getData("product_id");
    }

    public String getCategoryId() {
        return getData("category_id");
    }

    public String getCateName() {
        return getData("category_name");
    }

    public boolean hasChild() {
        return Utils.TRUE(getData("has_children"));
    }

    public String getBannerUrl() {
        return getData("banner_url");
    }
}
