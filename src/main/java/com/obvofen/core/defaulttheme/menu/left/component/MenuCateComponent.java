/*
 * Runs a drill-down category browser as a stack. Each selectCate pushes a freshly built
 * MenuSubCateComponent view and its name, backToParent pops both, and showView puts only the top
 * view into the container. createView must run first: it creates both lists and the back bar, then
 * pushes the root level with a null id. The back bar names the level below the current one.
 */
package com.obvofen.core.defaulttheme.menu.left.component;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuCateCallBack;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuCateComponent extends SimiComponent implements MenuCateCallBack {
    protected FrameLayout mContainer;
    /**
     * Stack of level views; the last entry is the one on screen.
     */
    protected ArrayList<View> mListItemView;
    /**
     * Category names kept in step with mListItemView, one per pushed level.
     */
    protected ArrayList<String> mListParentName;

    protected LinearLayout llParentCate;
    protected TextView tvParentCate;

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_menu_cate, null);
        mContainer = (FrameLayout) rootView.findViewById(R.id.container_subcate);
        mListItemView = new ArrayList<View>();
        mListParentName = new ArrayList<String>();

        setupParentCate();
        openAllCategory();
        return rootView;
    }

    @Override
    public void selectCate(String cate_name, String cate_id) {
        HashMap<String, Object> hmData = new HashMap<String, Object>();
        hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
        // The new level gets this component as its callback, so picking a child pushes yet another
        // level.
        MenuSubCateComponent subCateComponent = Manager.getInstance().createComponent(new MenuSubCateComponent(cate_name, cate_id), hmData);
        subCateComponent.setCallBack(this);
        View subCateView = subCateComponent.createView();
        mListItemView.add(subCateView);

        String parent_cate_name;
        int size_cate_name = mListParentName.size();
        // The name read here is the previous level's, since the new name is added below. For
        // example, picking "Men" from the root shows a bar reading "All Categories".
        if (size_cate_name > 0) {
            parent_cate_name = mListParentName.get(size_cate_name - 1);
            llParentCate.setVisibility(View.VISIBLE);
            tvParentCate.setText(parent_cate_name);
        } else {
            llParentCate.setVisibility(View.GONE);
        }

        mListParentName.add(cate_name);

        showView();
    }

    protected void setupParentCate() {
        llParentCate = (LinearLayout) rootView.findViewById(R.id.ll_parent_cate);
        llParentCate.setBackgroundColor(AppConfigThemeEntity.getInstance().getMenuBackground());
        tvParentCate = (TextView) rootView.findViewById(R.id.tv_parent_cate);
        tvParentCate.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
        Drawable ic_back = AppConfigThemeEntity.getInstance().getIconMenu(R.drawable.ic_back_cate_tablet);
        ImageView img_back = (ImageView) rootView.findViewById(R.id.img_parent);
        img_back.setImageDrawable(ic_back);
        llParentCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToParent();
            }
        });
        // Hidden until a second level is pushed.
        llParentCate.setVisibility(View.GONE);
    }

    protected void openAllCategory() {
        // The root level has a null id, so MenuSubCateComponent requests without an id.
        selectCate("All Categories", null);
    }

    protected void backToParent() {
        int size = mListItemView.size();
        mListItemView.remove(size - 1);

        int size_cate_name = mListParentName.size();
        if (size_cate_name > 0) {
            mListParentName.remove(size_cate_name - 1);
        }

        // Trace: the stack is [All, Men, Shirts] and back pops it to [All, Men]. The bar then
        // reads "All Categories". One more back leaves one level and hides the bar.
        if (mListItemView.size() <= 1) {
            llParentCate.setVisibility(View.GONE);
        } else if (mListParentName.size() > 1) {
            // the back button names the parent of the category now shown
            tvParentCate.setText(mListParentName.get(mListParentName.size() - 2));
        }

        showView();
    }

    protected void showView() {
        int size = mListItemView.size();
        if (size > 0) {
            View view = mListItemView.get(size - 1);
            if (view != null) {
                // Clears the container first, so exactly one level view is attached.
                mContainer.removeAllViewsInLayout();
                mContainer.addView(view);
            }
        }
    }

}
