/*
 * Turns the home payload's JSON into three lists: banners, home categories and home product lists.
 * parse() reads each list from its own array in mJSON, and the three getters hand back those same
 * list objects.
 */
package com.obvofen.core.defaulttheme.home.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * What the home page shows: banners, categories and product lists.
 */
public class HomeEntity extends SimiEntity {

    /**
     * The lists start empty and parse() only appends to them, so calling parse() twice on one
     * entity adds every entry a second time.
     */
    private ArrayList<BannerEntity> mBanners = new ArrayList<>();
    private ArrayList<CategoryHomeEntity> mCategories = new ArrayList<>();
    private ArrayList<HomeProductListEntity> mHomeProductList = new ArrayList<>();

    @Override
    public void parse() {
        JSONArray banners = getJSONArrayWithKey(mJSON, "homebanners");
        // A missing array is null, so the loop condition fails and that list stays empty. An
        // element that is not a JSON object reaches the child's parse() as null, because
        // optJSONObject returns null for it.
        for (int i = 0; banners != null && i < banners.length(); i++) {
            BannerEntity banner = new BannerEntity();
            banner.parse(banners.optJSONObject(i));
            mBanners.add(banner);
        }
        JSONArray categories = getJSONArrayWithKey(mJSON, "homecategories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            CategoryHomeEntity category = new CategoryHomeEntity();
            category.parse(categories.optJSONObject(i));
            mCategories.add(category);
        }
        JSONArray lists = getJSONArrayWithKey(mJSON, "homeproductlists");
        for (int i = 0; lists != null && i < lists.length(); i++) {
            HomeProductListEntity list = new HomeProductListEntity();
            list.parse(lists.optJSONObject(i));
            mHomeProductList.add(list);
        }
    }

    public ArrayList<BannerEntity> getBanners() {
        return mBanners;
    }

    public ArrayList<CategoryHomeEntity> getCategories() {
        return mCategories;
    }

    public ArrayList<HomeProductListEntity> getHomeProductList() {
        return mHomeProductList;
    }
}
