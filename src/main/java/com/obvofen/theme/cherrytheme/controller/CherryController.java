/*
 * Drives a product detail screen. onStart reads a product id from the data given to setData and
 * requests the product through a ProductModel. On success it builds weighted row components
 * (image, name, options, description, specs, related), lets plugins add rows through an event,
 * sorts the rows and hands their views to the CherryDelegate. Option callbacks update a shared
 * PriceDetailView, and each rebuilt price detail is pushed into the name component. Stock limits
 * choose between a free-edit quantity field and a picker, and the add-to-cart click checks
 * required options and posts through AddToCartModel. setData and setDelegate must be called before
 * onStart.
 */
package com.obvofen.theme.cherrytheme.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.MainActivity;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiDialog;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductAttributeEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.StockItemEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.model.AddToCartModel;
import com.obvofen.core.defaulttheme.catalog.product.model.ProductModel;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionCallBack;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionComponent;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.component.row.SimiRowComponent;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.theme.cherrytheme.component.CherryDescriptionComponent;
import com.obvofen.theme.cherrytheme.component.CherryImageComponent;
import com.obvofen.theme.cherrytheme.component.CherryNameComponent;
import com.obvofen.theme.cherrytheme.component.CherryRelatedProductComponent;
import com.obvofen.theme.cherrytheme.component.CherryTechSpecComponent;
import com.obvofen.theme.cherrytheme.delegate.CherryDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CherryController extends SimiController {

    /**
     * Picker entries built by parseAvailableQty. It stays null before the product loads and when
     * the maximum is above 10000, which keeps the touch listener from opening the picker.
     */
    protected String[] mQtyValues;
    /**
     * Quantity bounds. The defaults 0 and 999 are replaced from the stock item in
     * parseAvailableQty, where zeroes are raised to 1. A maximum above 10000 switches the field to
     * free editing instead of the picker.
     */
    protected int mMinQty = 0;
    protected int mMaxQty = 999;
    /**
     * Null until onRequestData succeeds, and showData does nothing while it is null.
     * onAddToCartActon may replace it with the option component's product when required options
     * are missing.
     */
    protected ProductEntity mProduct;
    /**
     * Rebuilt on each showData pass and then changed in place by the option callbacks.
     */
    protected PriceDetailView mPriceView;
    /**
     * Only created when the product has options. While it is null, createOptionView returns null
     * and no options row is added.
     */
    protected OptionComponent mOptionComponent;
    protected CherryNameComponent mNameComponent;
    /**
     * Product id read from the "id" key of mData. It is used for the product request and the
     * related-products row.
     */
    protected String mID;
    /**
     * Rows paired with sort values; the list is recreated on each showData pass.
     */
    protected ArrayList<MenuRowItem> mListComponents;
    /**
     * Passed to every Manager.createComponent call and carries this controller's class name under
     * the component path key.
     */
    protected HashMap<String, Object> hmDataComponent;
    protected HashMap<String, Object> mData;

    /**
     * The three listeners are built once in initListener and handed to the delegate's views
     * through the getters below.
     */
    protected View.OnClickListener mAddToCartListener;
    protected View.OnTouchListener mOnChangeQuantity;
    protected TextView.OnEditorActionListener mOnDoneListener;

    /**
     * Order matters here: hmDataComponent must exist before any component is created, and
     * parseParam must set mID before the request is built.
     */
    @Override
    public void onStart() {
        hmDataComponent = new HashMap<>();
        hmDataComponent.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
        initListener();
        parseParam();
        onRequestData();
    }

    /**
     * Re-renders from the model's last collection. mModel is only assigned in onRequestData, so
     * this relies on onStart having run first.
     */
    @Override
    public void onResume() {
        mDelegate.updateView(mModel.getCollection());
        showData();
        // Resets the quantity field to the minimum on every resume, replacing a value chosen
        // earlier. This is skipped only while the minimum is still the initial 0, before any
        // product has loaded.
        if(mMinQty > 0){
            ((CherryDelegate) mDelegate).changeQuantity(String.valueOf(mMinQty));
        }
        if (mMaxQty > 10000) {
            ((CherryDelegate) mDelegate).enableEdit(true);
        }
    }

    /**
     * The listeners read the quantity fields when an event fires, not when they are created, so
     * they see the limits that parseAvailableQty sets later.
     */
    protected void initListener() {
        mAddToCartListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard();
                onAddToCartActon();
            }
        };

        // Returning true from onTouch consumes the touch, so the field's own handling is skipped
        // when the picker opens. Only ACTION_DOWN is checked, so one tap opens one picker.
        mOnChangeQuantity = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsume = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // mQtyValues is null before loading or in free-edit mode. In both cases false
                    // is returned and the field handles the touch itself.
                    if (mMaxQty <= 10000 && mQtyValues != null) {
                        showQtyPicker();
                        isConsume = true;
                    }
                }
                return isConsume;
            }
        };

        mOnDoneListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isConsume = false;
                // Clamps the typed quantity into the limits and writes it to both the product and
                // the field. Example with min 2 and max 20: typing 25 gives 20, and typing 0 gives
                // 2.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard();
                    String textQuantity = ((CherryDelegate) mDelegate).getQuantityForCheckout();
                    int qty = Utils.parseInt(textQuantity);
                    if (qty < mMinQty) {
                        qty = mMinQty;
                    } else if (qty > mMaxQty) {
                        qty = mMaxQty;
                    }
                    mProduct.setQuantityForCheckout(qty);
                    ((CherryDelegate) mDelegate).changeQuantity(String.valueOf(qty));
                    isConsume = true;
                }
                return isConsume;
            }
        };
    }

    /**
     * Picks the product to add, shows a toast when required options are unselected, and otherwise
     * sends the field's quantity to addProductToCart.
     */
    protected void onAddToCartActon() {
        ProductEntity product = mProduct;
        // When options exist, the option component supplies a product carrying the current
        // selections. Otherwise mProduct is used as it is.
        if (mOptionComponent != null) {
            product = mOptionComponent.getProductForUpdatePrice();
        }
        if (product != null) {

            // check requirement
            if (product.hasOption() && !product.isCanAddToCart()) {
                mProduct = product;
                String warmingMessage = SimiTranslator.getInstance().translate("Please select required options");
                SimiNotify.getInstance().showToast(warmingMessage);
            } else {
                // get quantity from quantity field
                String quantity = ((CherryDelegate) mDelegate).getQuantityForCheckout();
                // The default 1 is kept only if parsing throws. Otherwise the parsed value is used
                // as is, with no clamping here, unlike the Done listener.
                int qty = 1;
                try {
                    qty = Utils.parseInt(quantity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                product.setQuantityForCheckout(qty);
                addProductToCart(product);
            }
        }
    }

    /**
     * Shows a loading dialog, wires the result callbacks, fills the body from the product's
     * checkout data, attaches any file option, and sends the request. Both callbacks dismiss the
     * dialog.
     */
    protected void addProductToCart(final ProductEntity productEntity) {
        mDelegate.showDialogLoading();
        final AddToCartModel model = new AddToCartModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collect) {

                mDelegate.dismissDialogLoading();
                String msg = SimiTranslator.getInstance().translate("Added to cart");
                // A non-empty server message replaces the default toast text. cart_total is
                // forwarded to SimiManager to update the cart quantity. Both are skipped when the
                // collection is null.
                if (collect != null) {
                    String message = (String) collect.getDataWithKey("message");
                    if (Utils.validateString(message)) {
                        msg = message;
                    }
                    String cartTotal = (String) collect.getDataWithKey("cart_total");
                    SimiManager.getInstance().onUpdateCartQty(cartTotal);
                }

                SimiNotify.getInstance().showToast(msg);
                // The analytics event records the theme, quantity, sku, id and name of the product
                // that was added.
                JSONObject params = new JSONObject();
                try {
                    params.put("action", "added_to_cart");
                    params.put("theme", "cherry");
                    params.put("qty", productEntity.getQuantityForCheckout());
                    params.put("sku", productEntity.getSku());
                    params.put("product_id", productEntity.getID());
                    params.put("product_name", productEntity.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel("product_action", params);
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                // A toast appears only when the error has a non-empty message; there is no
                // fallback text.
                if (error != null) {
                    String message = error.getMessage();
                    if (Utils.validateString(message)) {
                        SimiNotify.getInstance().showToast(message);
                    }
                }
            }
        });
        JSONObject dataForCheckout = productEntity.getDataForCheckout();
        // When the product returns no checkout data, the model's body is left unset.
        if (dataForCheckout != null) {
            model.setJSONBOdy(dataForCheckout);
        }
        addFileOptionParam(productEntity, model);
        model.request();
    }

    /**
     * Attaches an upload only when the product has custom options and both the file path and the
     * key are non-empty strings.
     */
    protected void addFileOptionParam(ProductEntity product, AddToCartModel model) {
        String filePath = product.getFilePath();
        String fileKey = product.getFileKey();
        if (product.hasCustomOption() && Utils.validateString(filePath)
                && Utils.validateString(fileKey)) {
            model.setUploadFileKey(fileKey);
            model.setUploadFilePath(filePath);
        }
    }

    /**
     * mID stays null when mData is missing or has no "id" key. The cast expects the value to be a
     * String.
     */
    protected void parseParam() {
        if (mData != null && mData.containsKey("id")) {
            mID = (String) mData.get("id");
        }
    }

    /**
     * Shows the loading state and requests the product. On success it renders the rows, applies
     * the quantity limits, and sends the start-view event and analytics. On failure it shows the
     * error state plus a toast.
     */
    protected void onRequestData() {
        mDelegate.showLoading();

        mModel = new ProductModel();
        ((ProductModel) mModel).setID(mID);
        mModel.setSuccessListener(new ModelSuccessCallBack() {

            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                // The delegate is updated even when the collection is null; the product is only
                // read after the null check.
                mDelegate.updateView(collection);
                if (collection != null) {
                    mProduct = (ProductEntity) collection
                            .getDataWithKey("product");
                    if (mProduct != null) {
                        // The rows are built before the quantity limits are parsed and applied to
                        // the field.
                        showData();
                        parseAvailableQty();

                        HashMap<String, Object> hm_data = new HashMap<>();
                        hm_data.put("product", mProduct);
                        // This start-view event pairs with the stop-view event in onDestroy; both
                        // carry the product under "product".
                        SimiEvent.dispatchEvent("obvofen.start.view.product", hm_data);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("action", "viewed_product_screen");
                            params.put("theme", "cherry");
                            params.put("sku", mProduct.getSku());
                            params.put("product_id", mProduct.getID());
                            params.put("product_name", mProduct.getName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SimiManager.getInstance().trackWithMixPanel("page_view_action", params);
                    }
                }
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.showErrorRequest(error);
                if (error != null) {
                    String message = error.getMessage();
                    if (Utils.validateString(message)) {
                        SimiNotify.getInstance().showToast(message);
                    }
                }
            }
        });
        mModel.request();
    }

    /**
     * Builds the rows, sorts them, creates their views in sorted order, puts the full price into
     * the name row, and hides the bottom area or the quantity field for some products.
     */
    protected void showData() {
        if (mProduct != null) {
            mListComponents = new ArrayList<>();
            // image component
            showImage();
            // name
            createNameComponent();
            // options
            createOptionComponent();
            // description
            createDescription();
            // technical specifications
            createTechSpec();
            // related
            createRelatedProduct();

            // add new line by plugin
            HashMap<String, Object> hmData = new HashMap<String, Object>();
            hmData.put("list_component", mListComponents);
            hmData.put("product", mProduct);
            SimiEvent.dispatchEvent("obvofen.cherry.add.plugins", hmData);
            // sort
            Collections.sort(mListComponents);

            // Sorting uses MenuRowItem's natural ordering. The built-in rows carry values 10 to
            // 60, in steps of 10, in the order they are created, and plugin rows bring their own
            // values.
            ArrayList<View> views = new ArrayList<View>();
            for (int i = 0; i < mListComponents.size(); i++) {

                SimiComponent component = mListComponents.get(i).getComponent();
                View view = component.createView();
                views.add(view);
            }

            // Built after the rows because mNameComponent is only assigned during
            // createNameComponent in this pass.
            mPriceView = Manager.getInstance().createPrice(
                    new PriceDetailView(mProduct));
            // create list row
            mPriceView.createListRow();
            // get full price
            View price = mPriceView.getFullPriceDetail();
            if (price != null) {
                mNameComponent.updatePriceView(price);
            }
            // update
            ((CherryDelegate) mDelegate).updateRows(views);

            // The delegate hides its bottom section for products that are not salable.
            if (!mProduct.isSalable()) {
                ((CherryDelegate) mDelegate).hiddenBottom();
            }

            // For grouped products the delegate hides the quantity field.
            if (mProduct.getTypeProduct() == ProductEntity.ProductType.GROUPED) {
                ((CherryDelegate) mDelegate).hiddenQuantity();
            }
        }
    }

    /**
     * The name row, with sort value 20, is kept in mNameComponent so later price updates can
     * replace its price view.
     */
    protected void createNameComponent() {
        CherryNameComponent component = Manager.getInstance()
                .createComponent(new CherryNameComponent(mProduct), hmDataComponent);
        mNameComponent = component;
        mNameComponent.setIDComponent("cherry_name");
        mListComponents.add(new MenuRowItem(component, 20));
    }

    /**
     * initOptionComponent runs only for products with options. The row, with sort value 30, is
     * added only when createOptionView returns a view.
     */
    protected void createOptionComponent() {
        // init option
        if (mProduct.hasOption()) {
            initOptionComponent();
        }

        SimiRowComponent simiRowComponent = Manager.getInstance()
                .createComponent(new SimiRowComponent(), hmDataComponent);
        simiRowComponent.setIDComponent("cherry_options");
        View optionsView = createOptionView();
        if (optionsView != null) {
            simiRowComponent.setRootView(optionsView);
            // The option component is stored as the row's value alongside its root view.
            simiRowComponent.setValue(mOptionComponent);
            mListComponents.add(new MenuRowItem(simiRowComponent, 30));
        }
    }

    protected void createDescription() {
        CherryDescriptionComponent com = Manager.getInstance()
                .createComponent(new CherryDescriptionComponent(mProduct), hmDataComponent);
        com.setIDComponent("description_cherry");
        mListComponents.add(new MenuRowItem(com, 40));
    }

    /**
     * The spec row, with sort value 50, is added only when the product has at least one attribute.
     */
    protected void createTechSpec() {
        ArrayList<ProductAttributeEntity> productAttributes = mProduct.getListAttributes();
        if (productAttributes != null && productAttributes.size() > 0) {
            CherryTechSpecComponent com = Manager.getInstance()
                    .createComponent(new CherryTechSpecComponent(mProduct), hmDataComponent);
            com.setIDComponent("tech_spec_cherry");
            mListComponents.add(new MenuRowItem(com, 50));
        }
    }

    /**
     * The related row, with sort value 60, is built from the requested id rather than from the
     * product.
     */
    protected void createRelatedProduct() {
        CherryRelatedProductComponent com = Manager
                .getInstance().createComponent(new CherryRelatedProductComponent(mID),
                        hmDataComponent);
        com.setIDComponent("related_product_cherry");
        mListComponents.add(new MenuRowItem(com, 60));
    }

    /**
     * Each of the four callbacks routes to its matching onUpdate method. That method updates
     * mPriceView and pushes the rebuilt price detail into the name row.
     */
    protected void initOptionComponent() {
        mOptionComponent = Manager.getInstance().createComponent(
                new OptionComponent(mProduct), hmDataComponent);
        mOptionComponent.setCallBack(new OptionCallBack() {

            @Override
            public void updateValueCustomOption(ValueCustomOptionEntity value, boolean checked) {
                onUpdateValueCustomOption(value, checked);
            }

            @Override
            public void updateValueGrouped(GroupedOptionEntity value, boolean checked) {
                onUpdateValueGroupedOption(value, checked);
            }

            @Override
            public void updateValueConfig(ValueAttributeConfigOptionEntity value, boolean checked) {
                onUpdateValueConfigOption(value, checked);
            }

            @Override
            public void updateValueBundle(SelectionValueBundleOptionEntity value, boolean checked) {
                onUpdateValueBundleOption(value, checked);
            }
        });
    }

    /**
     * The same three steps follow each option change: apply the value, rebuild the price rows, and
     * push the full detail to the name row if one exists. These rely on mPriceView and
     * mNameComponent from showData.
     */
    protected void onUpdateValueBundleOption(SelectionValueBundleOptionEntity value, boolean checked) {

        mPriceView.updateValueBundle(value, checked);
        mPriceView.createListRow();
        View price = mPriceView.getFullPriceDetail();
        if (price != null) {
            mNameComponent.updatePriceView(price);
        }
    }

    protected void onUpdateValueConfigOption(ValueAttributeConfigOptionEntity value, boolean checked) {

        mPriceView.updateValueConfig(value, checked);
        mPriceView.createListRow();
        View price = mPriceView.getFullPriceDetail();
        if (price != null) {
            mNameComponent.updatePriceView(price);
        }
    }

    protected void onUpdateValueGroupedOption(GroupedOptionEntity value, boolean checked) {
        mPriceView.updateValueGrouped(value, checked);
        mPriceView.createListRow();
        View price = mPriceView.getFullPriceDetail();
        if (price != null) {
            mNameComponent.updatePriceView(price);
        }
    }

    /**
     * Configurable products send custom option changes through a separate price view method; all
     * other types use the plain one.
     */
    protected void onUpdateValueCustomOption(ValueCustomOptionEntity value, boolean checked) {
        if (mProduct.getTypeProduct() == ProductEntity.ProductType.CONFIGURABLE) {
            mPriceView.updateValueCUstomOptionForConfig(value, checked);
        } else {
            mPriceView.updateValueCustomOption(value, checked);
        }
        mPriceView.createListRow();
        View price = mPriceView.getFullPriceDetail();
        if (price != null) {
            mNameComponent.updatePriceView(price);
        }
    }

    /**
     * The image row has sort value 10, the lowest of the built-in rows.
     */
    protected void showImage() {
        ArrayList<ProductImageEntity> images = mProduct.getImages();
        CherryImageComponent com = Manager.getInstance().createComponent(
                new CherryImageComponent(images), hmDataComponent);
        com.setIDComponent("cherry_image");
        mListComponents.add(new MenuRowItem(com, 10));
    }

    /**
     * Inflates a collapsible options section whose header taps toggle the body. It returns null,
     * and so no row is added, when there is no option component or the component builds no body
     * view.
     */
    protected View createOptionView() {
        if (mOptionComponent == null) {
            return null;
        } else {
            Context context = SimiManager.getInstance().getCurrentActivity();
            LayoutInflater inflater = LayoutInflater.from(context);
            View optionsView = inflater.inflate(R.layout.theme_cherry_component_options, null);

            final TextView tvOptions = (TextView) optionsView.findViewById(R.id.tv_options);
            int contentColor = AppConfigThemeEntity.getInstance().getContentColor();
            tvOptions.setTextColor(contentColor);
            String options = SimiTranslator.getInstance().translate("Option");
            tvOptions.setText(options);

            // Image arrow down
            ImageView imgExtend = (ImageView) optionsView
                    .findViewById(R.id.img_extend_options);
            Drawable iconExtend = AppConfigThemeEntity.getInstance().getIcon(
                    R.drawable.ic_arrow_down);
            imgExtend.setImageDrawable(iconExtend);

            final LinearLayout llBodyOptions = (LinearLayout) optionsView
                    .findViewById(R.id.ll_body_options);
            View bodyOption = mOptionComponent.createOptionView();
            if (bodyOption == null) {
                return null;
            } else {
                llBodyOptions.addView(bodyOption);
                // The body starts collapsed; the first header tap shows it.
                llBodyOptions.setVisibility(View.GONE);

                RelativeLayout rltHeader = (RelativeLayout) optionsView
                        .findViewById(R.id.rlt_header_options);
                rltHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Show option
                        if (llBodyOptions.getVisibility() != View.VISIBLE) {
                            llBodyOptions.setVisibility(View.VISIBLE);
                        } else {
                            // Hide option
                            llBodyOptions.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return optionsView;
        }
    }

    /**
     * Resets the limits to their defaults and then takes min, max and step from the stock item
     * when one exists. Without a stock item the defaults give min 1, max 999 and step 1, which is
     * a 999-entry picker.
     */
    protected void parseAvailableQty() {
        StockItemEntity stockItem = mProduct.getStockItem();
        mMinQty = 0;
        mMaxQty = 999;
        int step = 1;
        if (stockItem != null) {
            mMinQty = stockItem.getMinSaleQty();
            mMaxQty = stockItem.getMaxSaleQty();
            step = stockItem.getQtyIncrements();
        }

        // Zero limits are raised to 1. A stock item with min 0 and max 0 therefore gives a picker
        // with the single entry "1".
        if (mMinQty == 0) {
            mMinQty = 1;
        }
        if (mMaxQty == 0) {
            mMaxQty = 1;
        }
        if(mMinQty > 0){
            ((CherryDelegate) mDelegate).changeQuantity(String.valueOf(mMinQty));
        }

        // In free-edit mode mQtyValues is not rebuilt, so it keeps any value set on an earlier
        // pass.
        if (mMaxQty > 10000) {
            ((CherryDelegate) mDelegate).enableEdit(true);
        } else {
            // Number of picker entries. Example: min 2, max 20, step 3 gives (20 - 2) / 3 + 1 = 7
            // entries: 2, 5, 8, 11, 14, 17, 20.
            int length = (mMaxQty - mMinQty) / step + 1;
            // A length below 1 (a minimum above the maximum) is raised to 1, so the picker always
            // has at least one entry and setMaxValue(length - 1) never goes below 0.
            if (length < 1) {
                length = 1;
            }
            // Entries are min + step * i, so the last one can fall short of the maximum. Example
            // with min 1, max 10, step 4: length 3, entries 1, 5, 9.
            mQtyValues = new String[length];
            for (int i = 0; i < length; i++) {
                mQtyValues[i] = String.valueOf(mMinQty + step * i);
            }
        }

    }

    /**
     * Builds and shows the quantity dialog. On phones the window fills the screen; on tablets only
     * the background is made transparent. The dialog is shown only while MainActivity.isActive is
     * set.
     */
    protected void showQtyPicker() {

        final SimiDialog dialoglayout = new SimiDialog(SimiManager.getInstance().getCurrentActivity());
        dialoglayout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoglayout.setContentView(R.layout.core_dialog_cart_qty_picker);

        if (dialoglayout.getWindow() != null) {
            if (!DataLocal.isTablet) {
                dialoglayout.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                dialoglayout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                dialoglayout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (MainActivity.isActive) {
            dialoglayout.show();
        }

        final NumberPicker numberPicker = (NumberPicker) dialoglayout.findViewById(R.id.np_quantity);
        // Picker values are indexes 0 to length - 1, and the displayed strings come from
        // mQtyValues.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(mQtyValues.length - 1);
        numberPicker.setDisplayedValues(mQtyValues);
        numberPicker.setWrapSelectorWheel(false);
        // select the entry matching the current quantity
        String currentQty = String.valueOf(Utils.parseInt(((CherryDelegate) mDelegate).getQuantityForCheckout()));
        // indexOf returns -1 when the field's value is not an entry. Example with entries 1, 5, 9
        // and a field showing 3: the index is -1, Math.max gives 0, and "1" is selected.
        int currentIndex = Arrays.asList(mQtyValues).indexOf(currentQty);
        numberPicker.setValue(Math.max(currentIndex, 0));

        final TextView bt_apply = (TextView)dialoglayout.findViewById(R.id.bt_apply);
        bt_apply.setText(SimiTranslator.getInstance().translate("Done"));
        bt_apply.setTextColor(Color.parseColor("#0173F2"));
        bt_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the field is updated here. mProduct's quantity is not set, and add to cart
                // reads the field anyway.
                String qtyPicked = mQtyValues[numberPicker.getValue()];
                ((CherryDelegate) mDelegate).changeQuantity(qtyPicked);
                dialoglayout.dismiss();
            }
        });

        TextView bt_cancel = (TextView)dialoglayout.findViewById(R.id.bt_cancel);
        bt_cancel.setText(SimiTranslator.getInstance().translate("Cancel"));
        bt_cancel.setTextColor(Color.parseColor("#0173F2"));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoglayout.dismiss();
            }
        });
    }

    /**
     * Must be called before onStart, which reads the id from this map.
     */
    @Override
    public void setData(HashMap<String, Object> data) {
        mData = data;
    }

    /**
     * Stores the delegate in the inherited field that every method here casts to CherryDelegate.
     */
    public void setDelegate(CherryDelegate delegate) {
        mDelegate = delegate;
    }

    public View.OnClickListener getAddToCartListener() {
        return mAddToCartListener;
    }

    public View.OnTouchListener getOnChangeQuantity() {
        return mOnChangeQuantity;
    }

    public TextView.OnEditorActionListener getOnDoneListener() {
        return mOnDoneListener;
    }

    /**
     * Sends the stop-view event with mProduct, which is null if the product never loaded.
     */
    @Override
    public void onDestroy() {
        HashMap<String, Object> hm_data = new HashMap<>();
        hm_data.put("product", mProduct);
        SimiEvent.dispatchEvent("obvofen.stop.view.product", hm_data);
    }
}
