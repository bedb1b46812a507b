/*
 * Draws the reply of the related products request as a two column grid. Each drawView builds a
 * fresh RelatedProductAdapter from the collection's "products" and "list_id", so calling it again
 * with the same collection, as RelatedProductController's onResume does, shows the same list
 * again.
 */
package com.obvofen.core.defaulttheme.catalog.product.block;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.adapter.RelatedProductAdapter;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the related products, two a row; a tap opens one, with the others to swipe to.
 */
public class RelatedProductBlock extends SimiBlock {

    protected RecyclerView rcvRelated;

    public RelatedProductBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_related_product, null, false);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        rcvRelated = (RecyclerView) mView.findViewById(R.id.rcv_related);
        // Two columns per row.
        rcvRelated.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    /**
     * A reply with no products shows an empty grid.
     */
    @Override
    public void drawView(SimiCollection collection) {
        ArrayList<ProductEntity> products = null;
        ArrayList<String> listId = null;
        if (collection != null) {
            // Unchecked casts: the collection must hold an ArrayList of ProductEntity under
            // "products" and an ArrayList of String under "list_id", or the cast fails when the
            // lists are read.
            products = (ArrayList<ProductEntity>) collection.getDataWithKey("products");
            listId = (ArrayList<String>) collection.getDataWithKey("list_id");
        }
        HashMap<String, Object> hm = new HashMap<>();
        // A missing product list becomes an empty one so the adapter always gets a list, while the
        // id list may still be null.
        hm.put(RelatedProductAdapter.KEY_DATA_PRODUCTS, products != null ? products : new ArrayList<ProductEntity>());
        hm.put(RelatedProductAdapter.KEY_DATA_LIST_ID, listId);
        // A new adapter on every draw replaces the previous one outright instead of updating it.
        RelatedProductAdapter adapter = Manager.getInstance().createAdapter(new RelatedProductAdapter(hm));
        rcvRelated.setAdapter(adapter);
    }
}
