/*
 * Binds each home category to a row inflated from the category layout, drawing its name in the
 * theme's content color and its image, and forwards a tap on the row to the callback read from the
 * data map.
 */
package com.obvofen.core.defaulttheme.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.defaulttheme.home.callback.CateHomeCallBack;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page's categories ("home_categories"), each with its image and name; a tap goes to
 * "callback".
 */
public class CateHomeAdapter extends SimiAdapter<CateHomeAdapter.CateHomeHolder> {

    protected ArrayList<CategoryHomeEntity> mListCate;
    protected CateHomeCallBack mCallBack;

    public CateHomeAdapter(HashMap<String, Object> data) {
        super(data);
    }

    /**
     * The map must hold a CategoryHomeEntity list and a CateHomeCallBack under these keys, since
     * both values are cast directly.
     */
    @Override
    protected void parseData() {
        mListCate = (ArrayList<CategoryHomeEntity>) hmData.get("home_categories");
        mCallBack = (CateHomeCallBack) hmData.get("callback");
    }

    @Override
    public CateHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_adapter_cate_home, parent, false);
        return new CateHomeHolder(view);
    }

    @Override
    public void onBindViewHolder(CateHomeHolder holder, int position) {
        // Final so the click listener below can capture it. A recycled holder gets a new listener
        // on every bind, so a tap reports the category currently shown.
        final CategoryHomeEntity category = mListCate.get(position);
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        holder.tvName.setText(category.getName());
        new SimiDrawImage().drawImage(holder.imgCate, category.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.openCate(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListCate.size();
    }

    /**
     * Looks up the image and name views once, when the row is created, so binding only fills them.
     */
    public static class CateHomeHolder extends RecyclerView.ViewHolder {
        ImageView imgCate;
        TextView tvName;

        public CateHomeHolder(View itemView) {
            super(itemView);
            imgCate = (ImageView) itemView.findViewById(R.id.img_cate);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
