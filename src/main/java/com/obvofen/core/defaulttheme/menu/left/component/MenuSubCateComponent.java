/*
 * Shows one level of the category tree: a header with the category name, a spinner while
 * CategoryModel loads, then child categories through SubCateSlideMenuAdapter. createView starts
 * the request, so each created view loads its own children. The MenuCateCallBack from setCallBack
 * is handed to the adapter when results arrive, so it must be set beforehand, as MenuCateComponent
 * does.
 */
package com.obvofen.core.defaulttheme.menu.left.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.catalog.category.model.CategoryModel;
import com.obvofen.core.defaulttheme.menu.left.adapter.SubCateSlideMenuAdapter;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuCateCallBack;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuSubCateComponent extends SimiComponent {
    protected String mCateName;
    protected String mCateID;

    protected TextView tvCateName;
    protected RecyclerView rcvSubCate;
    protected ProgressBar prbLoading;

    /**
     * Receives the child a user picks; it is passed to the adapter only when results are shown.
     */
    protected MenuCateCallBack mCallBack;

    public MenuSubCateComponent(String cateName, String cateID) {
        this.mCateName = cateName;
        this.mCateID = cateID;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_menu_subcate, null);
        tvCateName = (TextView) rootView.findViewById(R.id.tv_cate);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvSubCate = (RecyclerView) rootView.findViewById(R.id.rcv_sub_cate);
        rcvSubCate.setLayoutManager(manager);

        prbLoading = (ProgressBar) rootView.findViewById(R.id.prb_loading);

        tvCateName.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
        // The header keeps its layout text when the name is not valid.
        if (Utils.validateString(mCateName)) {
            tvCateName.setText(mCateName);
        }

        requestSubCate();

        return rootView;
    }

    protected void requestSubCate() {
        // The spinner is hidden again on both success and failure.
        showLoading(true);
        CategoryModel cate_model = new CategoryModel();
        cate_model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                showLoading(false);
                showSubCate(collection);
            }
        });
        cate_model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                // On failure the list stays as it was and no message is shown.
                showLoading(false);
            }
        });

        // An invalid id, such as the root level's null, sends the request with no extended URL.
        if (Utils.validateString(mCateID)) {
            cate_model.addDataExtendURL(mCateID);
        }
        cate_model.request();
    }

    protected void showSubCate(SimiCollection collection) {
        if (collection != null) {
            // Children are read under the "categories" key.
            ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) collection.getDataWithKey("categories");
            // A null collection or an empty list hides the list instead of showing an empty
            // adapter.
            if (categories != null && categories.size() > 0) {
                rcvSubCate.setVisibility(View.VISIBLE);
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("categories", categories);
                // Forwards this level's callback so picks reach the parent browser.
                hmData.put("callback", mCallBack);
                SimiAdapter cateAdapter = Manager.getInstance().createAdapter(new SubCateSlideMenuAdapter(hmData));
                rcvSubCate.setAdapter(cateAdapter);
            } else {
                rcvSubCate.setVisibility(View.GONE);
            }
        } else {
            rcvSubCate.setVisibility(View.GONE);
        }
    }

    protected void showLoading(boolean is_show) {
        if (is_show) {
            prbLoading.setVisibility(View.VISIBLE);
        } else {
            prbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the request returns, or the adapter gets a null callback.
     */
    public void setCallBack(MenuCateCallBack callBack) {
        this.mCallBack = callBack;
    }

    public String getCateName() {
        return mCateName;
    }

    /**
     * Only createView reads the name, so a change made afterward does not update the header.
     */
    public void setCateName(String mCateName) {
        this.mCateName = mCateName;
    }

    public String getCateID() {
        return mCateID;
    }

    /**
     * Only requestSubCate reads the id, so a change made after createView has no effect until a
     * new request.
     */
    public void setCateID(String mCateID) {
        this.mCateID = mCateID;
    }

}
