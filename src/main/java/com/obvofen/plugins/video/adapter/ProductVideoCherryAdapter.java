/*
 * Shows the same video rows as its parent but forces each item to a square size worked out from
 * the screen width, one third of it on tablets and two thirds otherwise. The size is computed once
 * in the constructor and applied to every row inflated in onCreateViewHolder; binding and item
 * count come unchanged from ProductVideoAdapter.
 */
package com.obvofen.plugins.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.plugins.video.entity.ProductVideoEntity;

import java.util.ArrayList;

public class ProductVideoCherryAdapter extends ProductVideoAdapter {

    protected FrameLayout.LayoutParams mParam;

    public ProductVideoCherryAdapter(ArrayList<ProductVideoEntity> listVideos) {
        super(listVideos);
        // Runs after super, so mParam is set before the RecyclerView can call onCreateViewHolder.
        calHeight();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.plugins_video_adapter, parent, false);
        itemView.setLayoutParams(mParam);
        return new VideoHolder(itemView);
    }

    protected void calHeight() {
        int side;
        if (DataLocal.isTablet) {
            side = Utils.getScreenWidth() / 3;
        } else {
            // The multiply comes before the divide, so a 1080-pixel-wide phone gives 1080 * 2 / 3
            // = 720, a 720 by 720 item.
            side = Utils.getScreenWidth() * 2 / 3;
        }
        mParam = new FrameLayout.LayoutParams(side, side);
    }
}
