/*
 * Drives the product detail screen: a pager of products plus the shared add-to-cart, options, more
 * and price-expand actions. onStart reads the current id and id list, builds the click listeners
 * exposed through the getters, and sets up the pager adapter. Each visible child page later calls
 * updateTopBottom with its loaded model, which sets mProduct and resets the option component and
 * price view. Option selections flow from OptionComponent callbacks into PriceDetailView and back
 * to the delegate as a fresh price view, and add to cart sends the selected product through
 * AddToCartModel. The delegate is cast to ProductParentDelegate for pager and price calls.
 */
package com.obvofen.core.defaulttheme.catalog.product.controller;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiDialog;
import com.obvofen.core.common.style.VerticalViewPager2;
import com.obvofen.core.defaulttheme.catalog.product.adapter.ProductParentAdapter;
import com.obvofen.core.defaulttheme.catalog.product.delegate.ProductParentDelegate;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductMoreFragment;
import com.obvofen.core.defaulttheme.catalog.product.model.AddToCartModel;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionCallBack;
import com.obvofen.core.defaulttheme.catalog.product.option.OptionComponent;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductController extends SimiController {
    /**
     * The product the actions work on; it is set from the visible page's model and replaced by the
     * option component's copy when options are confirmed or cart is pressed.
     */
    protected ProductEntity mProduct;

    // paging
    protected String mCurrentId;
    /**
     * The position of mCurrentId, the product on screen, in this list is the pager's starting page.
     */
    protected ArrayList<String> mListId;

    // component
    protected OptionComponent mOptionComponent;
    protected PriceDetailView mPriceView;

    /**
     * Gates the delegate redraw in updateTopBottom; onVisibleTopBottom flips it.
     */
    protected boolean mStatusTopBottom = true;
    /**
     * Whether the full price detail is showing; onExtendPrice toggles it.
     */
    protected boolean isShowExtend;

    // listener
    protected View.OnClickListener mAddToCartListener;
    protected View.OnClickListener mOptionsListener;
    protected View.OnClickListener mMoreListener;
    protected View.OnClickListener mExtendPriceListener;
    protected View.OnKeyListener mListenerBack;

    public ProductController() {
        super();
    }

    @Override
    public void onStart() {
        // parseData must run first because showListProduct needs mCurrentId and mListId.
        parseData();
        createListener();
        showListProduct();
    }

    @Override
    public void onResume() {
        // mModel stays null until a child page has called updateTopBottom.
        if (mModel != null) {
            mDelegate.updateView(mModel.getCollection());
        }

        calculatePrice();
        // The adapter is rebuilt on every resume and opens on mCurrentId, which updateTopBottom
        // keeps in step with the last visible page.
        showListProduct();
    }

    protected void parseData() {
        if (mData != null) {
            if (mData.containsKey("id")) {
                mCurrentId = (String) mData.get("id");
            }
            if (mData.containsKey("list_id")) {
                // The value must be an ArrayList of String ids, or the cast fails.
                mListId = (ArrayList<String>) mData.get("list_id");
            }
        }
    }

    @Override
    public void createListener() {
        mAddToCartListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAddToCartActon();
            }
        };

        // Opens the options dialog, then reports the click through trackWithMixPanel with the sku,
        // id and name of mProduct.
        mOptionsListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionsAction();
                JSONObject object = new JSONObject();
                try {
                    object.put("action", "clicked_option_button");
                    object.put("theme", "default");
                    object.put("sku", mProduct.getSku());
                    object.put("product_id", mProduct.getID());
                    object.put("product_name", mProduct.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // mixPanel
                SimiManager.getInstance().trackWithMixPanel("product_action",object);
            }
        };

        mMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreAction();
            }
        };

        mExtendPriceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtendPrice();
            }
        };

    }

    protected void onMoreAction() {
        if (mOptionComponent != null) {
            // Picks up the current option selections before opening the popup, so it receives the
            // product as currently configured.
            mProduct = mOptionComponent.getProductForUpdatePrice();
        }

        HashMap<String, Object> hmData = new HashMap<String, Object>();
        hmData.put("product", mProduct);
        ProductMoreFragment fragment = ProductMoreFragment
                .newInstance(new SimiData(hmData));
        SimiManager.getInstance().replacePopupFragment(fragment, hmData);
    }

    protected void onExtendPrice() {
        View view;
        // Example: the first tap sets isShowExtend to true and shows the full detail; the second
        // tap returns to the short detail.
        if (!isShowExtend) {
            isShowExtend = true;
            view = mPriceView.getFullPriceDetail();
            ((ProductParentDelegate) mDelegate).updatePrice(view);
        } else {
            isShowExtend = false;
            view = mPriceView.getPriceDetail();
            ((ProductParentDelegate) mDelegate).updatePrice(view);
        }
    }

    protected void onAddToCartActon() {

        ProductEntity product = mProduct;

        // The option component's copy carries the user's selections; without a component, mProduct
        // as loaded is used.
        if (mOptionComponent != null) {
            product = mOptionComponent.getProductForUpdatePrice();
        }

        // A product that still needs choices opens the option dialog instead of calling the
        // server. mProduct is updated first so that, if no option component exists yet, the one
        // built from it starts from these selections.
        if (product.hasOption() && !product.isCanAddToCart()) {
            mProduct = product;
            onOptionsAction();
        } else {
            addProductToCart(product);
        }
    }

    /**
     * Shows a blocking loading dialog, then posts the product's checkout JSON, plus an upload file
     * when a custom option has one, through a new AddToCartModel; both listeners close the dialog.
     */
    public void addProductToCart(final ProductEntity productEntity) {
        if (mDelegate != null) {
            mDelegate.showDialogLoading();
        }

        AddToCartModel model = new AddToCartModel();

        // success listener
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                if (mDelegate != null) {
                    mDelegate.dismissDialogLoading();
                }
                if (collection != null) {
                    // Falls back to the translated default text whenever validateString rejects
                    // the server's message.
                    String message = SimiTranslator.getInstance().translate("Added to cart");
                    String serverMes = (String) collection
                            .getDataWithKey("message");
                    if (Utils.validateString(serverMes)) {
                        message = serverMes;
                    }
                    SimiNotify.getInstance().showToast(message);

                    String cart_total = (String) collection
                            .getDataWithKey("cart_total");
                    // cart_total is passed on as the raw string read from the collection.
                    SimiManager.getInstance().onUpdateCartQty(cart_total);

                    JSONObject object = new JSONObject();
                    try {
                        object.put("action", "added_to_cart");
                        object.put("theme", "default");
                        object.put("sku", productEntity.getSku());
                        object.put("product_id", productEntity.getID());
                        object.put("product_name", productEntity.getName());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // mixPanel
                    SimiManager.getInstance().trackWithMixPanel("product_action",object);
                }
            }
        });

        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                if (mDelegate != null) {
                    mDelegate.dismissDialogLoading();
                }
                if (error != null) {
                    String message = error.getMessage();
                    // An error with no valid message closes the dialog without a toast.
                    if (Utils.validateString(message)) {
                        SimiNotify.getInstance().showToast(message);
                    }
                }
            }
        });

        // param json
        JSONObject json = productEntity.getDataForCheckout();
        // Without checkout JSON, no body is set on the request here.
        if (json != null) {
            model.setJSONBOdy(json);
        }

        // custom option
        addFileOptionParam(productEntity, model);

        model.request();
    }

    protected void addFileOptionParam(ProductEntity product, AddToCartModel model) {
        String filepath = product.getFilePath();
        String fileKey = product.getFileKey();
        // An upload is attached only when the product has a custom option and both the file path
        // and the key pass validation.
        if (product.hasCustomOption() && Utils.validateString(filepath) && Utils.validateString(fileKey)) {
            model.setUploadFileKey(fileKey);
            model.setUploadFilePath(filepath);
        }
    }

    @TargetApi(21)
    protected void onOptionsAction() {

        // The component is built lazily from mProduct and then reused; updateTopBottom clears it
        // so the next product gets its own.
        if (mOptionComponent == null) {
            initOptionComponent();
        }

        showOptionView();
    }

    protected void initOptionComponent() {
        HashMap<String, Object> hmData = new HashMap<String, Object>();
        // Registers the component under this controller's class name as its path.
        hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());

        mOptionComponent = Manager.getInstance()
                .createComponent(new OptionComponent(mProduct), hmData);

        // Every callback pushes the change into the price view, rebuilds its rows, hands the short
        // detail to the delegate, then broadcasts the updated product.
        mOptionComponent.setCallBack(new OptionCallBack() {

            @Override
            public void updateValueBundle(
                    SelectionValueBundleOptionEntity value, boolean isSelected) {
                mPriceView.updateValueBundle(value, isSelected);
                mPriceView.createListRow();
                View view = mPriceView.getPriceDetail();
                ((ProductParentDelegate) mDelegate).updatePrice(view);

                dispatchEventSelectedOption();
            }

            @Override
            public void updateValueConfig(ValueAttributeConfigOptionEntity value, boolean isSelected) {
                mPriceView.updateValueConfig(value, isSelected);
                mPriceView.createListRow();
                View view = mPriceView.getPriceDetail();
                ((ProductParentDelegate) mDelegate).updatePrice(view);

                dispatchEventSelectedOption();
            }

            @Override
            public void updateValueGrouped(GroupedOptionEntity value, boolean isSelected) {
                mPriceView.updateValueGrouped(value, isSelected);
                mPriceView.createListRow();
                View view = mPriceView.getPriceDetail();
                ((ProductParentDelegate) mDelegate).updatePrice(view);

                dispatchEventSelectedOption();
            }

            @Override
            public void updateValueCustomOption(ValueCustomOptionEntity value, boolean isSelected) {

                // Configurable products price their custom options through a separate update
                // method of the price view.
                if(mProduct.getTypeProduct() == ProductEntity.ProductType.CONFIGURABLE){
                    mPriceView.updateValueCUstomOptionForConfig(value, isSelected);
                }
                else{
                    mPriceView.updateValueCustomOption(value, isSelected);
                }

                mPriceView.createListRow();
                View view = mPriceView.getPriceDetail();
                ((ProductParentDelegate) mDelegate).updatePrice(view);

                dispatchEventSelectedOption();
            }
        });
    }

    protected void dispatchEventSelectedOption(){
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // Sends the product with the current selections, not mProduct, which changes only on Done
        // or add to cart.
        hm.put("product", mOptionComponent.getProductForUpdatePrice());
        SimiEvent.dispatchEvent("com.obvofen.defalut.product.update", hm);
    }

    protected void showOptionView() {
        // A null option view leaves nothing to choose, and no dialog opens.
        View optionView = mOptionComponent.createOptionView();
        if (optionView != null) {
            final SimiDialog optionDialog = new SimiDialog(SimiManager.getInstance().getCurrentActivity());
            optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside taps don't close the dialog, so only Cancel or Done ends it and decides
            // mProduct.
            optionDialog.setCanceledOnTouchOutside(false);
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            View rootView = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity()).inflate(
                    R.layout.core_fragment_option, null, false);
            Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
            String stCancel = SimiTranslator.getInstance().translate("Cancel");
            btnCancel.setText(stCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Puts mProduct back to the model's product; the option component keeps its
                    // own state.
                    mProduct = getProductFromModel();
                    optionDialog.dismiss();
                }
            });

            Button btnDone = (Button) rootView.findViewById(R.id.btn_done);
            String stDone = SimiTranslator.getInstance().translate(
                    "Done");
            btnDone.setText(stDone);
            btnDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mProduct = mOptionComponent.getProductForUpdatePrice();
                    optionDialog.dismiss();
                }
            });

            NestedScrollView scvBodyOption = (NestedScrollView) rootView.findViewById(R.id.scv_body_option);
            // Clears any earlier content of the scroll area before the option view goes in.
            scvBodyOption.removeAllViewsInLayout();

            // Android refuses to add a view that already has a parent, so the option view is first
            // detached from any earlier layout.
            if (optionView.getParent() != null) {
                ((ViewGroup) optionView.getParent()).removeView(optionView);
            }

            scvBodyOption.addView(optionView);

            optionDialog.setContentView(rootView);
            optionDialog.show();
        }
    }

    protected void showListProduct() {
        // A position of -1 means mCurrentId is absent from a non-empty list, and the pager is then
        // left unchanged.
        int position = validateListId();
        if (position != -1) {
            FragmentManager fmManager = SimiManager.getInstance()
                    .getChilFragmentManager();
            ProductParentAdapter adapter = new ProductParentAdapter(
                    fmManager);
            adapter.setController(this);
            adapter.setCurrentId(mCurrentId);
            adapter.setListId(mListId);
            adapter.notifyDataSetChanged();
            ((ProductParentDelegate) mDelegate).updateAdapter(adapter,
                    position);
        }
    }

    /**
     * Returns 0 when there is no list, after making a one-item list of the current id; otherwise
     * it returns the index of mCurrentId. Example: for the list [5, 9, 12], current id 9 gives 1
     * and current id 7 gives -1.
     */
    protected int validateListId() {
        int position = 0;
        if (mListId == null || mListId.size() <= 0) {
            mListId = new ArrayList<String>();
            mListId.add(mCurrentId);
        } else {
            position = getCurrentPosition();
        }
        return position;
    }

    protected int getCurrentPosition() {
        for (int i = 0; i < mListId.size(); i++) {
            String id = mListId.get(i);
            if (id.equals(mCurrentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called by the visible child page once its data loads. It switches this controller to that
     * page's model and drops the option component and price view so both are rebuilt for the new
     * product. The pager built again on resume opens on this product.
     */
    public void updateTopBottom(SimiModel model) {
        this.mModel = model;

        // mCurrentId follows the loaded product, so the pager rebuilt on resume opens on it.
        mProduct = getProductFromModel();
        if (mProduct != null) {
            mCurrentId = mProduct.getID();
        }
        // Dropping both makes calculatePrice build a new price view for the new mProduct.
        mOptionComponent = null;
        mPriceView = null;
        calculatePrice();
        if (mStatusTopBottom) {
            mDelegate.updateView(mModel.getCollection());
        }
    }

    protected void calculatePrice() {
        if (mProduct != null) {
            // The price view is built once per product and reused between calls.
            if (mPriceView == null) {
                mPriceView = Manager.getInstance()
                        .createPrice(new PriceDetailView(mProduct));
                mPriceView.createListRow();
            }

            // More than three rows offers the expand control: for example, 4 rows show it and 3
            // rows hide it.
            if (mPriceView.getNumberRow() > 3) {
                ((ProductParentDelegate) mDelegate).showExtendPrice(true);
            } else {
                ((ProductParentDelegate) mDelegate).showExtendPrice(false);
            }

            View view = mPriceView.getPriceDetail();
            ((ProductParentDelegate) mDelegate).updatePrice(view);
        }
    }

    /**
     * Needs mModel to be set; returns null when the collection is missing or holds no product.
     */
    protected ProductEntity getProductFromModel() {
        SimiCollection collection = mModel.getCollection();
        ProductEntity product = null;
        if (collection != null) {
            product = (ProductEntity) collection
                    .getDataWithKey("product");
        }
        return product;
    }

    public void onVisibleTopBottom(boolean is_visible) {
        // The flag flips on every call, while is_visible goes straight to the delegate.
        this.mStatusTopBottom = !mStatusTopBottom;
        ((ProductParentDelegate) mDelegate).updateStateTopBottom(is_visible);
    }

    /**
     * Relays a child page's pager to the delegate for the page indicator.
     */
    public void updateViewPagerForIndicator(VerticalViewPager2 viewPager2){
        ((ProductParentDelegate) mDelegate).updateViewPagerForIndicator(viewPager2);
    }

    public View.OnClickListener getAddToCartListener() {
        return mAddToCartListener;
    }

    public View.OnClickListener getOptionsListener() {
        return mOptionsListener;
    }

    public View.OnClickListener getMoreListener() {
        return mMoreListener;
    }

    public View.OnClickListener getExtendPriceListener() {
        return mExtendPriceListener;
    }

}
