/*
 * Shows a product's videos as a vertical list, using the base ProductVideoAdapter, not the
 * square-item subclass. newInstance puts the given SimiData into the fragment's arguments under
 * "data". In onCreateView the list is taken from the inherited mHashMapData under the key
 * "video_list", and then the RecyclerView is built around it.
 */
package com.obvofen.plugins.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.R;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.plugins.video.adapter.ProductVideoAdapter;
import com.obvofen.plugins.video.entity.ProductVideoEntity;

import java.util.ArrayList;

public class ProductVideoFragment extends SimiFragment {
    protected RecyclerView rvVideos;
    protected ProductVideoAdapter mAdapter;
    protected ArrayList<ProductVideoEntity> mProductVideoList;

    public static ProductVideoFragment newInstance(SimiData data) {
        ProductVideoFragment fragment = new ProductVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plugins_video_fragment, container, false);

        if (mHashMapData != null && mHashMapData.containsKey("video_list")) {
            // The cast is unchecked, so a value of another type under "video_list" only fails
            // later, when the adapter reads an element.
            mProductVideoList = (ArrayList<ProductVideoEntity>) mHashMapData.get("video_list");
        }

        rvVideos = (RecyclerView) rootView.findViewById(R.id.rv_videos);
        rvVideos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // When mHashMapData is null or has no "video_list", mProductVideoList remains as it was,
        // null on first creation, and that value is what the adapter receives.
        mAdapter = new ProductVideoAdapter(mProductVideoList);
        rvVideos.setAdapter(mAdapter);

        return rootView;
    }
}
