/*
 * Binds the left menu's entries to rows. Separator entries become uppercase section headers that
 * cannot be tapped. Normal entries show an icon, loaded from a URL or taken from a local drawable
 * and tinted, and a tap passes the entry's current index to the MenuLeftItemCallBack.
 */
package com.obvofen.core.defaulttheme.menu.left.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuLeftItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.entity.ItemNavigation;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The left menu's entries ("items_navigation"); a tap hands the entry's position to "callback".
 */
public class MenuLeftAdapter extends SimiAdapter<MenuLeftAdapter.MenuLeftHolder> {

    protected ArrayList<ItemNavigation> mItems;
    protected MenuLeftItemCallBack mCallBack;

    public MenuLeftAdapter(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void parseData() {
        // Both values come from the data map when the adapter is set up. When "items_navigation"
        // is absent, getItemCount reports no rows, so binding is never asked for.
        mItems = (ArrayList<ItemNavigation>) hmData.get("items_navigation");
        mCallBack = (MenuLeftItemCallBack) hmData.get("callback");
    }

    @Override
    public MenuLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_menu_left_adapter, parent, false);
        return new MenuLeftHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuLeftHolder holder, int position) {
        final ItemNavigation item = mItems.get(position);
        String name = SimiTranslator.getInstance().translate(item.getName());
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
        // The extended arrow is set on every bind, for separators and normal entries alike. Rows
        // are recycled, so each field is written on every bind.
        holder.imgExtended.setVisibility(item.isExtended() ? View.VISIBLE : View.GONE);
        // A separator gets the section background and no icon. Its click listener is cleared,
        // because a recycled row may still carry the listener of a normal entry it showed before.
        if (item.isSparator()) {
            holder.tvName.setText(name != null ? name.toUpperCase() : null);
            holder.imgIcon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvName.setText(name);
        holder.imgIcon.setVisibility(View.VISIBLE);
        holder.itemView.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuBackground());
        // A valid URL wins over the local icon. Otherwise the local drawable is tinted with the
        // menu icon colour. getIcon() returns a mutated drawable, so this tint does not spread to
        // other uses of the same resource.
        if (Utils.validateString(item.getUrl())) {
            new SimiDrawImage().drawImage(holder.imgIcon, item.getUrl());
        } else {
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setColorFilter(AppConfigThemeEntity.getInstance().getMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
            }
            holder.imgIcon.setImageDrawable(icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time with indexOf. ItemNavigation does not
                // override equals, so this matches by identity, and the result is -1 if the entry
                // has left the list by then.
                mCallBack.openItem(mItems.indexOf(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public static class MenuLeftHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        ImageView imgExtended;

        public MenuLeftHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgExtended = (ImageView) itemView.findViewById(R.id.img_extended);
        }
    }
}
