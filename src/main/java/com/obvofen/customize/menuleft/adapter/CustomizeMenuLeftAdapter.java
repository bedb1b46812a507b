/*
 * Builds the rows of the left navigation menu as a RecyclerView adapter with three row kinds:
 * plain menu entries, an expandable category row that holds a nested category list, and a
 * horizontal featured products strip. getItemViewType maps each ItemNavigation's ID to a view
 * type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder by the same ID test, so the two string checks must stay in step. Holders style themselves
 * from AppConfigThemeEntity and the store's RTL flag when they are created, and the category and
 * product holders also read their data from CustomizeDataLocal at that point. Clicks on plain
 * entries are reported through the MenuLeftItemCallBack given to setLeftItemCallBack.
 */
package com.obvofen.customize.menuleft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.adapter.CategoryAdapter;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuLeftItemCallBack;
import com.obvofen.core.defaulttheme.menu.left.entity.ItemNavigation;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.customize.common.CustomizeDataLocal;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizeMenuLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, kept by reference and read by position on every bind; a click finds its
     * entry's position again with indexOf, which compares with equals.
     */
    protected ArrayList<ItemNavigation> mItems;
    /**
     * Receives clicks on plain menu entries; it has no default, so it must be set before a
     * non-separator row is tapped.
     */
    protected MenuLeftItemCallBack leftItemCallBack;
    /**
     * Taken from the parent in onCreateViewHolder; the inner holder classes read it to build their
     * LayoutManagers.
     */
    protected Context mContext;
    public CustomizeMenuLeftAdapter(ArrayList<ItemNavigation> items) {
        this.mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Assigned before any holder is constructed, because the CategoryViewHolder and
        // ProductViewHolder constructors use mContext.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // viewType comes from getItemViewType: 0 is a plain entry, 1 the category row, and any
        // other value (2) the featured products strip.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.core_menu_left_adapter,
                    parent, false);
            viewHolder = new MenuLeftHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.customize_adapter_menu_left_category,
                    parent, false);
            viewHolder = new CategoryViewHolder(view);
        } else {

            //featured products
            View view = inflater.inflate(R.layout.customize_adapter_menuleft_feature_products,
                    parent, false);
            viewHolder = new ProductViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ItemNavigation item = mItems.get(position);

        // Only RTL is set here; for an LTR store the view keeps the direction it already has.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            holder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Uses the same ID tests as getItemViewType, so each cast matches the holder created for
        // that position; a null ID is treated as a plain entry.
        if (item.getIDItem() != null) {
            if (item.getIDItem().equals("menu_left_category")) {
                showItemCategory(item, (CategoryViewHolder) holder);
            } else if (item.getIDItem().equals("featured_products")) {
                // the featured products holder fills itself when created
            } else {
                showItemMenuLeft(item, (MenuLeftHolder) holder);
            }
        } else {
            showItemMenuLeft(item, (MenuLeftHolder) holder);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Example: the ID "featured_products" gives 2, while any other ID, or a null ID, gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        ItemNavigation itemNavigation = mItems.get(position);
        if (itemNavigation.getIDItem() != null) {
            if (itemNavigation.getIDItem().equals("menu_left_category")) {
                return 1;
            } else if (itemNavigation.getIDItem().equals("featured_products")) {
                return 2;
            }
            return 0;
        } else {
            return 0;
        }
    }



    protected void showItemMenuLeft(final ItemNavigation item, MenuLeftHolder holder) {

        // A recycled holder is set back for each entry: arrow, icon and background.
        if (item.isExtended()) {
            holder.img_extended.setVisibility(View.VISIBLE);
        } else {
            holder.img_extended.setVisibility(View.GONE);
        }

        // Separators clear any listener left from an earlier bind, hide the icon and use a black
        // fill at alpha 0x4D (77 of 255, about 30% opaque); other rows get the icon and the themed
        // bottom line back.
        if (item.isSparator()) {
            holder.itemView.setOnClickListener(null);
            holder.img_icon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.parseColor("#4D000000"));
        } else {
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.itemView.setBackground(AppConfigThemeEntity.getInstance().getIcon(R.drawable.line_bottom,
                    AppConfigThemeEntity.getInstance().getMenuLineColor()));
        }

        // The name is translated, upper-cased for separators, then passed through the translator
        // again before display; when validateString rejects it, tv_name keeps the text it already
        // had.
        String name = item.getName();
        if (Utils.validateString(name)) {
            name = SimiTranslator.getInstance().translate(name);
            if (item.isSparator()) {
                name = name.toUpperCase();
            }
            holder.tv_name.setText(SimiTranslator.getInstance()
                    .translate(name));
        }

        // A valid URL is loaded through SimiDrawImage; otherwise the item's drawable is tinted
        // with the menu icon color using SRC_ATOP, which keeps the drawable's shape and replaces
        // its color.
        String url = item.getUrl();
        if (Utils.validateString(url)) {
            SimiDrawImage drawImage = new SimiDrawImage();
            drawImage.drawImage(holder.img_icon, url);
        } else {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.setColorFilter(AppConfigThemeEntity.getInstance()
                        .getMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
                holder.img_icon.setImageDrawable(drawable);
            }
        }


        // Separators keep no listener.
        if (!item.isSparator()) {
            // The position is looked up with indexOf at click time, not captured at bind time, so
            // it follows the current mItems; an item no longer in the list gives -1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftItemCallBack.openItem(mItems.indexOf(item));
                }
            });
        }
    }

    /**
     * Binds the category row much like a plain entry, but the arrow and the separator styling are
     * only applied when their flags are true, and a click toggles the nested category panel
     * instead of calling leftItemCallBack.
     */
    protected void showItemCategory(final ItemNavigation item, final CategoryViewHolder holder) {
        if (item.isExtended()) {
            holder.img_extended.setVisibility(View.VISIBLE);
        }

        if (item.isSparator()) {
            holder.itemView.setOnClickListener(null);
            holder.img_icon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.parseColor("#4D000000"));
        }

        String name = item.getName();
        if (Utils.validateString(name)) {
            name = SimiTranslator.getInstance().translate(name);
            if (item.isSparator()) {
                name = name.toUpperCase();
            }
            holder.tv_name.setText(SimiTranslator.getInstance()
                    .translate(name));
        }

        String url = item.getUrl();
        if (Utils.validateString(url)) {
            SimiDrawImage drawImage = new SimiDrawImage();
            drawImage.drawImage(holder.img_icon, url);
        } else {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.setColorFilter(AppConfigThemeEntity.getInstance()
                        .getMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
                holder.img_icon.setImageDrawable(drawable);
            }
        }


        // Toggles ll_category_details between VISIBLE and GONE; the expanded state lives only in
        // the view, so a recycled holder keeps the state it had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.ll_category_details.getVisibility() == View.VISIBLE) {
                    holder.ll_category_details.setVisibility(View.GONE);
                } else {
                    holder.ll_category_details.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces the list reference; getItemCount, getItemViewType and later binds all read the new
     * list.
     */
    public void setItems(ArrayList<ItemNavigation> items) {
        this.mItems = items;
    }


    public void setLeftItemCallBack(MenuLeftItemCallBack leftItemCallBack) {
        this.leftItemCallBack = leftItemCallBack;
    }

    /**
     * Holder for plain entries: styling that does not depend on the item is applied once here, and
     * showItemMenuLeft then switches visibility and content for each item.
     */
    public class MenuLeftHolder extends RecyclerView.ViewHolder {


        private ImageView img_extended;

        public MenuLeftHolder(View itemView) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_icon.setVisibility(View.VISIBLE);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setTextColor(AppConfigThemeEntity.getInstance()
                    .getMenuTextColor());
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

            img_extended = (ImageView) itemView
                    .findViewById(R.id.img_extended);
            img_extended.setVisibility(View.GONE);
            // The arrow points right, or left for RTL stores, and is tinted with the menu icon
            // color; it stays hidden until an extended item is bound.
            Drawable drawable = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_right,
                    AppConfigThemeEntity.getInstance().getMenuIconColor());
            if (StoreViewBaseEntity.getInstance().isRTL()){
                drawable = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_left,
                        AppConfigThemeEntity.getInstance().getMenuIconColor());
            }
            img_extended.setImageDrawable(drawable);
            Drawable background = AppConfigThemeEntity.getInstance()
                    .getIcon(R.drawable.line_bottom, AppConfigThemeEntity.getInstance()
                            .getMenuLineColor());
            itemView.setBackground(background);
        }

        private ImageView img_icon;
        private TextView tv_name;
    }

    /**
     * Holder for the expandable category row; its nested category list is built once here from
     * shared data rather than in onBindViewHolder.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_extended;
        private RecyclerView rv_category;
        private LinearLayout ll_category_details;
        public CategoryViewHolder(View itemView) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_icon.setVisibility(View.VISIBLE);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setTextColor(AppConfigThemeEntity.getInstance()
                    .getMenuTextColor());
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

            img_extended = (ImageView) itemView.findViewById(R.id.img_extended);
            img_extended.setVisibility(View.GONE);
            Drawable drawable = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_right,
                    AppConfigThemeEntity.getInstance().getMenuIconColor());
            if (StoreViewBaseEntity.getInstance().isRTL()){
                drawable = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_left,
                        AppConfigThemeEntity.getInstance().getMenuIconColor());
            }
            img_extended.setImageDrawable(drawable);

            rv_category = (RecyclerView) itemView.findViewById(R.id.rv_category);
            // Vertical nested list with nested scrolling off, so the outer menu list does the
            // scrolling; it uses the mContext set in onCreateViewHolder.
            rv_category.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rv_category.setNestedScrollingEnabled(false);
            // Categories are read only when the holder is created; if mListCategory is null at
            // that moment, the nested list gets no adapter and stays empty.
            if(CustomizeDataLocal.mListCategory != null) {
                HashMap<String, Object> hmData = new HashMap<String, Object>();
                hmData.put(CategoryAdapter.KEY_DATA_CATEGORIES, CustomizeDataLocal.mListCategory);
                FeaturedCategoryAdapter categoryAdapter = new FeaturedCategoryAdapter(hmData);
                rv_category.setAdapter(categoryAdapter);
            }



            // The panel whose visibility the row's click listener in showItemCategory toggles.
            ll_category_details = (LinearLayout) itemView.findViewById(R.id.ll_category_detail);

            Drawable background = AppConfigThemeEntity.getInstance()
                    .getIcon(R.drawable.line_bottom, AppConfigThemeEntity.getInstance()
                            .getMenuLineColor());
            itemView.setBackground(background);

        }

        private ImageView img_icon;
        private TextView tv_name;
    }

    /**
     * Fills itself from CustomizeDataLocal.mListProducts when created, which is why
     * onBindViewHolder does nothing for this row type.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView rv_featured_products;
        private TextView tv_featured_products;
        public ProductViewHolder(View itemView) {
            super(itemView);

            tv_featured_products = (TextView) itemView.findViewById(R.id.tv_featured_products_label);
            tv_featured_products.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
            tv_featured_products.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tv_featured_products.setText(SimiTranslator.getInstance().translate("Featured Category Products"));


            rv_featured_products = (RecyclerView) itemView.findViewById(R.id.rv_featured_products);
            // Horizontal strip; the product list and a false "is_category" flag are handed to
            // FeaturedProductsAdapter through its data map.
            rv_featured_products.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            if(CustomizeDataLocal.mListProducts != null){
                HashMap<String, Object> hmData = new HashMap<String, Object>();
                hmData.put("home_products", CustomizeDataLocal.mListProducts);
                hmData.put("is_category", false);
                FeaturedProductsAdapter productListAdapter = new FeaturedProductsAdapter(hmData);
                rv_featured_products.setAdapter(productListAdapter);
            } else {
                // With no product list the label is hidden, and the strip is left without an
                // adapter.
                tv_featured_products.setVisibility(View.GONE);
            }

        }
    }
}
