/*
 * Shows a list of product videos in a RecyclerView, giving each row a title, a thumbnail built
 * from the video's key, and a tap handler that opens YoutubePlayerActivity. The thumbnail URL
 * prefix is read once per adapter, when the adapter is constructed, from the current activity's
 * "config" preferences, and falls back to a string resource. Rows are inflated in
 * onCreateViewHolder, then filled and wired in onBindViewHolder from the entity at that position.
 * VideoHolder looks up the row's views once, so a recycled holder skips those lookups.
 */
package com.obvofen.plugins.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.video.activity.YoutubePlayerActivity;
import com.obvofen.plugins.video.entity.ProductVideoEntity;

import java.util.ArrayList;

public class ProductVideoAdapter extends RecyclerView.Adapter<ProductVideoAdapter.VideoHolder> {

    protected ArrayList<ProductVideoEntity> listVideos;
    /**
     * Evaluated during construction, so it needs SimiManager to already have a current activity; a
     * later change to the preference is not seen by an adapter that already exists.
     */
    protected String urlThumbnail = SimiManager.getInstance().getCurrentActivity().getSharedPreferences("config",
            Context.MODE_PRIVATE).getString("video_thumbnail_url",
            SimiManager.getInstance().getCurrentActivity().getString(R.string.config_video_thumbnail_url));

    public ProductVideoAdapter(ArrayList<ProductVideoEntity> listVideos) {
        // The list is stored by reference, so the item count and rows follow whatever this list
        // holds when the RecyclerView asks.
        this.listVideos = listVideos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.plugins_video_adapter, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final ProductVideoEntity videoEntity = listVideos.get(position);
        String title = videoEntity.getVideoTitle();
        // If the title fails Utils.validateString, the view is emptied.
        if (Utils.validateString(title)) {
            holder.tvTitle.setText(title);
        } else {
            // Clearing the text matters because holders are recycled; without it a row with a bad
            // title would keep the title of the row it last showed.
            holder.tvTitle.setText(null);
        }

        try {
            SimiDrawImage drawImage = new SimiDrawImage();
            // The image URL is the prefix, then the key, then "/mqdefault.jpg"; for key "abc" the
            // request is prefix + "abc/mqdefault.jpg".
            drawImage.drawImage(holder.ivDefault, urlThumbnail + videoEntity.getVideoKey() + "/mqdefault.jpg");
        } catch (Exception e) {
            // A failure to load the thumbnail is logged, and binding goes on, so the title and
            // click handler are still set.
            Log.e("Load Image Youtube:", e.getMessage());
        }

        // A new listener is attached on every bind, replacing the one left by the holder's
        // previous position, so a tap always acts on the entity bound now.
        holder.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoKey = videoEntity.getVideoKey();

                // Only a non-null key starts the player, passed as the "KeyYoutube" extra; with no
                // key a notification is shown instead.
                if(videoKey != null) {
                    Intent i = new Intent(SimiManager.getInstance().getCurrentActivity(), YoutubePlayerActivity.class);
                    i.putExtra("KeyYoutube", videoKey);
                    SimiManager.getInstance().getCurrentActivity().startActivity(i);
                } else {
                    SimiNotify.getInstance().showNotify("Error", "Can not play video", "Ok");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listVideos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivDefault;
        private CardView cvItem;

        public VideoHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // The theme's content colour is applied once, when the holder is created, not on each
            // bind.
            tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            ivDefault = (ImageView) itemView.findViewById(R.id.iv_default);
            cvItem = (CardView) itemView.findViewById(R.id.cv_item_video);
        }
    }
}
