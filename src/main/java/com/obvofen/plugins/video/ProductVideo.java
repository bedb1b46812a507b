/*
 * Hooks product videos into two product pages through broadcast events. Each receiver unpacks the
 * event's SimiData and takes the list the page is about to draw, plus the product. It adds a video
 * entry only when the product's JSON has a non-empty "product_video" array. getVideos parses that
 * array again on each event, and the lists passed in are changed in place, which is how the
 * additions reach the page.
 */
package com.obvofen.plugins.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductMoreTabEntity;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.plugins.video.adapter.ProductVideoCherryAdapter;
import com.obvofen.plugins.video.entity.ProductVideoEntity;
import com.obvofen.plugins.video.fragment.ProductVideoFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers the product video plugin's receivers on construction: a "Video" tab on the product
 * page, and a row of videos on the cherry theme's product page, for a product whose data lists
 * videos under "product_video".
 */
public class ProductVideo {

    public ProductVideo() {
        BroadcastReceiver videoProductMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both receivers expect a Bundle under "data" holding the SimiData under "entity";
                // without them, the calls here throw.
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                // "list_tab_fragment" holds the tabs the product more block is about to draw.
                ArrayList<ProductMoreTabEntity> tabEntities = (ArrayList<ProductMoreTabEntity>) simiData
                        .getData().get("list_tab_fragment");
                ProductEntity product = (ProductEntity) simiData.getData().get("product");
                // Without a product nothing is added; the tab list itself is used without a null
                // check.
                if (product != null) {
                    addVideoTab(tabEntities, product);
                }
            }
        };
        SimiEvent.registerEvent(
                "com.obvofen.core.defaulttheme.catalog.product.block.ProductMoreBlockbefore.draw.view",
                videoProductMoreReceiver);

        BroadcastReceiver videoCherryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                SimiData simiData = data.getParcelable("entity");
                // "list_component" holds the rows of the cherry theme's product page.
                ArrayList<MenuRowItem> components = (ArrayList<MenuRowItem>) simiData
                        .getData().get("list_component");
                ProductEntity product = (ProductEntity) simiData.getData().get("product");
                if (product != null) {
                    addVideoCherry(components, product);
                }
            }
        };
        SimiEvent.registerEvent("obvofen.cherry.add.plugins", videoCherryReceiver);
    }

    protected void addVideoCherry(ArrayList<MenuRowItem> components, ProductEntity product) {
        // final so that the anonymous component's createView, which runs later when the row is
        // drawn, can read it.
        final ArrayList<ProductVideoEntity> videos = getVideos(product);
        if (videos.size() > 0) {
            components.add(new MenuRowItem(new SimiComponent() {
                @Override
                public View createView() {
                    // The row is a horizontal RecyclerView built in code, with the parsed videos
                    // as its adapter's items.
                    RecyclerView rvVideos = new RecyclerView(mContext);
                    rvVideos.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rvVideos.setAdapter(new ProductVideoCherryAdapter(videos));
                    return rvVideos;
                }
            }, 55));
        }
    }

    protected void addVideoTab(ArrayList<ProductMoreTabEntity> tabEntities, ProductEntity product) {
        ArrayList<ProductVideoEntity> videos = getVideos(product);
        if (videos.size() > 0) {
            HashMap<String, Object> hmData = new HashMap<>();
            // The video fragment receives the parsed list under "video_list", and the tab title is
            // translated when the tab is added.
            hmData.put("video_list", videos);
            ProductVideoFragment fragment = ProductVideoFragment.newInstance(new SimiData(hmData));
            tabEntities.add(new ProductMoreTabEntity(fragment, SimiTranslator.getInstance().translate("Video"), 32));
        }
    }

    protected ArrayList<ProductVideoEntity> getVideos(ProductEntity product) {
        ArrayList<ProductVideoEntity> videos = new ArrayList<>();
        // A product without JSON or without "product_video" gives an empty list, and both callers
        // then add nothing.
        JSONArray array = product.getJSONObject() != null ? product.getJSONObject().optJSONArray("product_video") : null;
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    ProductVideoEntity video = new ProductVideoEntity();
                    video.parse(array.getJSONObject(i));
                    videos.add(video);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videos;
    }
}
