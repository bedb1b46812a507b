/*
 * Holds two process-wide static lists, one of products and one of categories, both null until
 * other code assigns them.
 */
package com.obvofen.customize.common;

import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;

import java.util.ArrayList;

public class CustomizeDataLocal {

    public static ArrayList<ProductEntity> mListProducts = null;
    public static ArrayList<CategoryEntity> mListCategory = null;
}
