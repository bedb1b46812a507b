/*
 * Shows one level of categories. It reads a category id and name from its arguments and requests
 * that level through CategoryModel: with the id added to the URL, or with no id for the top level.
 * The result is handed to a CategoryAdapter through the Manager, which may return another adapter
 * in its place. The fetched list stays in mCategories, so a view made again reuses it without a
 * new request. A translated name heads the page, and an "All products" link appears only when
 * there is an id and the store enables it.
 */
package com.obvofen.core.defaulttheme.catalog.category.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.adapter.CategoryAdapter;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.catalog.category.model.CategoryModel;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories under one category, or the top level when no id is given. When the store
 * shows it, a link above them opens all the products of this category.
 */
public class CategoryFragment extends SimiFragment {

    protected RecyclerView rcvCategory;
    /**
     * Null until the first successful response; while it is non-null, onCreateView draws from it
     * instead of requesting.
     */
    protected ArrayList<CategoryEntity> mCategories;

    /**
     * The SimiData goes into the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static CategoryFragment newInstance(SimiData data) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.core_fragment_category, container, false);
        rootView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        final String cateID = (String) getValueWithKey(KeyData.CATEGORY.CATEGORY_ID);
        final String cateName = (String) getValueWithKey(KeyData.CATEGORY.CATEGORY_NAME);
        // A missing or empty id means the top level is shown; only that case gets the "Search
        // Screen" name.
        if (!Utils.validateString(cateID)) {
            setScreenName("Search Screen");
        }

        TextView tvCateName = (TextView) rootView.findViewById(R.id.tv_cate_name);
        tvCateName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Without a name, the header keeps whatever text the layout gives it.
        if (Utils.validateString(cateName)) {
            tvCateName.setText(SimiTranslator.getInstance().translate(cateName));
        }

        TextView tvAllProduct = (TextView) rootView.findViewById(R.id.tv_all_product);
        // Needs both a category id and the store setting; the top level has no single category
        // whose products could be listed.
        if (Utils.validateString(cateID) && StoreViewCatalogEntity.getInstance().isShowAllProduct()) {
            tvAllProduct.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());
            tvAllProduct.setText(SimiTranslator.getInstance().translate("All products"));
            tvAllProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> hm = new HashMap<>();
                    hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
                    // cateID and cateName are final locals captured at view creation, so the link
                    // opens the category this view was made for.
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, cateID);
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, cateName);
                    SimiManager.getInstance().openCategoryDetail(hm);
                }
            });
        } else {
            tvAllProduct.setVisibility(View.GONE);
        }

        rcvCategory = (RecyclerView) rootView.findViewById(R.id.rcv_category);
        rcvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view is made again on return from a page that replaced it; the list is kept.
        if (mCategories != null) {
            showCategories();
        } else {
            requestCategories(cateID);
        }
        return rootView;
    }

    protected void requestCategories(String cateID) {
        SimiLoading.getInstance().show();
        CategoryModel model = new CategoryModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                if (collection != null) {
                    // "categories" is the key that CategoryModel.parseData fills. On a null
                    // collection, mCategories stays null, so the next view creation requests
                    // again.
                    mCategories = (ArrayList<CategoryEntity>) collection.getDataWithKey("categories");
                    showCategories();
                }
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                // On failure the loader is closed and the message shown; the list stays empty and
                // mCategories stays null.
                SimiLoading.getInstance().dismiss();
                if (error != null) {
                    SimiNotify.getInstance().showToast(error.getMessage());
                }
            }
        });
        // Only a non-empty id is added to the path; otherwise the request fetches the top-level
        // categories.
        if (Utils.validateString(cateID)) {
            model.addDataExtendURL(cateID);
        }
        model.request();
    }

    protected void showCategories() {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(CategoryAdapter.KEY_DATA_CATEGORIES, mCategories);
        // A new adapter is built on every call and passed through the Manager, which may return a
        // replacement to show instead.
        rcvCategory.setAdapter(Manager.getInstance().createAdapter(new CategoryAdapter(hmData)));
    }
}
