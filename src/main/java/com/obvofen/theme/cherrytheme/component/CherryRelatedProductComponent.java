/*
 * Builds a section with a translated "Related Products" heading and, under it, the view of a
 * related products block wired to its own controller. The block and the controller share one map
 * that holds the product id given at construction. All the wiring happens inside createView, so
 * each call builds and starts a new block and controller.
 */
package com.obvofen.theme.cherrytheme.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.block.RelatedProductBlock;
import com.obvofen.core.defaulttheme.catalog.product.controller.RelatedProductController;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * A translated "Related Products" title over the grid of the products related to the product
 * id, loaded by the default page's related products block and controller.
 */
public class CherryRelatedProductComponent extends SimiComponent {

    /**
     * Read only when createView runs, and passed on under the "id" key.
     */
    protected String mID;

    public CherryRelatedProductComponent(String id) {
        mID = id;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.theme_cherry_component_related, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate("Related Products"));

        // One map is shared by the block and the controller, so both see the same "id".
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", mID);
        RelatedProductBlock block = Manager.getInstance().createBlock(new RelatedProductBlock(data));
        block.createBlock();
        RelatedProductController controller = Manager.getInstance().createController(
                new RelatedProductController());
        controller.setData(data);
        // The block is built and made the controller's delegate before onStart runs, so whatever
        // onStart hands to its delegate finds a built block.
        controller.setDelegate(block);
        controller.onStart();
        block.setController(controller);
        block.setListener();
        ((LinearLayout) rootView.findViewById(R.id.ll_related)).addView(block.getView());
        return rootView;
    }
}
