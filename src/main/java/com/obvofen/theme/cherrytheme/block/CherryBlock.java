/*
 * Inflates the cherry product layout, colors it from the app theme, and wires the quantity field
 * and add button to listeners taken from the CherryController. The controller then drives the view
 * through the delegate methods: updateRows replaces the rows, and the quantity methods fill, hide,
 * lock or read the field. drawView lets other code add floating buttons before it lays them out.
 */
package com.obvofen.theme.cherrytheme.block;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.FloatingActionButton;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.theme.cherrytheme.controller.CherryController;
import com.obvofen.theme.cherrytheme.delegate.CherryDelegate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View of the cherry product page: the rows the controller builds, the floating buttons plugins
 * add ("list_button" of its before.draw.view event), and a bottom bar with the quantity and add
 * to cart.
 */
public class CherryBlock extends SimiBlock implements CherryDelegate {

    protected LinearLayout llRows;
    protected LinearLayout llButtons;
    protected LinearLayout llBottom;
    protected EditText edtQty;
    protected Button btAddToCart;
    /**
     * Passed by reference in the before-draw event so listeners can add buttons to it. Nothing
     * here clears it, so buttons stay in it for later draws.
     */
    protected ArrayList<FloatingActionButton> mListButtons = new ArrayList<>();

    public CherryBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.theme_cherry_fragment_product, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llRows = (LinearLayout) mView.findViewById(R.id.ll_rows);
        llButtons = (LinearLayout) mView.findViewById(R.id.ll_buttons);
        llBottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);
        edtQty = (EditText) mView.findViewById(R.id.edt_qty);
        edtQty.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        btAddToCart = (Button) mView.findViewById(R.id.bt_add_to_cart);
        btAddToCart.setBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btAddToCart.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        btAddToCart.setText(SimiTranslator.getInstance().translate("Add To Cart"));
    }

    @Override
    public void setListener() {
        CherryController controller = (CherryController) mController;
        btAddToCart.setOnClickListener(controller.getAddToCartListener());
        edtQty.setOnTouchListener(controller.getOnChangeQuantity());
        edtQty.setOnEditorActionListener(controller.getOnDoneListener());
    }

    @Override
    public void drawView(SimiCollection collection) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("list_button", mListButtons);
        // When this returns null, the button column is left as it was, and the after-draw event
        // still receives null.
        SimiCollection collectionToDraw = dispatchEventBeforeDrawView(collection, data);
        if (collectionToDraw != null) {
            // The column is emptied before re-adding, so a redraw does not add the same buttons
            // twice. Each button is a square with a small top margin.
            llButtons.removeAllViews();
            int size = Utils.toPixel(56);
            for (FloatingActionButton button : mListButtons) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, Utils.toPixel(8), 0, 0);
                llButtons.addView(button, params);
            }
        }
        dispatchEventAfterDrawView(collectionToDraw);
    }

    /**
     * Replaces all rows. Null entries are skipped, so a component that built no view leaves no
     * gap.
     */
    @Override
    public void updateRows(ArrayList<View> views) {
        llRows.removeAllViews();
        for (View view : views) {
            if (view != null) {
                llRows.addView(view);
            }
        }
    }

    @Override
    public void hiddenBottom() {
        llBottom.setVisibility(View.GONE);
    }

    @Override
    public void hiddenQuantity() {
        edtQty.setVisibility(View.GONE);
    }

    @Override
    public void changeQuantity(String quantity) {
        edtQty.setText(quantity);
    }

    @Override
    public void enableEdit(boolean isEnable) {
        // Both flags are set because touch mode has its own focus setting; clearing only one would
        // still let the field be edited in one of the two modes.
        edtQty.setFocusable(isEnable);
        edtQty.setFocusableInTouchMode(isEnable);
    }

    @Override
    public String getQuantityForCheckout() {
        // Returned as typed, possibly empty; no parsing happens here.
        return edtQty.getText().toString();
    }
}
