package com.obvofen.core.defaulttheme.home.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.home.entity.HomeEntity;

/**
 * The home page's data: "home_lite" holds it all (HomeEntity) and "product_list" its product
 * lists.
 */
public class HomeLiteModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/homes/lite");
    }

    @Override
    protected void parseData() {
        super.parseData();
        HomeEntity home = new HomeEntity();
        home.parse(mJSONResult.optJSONObject("home"));
        mCollection.addData("home_lite", home);
        mCollection.addData("product_list", home.getHomeProductList());
    }
}
