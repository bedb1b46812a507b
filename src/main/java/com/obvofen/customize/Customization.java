/*
 * Customizes the app by registering broadcast receivers with SimiEvent under core class or event
 * names when constructed. Each receiver takes the SimiData parcelable "entity" from the intent's
 * "data" bundle. It then either swaps the component or adapter in its data map for a customized
 * one, or edits the passed view: a notification icon in the top menu, top padding on the home
 * page, or a comment box on the thank-you page. The constructor also starts two featured-data
 * requests whose results land in static lists on CustomizeDataLocal, followed by an
 * "obvofen.menuleft.update" event. isZopimEnable is refreshed from the store view JSON each time
 * the top menu event fires, and it decides the notification icon's margin.
 */
package com.obvofen.customize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.catalog.categorydetail.adapter.CategoryDetailAdapter;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.defaulttheme.home.component.CateHomeDefaultComponent;
import com.obvofen.core.defaulttheme.home.component.SpotProductComponent;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewEntity;
import com.obvofen.customize.categorydetail.CustomizeCategoryDetailAdapter;
import com.obvofen.customize.common.CustomizeDataLocal;
import com.obvofen.customize.home.CustomizeCateHomeDefaultComponent;
import com.obvofen.customize.home.CustomizeSpotProductsComponent;
import com.obvofen.customize.menuleft.component.CustomizeMenuLeftComponent;
import com.obvofen.customize.menuleft.model.FeaturedCategoryModel;
import com.obvofen.customize.menuleft.model.FeaturedProductsModel;
import com.obvofen.customize.search.CustomizeSearchComponent;

import java.util.ArrayList;

import org.json.JSONObject;

public class Customization {

    /**
     * Holds the "enable" string from the store view's "zopim_config". It is null until configZopim
     * finds it, and only the value "1" changes the icon layout.
     */
    private String isZopimEnable;

    public Customization() {
        // Both requests start before any receiver is registered; each success dispatches
        // obvofen.menuleft.update, so the menu refreshes whichever response arrives first.
        requestGetFeaturedCategory();
        requestGetFeaturedProducts();

        // Example replace customize component like .MenuLeftComponent at .customize.menuleft.component.CustomizeMenuLeftComponent
        BroadcastReceiver replaceMenuLeftComponentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Puts a new component under the COMPONENT key without reading the one already
                // there, unlike the spot-product and category receivers below.
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                CustomizeMenuLeftComponent menuLeftComponent = new CustomizeMenuLeftComponent();
                data.getData().put(KeyData.SIMI_COMPONENT.COMPONENT, menuLeftComponent);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.menu.left.component.MenuLeftComponent", replaceMenuLeftComponentReceiver);

        // Example replace customize component like .SpotProductComponent at .customize.home.CustomizeSpotProductsComponent
        BroadcastReceiver replaceSpotProductsComponentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                // Expects a SpotProductComponent under COMPONENT, because the replacement is built
                // from its product list.
                SpotProductComponent spotProductComponent = (SpotProductComponent) data.getData().get(KeyData.SIMI_COMPONENT.COMPONENT);
                CustomizeSpotProductsComponent customizeSpotProductsComponent = new CustomizeSpotProductsComponent(spotProductComponent.getProductList());
                data.getData().put(KeyData.SIMI_COMPONENT.COMPONENT, customizeSpotProductsComponent);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.component.SpotProductComponent", replaceSpotProductsComponentReceiver);

        // Add notification icon to top menu
        BroadcastReceiver addNotificationIconMenuTopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                View view = (View) data.getData().get(KeyData.SIMI_BLOCK.VIEW);

                // Runs before addIconMenuTop so the margin check sees the latest store view
                // config. On tablets the value is still refreshed, but no icon is added.
                configZopim();
                if (!DataLocal.isTablet) {
                    addIconMenuTop(view);
                }
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.menutop.block.MenuTopBlock", addNotificationIconMenuTopReceiver);

        // Example replace customize component like .CategoryDetailAdapter at .customize.categorydetail.CustomizeCategoryDetailAdapter
        BroadcastReceiver replaceCategoryDetailAdapterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                // This event carries its adapter under the plain "adapter" key rather than the
                // COMPONENT key, and the replacement reuses the old adapter's data.
                CategoryDetailAdapter categoryDetailAdapter = (CategoryDetailAdapter) data.getData().get("adapter");
                CustomizeCategoryDetailAdapter customizeCategoryDetailAdapter = new CustomizeCategoryDetailAdapter(categoryDetailAdapter.getData());
                data.getData().put("adapter", customizeCategoryDetailAdapter);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.catalog.categorydetail.adapter.CategoryDetailAdapter", replaceCategoryDetailAdapterReceiver);

        // Example replace customize component like .CateHomeDefaultComponent at .customize.home.CustomizeCateHomeDefaultComponent
        BroadcastReceiver replaceCateHomeDefaultComponentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                CateHomeDefaultComponent cateHomeDefaultComponent = (CateHomeDefaultComponent) data.getData().get(KeyData.SIMI_COMPONENT.COMPONENT);
                // Expects a CateHomeDefaultComponent under COMPONENT, whose category list seeds
                // the replacement.
                CustomizeCateHomeDefaultComponent customizeCateHomeDefaultComponent = new CustomizeCateHomeDefaultComponent(cateHomeDefaultComponent.getListCate());
                data.getData().put(KeyData.SIMI_COMPONENT.COMPONENT, customizeCateHomeDefaultComponent);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.component.CateHomeDefaultComponent", replaceCateHomeDefaultComponentReceiver);

        // Example add comment box to Thank you page
        BroadcastReceiver addCommentThankyouPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                View view = (View) data.getData().get("view");
                // Kept for the submit click, which reads the invoice number from this entity at
                // that time.
                OrderInfoEntity orderInfoEntity = (OrderInfoEntity) data.getData().get("order_info");

                addCommentThankyouPage(view, orderInfoEntity);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.checkout.fragment.ThankYouFragment.create_view", addCommentThankyouPageReceiver);

        // Example replace customize component like .SearchComponent at .customize.search.CustomizeSearchComponent
        BroadcastReceiver replaceSearchComponentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                CustomizeSearchComponent customizeSearchComponent = new CustomizeSearchComponent();
                data.getData().put(KeyData.SIMI_COMPONENT.COMPONENT, customizeSearchComponent);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.component.SearchComponent", replaceSearchComponentReceiver);

        // Example add top padding to Home Page
        BroadcastReceiver addTopPaddingToHomeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = (SimiData) intent.getBundleExtra("data").getParcelable("entity");
                View view = (View) data.getData().get(KeyData.SIMI_BLOCK.VIEW);

                // The home view must contain ll_padding inside a LinearLayout, since its params
                // are cast to LinearLayout.LayoutParams. Its height becomes Utils.toPixel(55).
                LinearLayout llPadding = view.findViewById(R.id.ll_padding);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llPadding.getLayoutParams();
                params.height = Utils.toPixel(55);
                llPadding.setLayoutParams(params);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.block.HomeBlockafter.init.layout", addTopPaddingToHomeReceiver);
    }


    /**
     * This method send request to sever
     */

    protected void requestGetFeaturedCategory() {
        FeaturedCategoryModel featuredCategoryModel = new FeaturedCategoryModel();
        featuredCategoryModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                if (collection != null) {
                    // Overwrites the shared category list with an unchecked cast of the
                    // "featuredcategories" entry. The update event carries no data, so listeners
                    // must read CustomizeDataLocal.
                    CustomizeDataLocal.mListCategory = (ArrayList) collection.getDataWithKey("featuredcategories");
                    SimiEvent.dispatchEvent("obvofen.menuleft.update", null);
                }
            }
        });

        // Failures are ignored, so the shared list keeps whatever value it had before.
        featuredCategoryModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {

            }
        });

        // Limits the category request to 100 entries, whereas the product request sets no limit.
        featuredCategoryModel.addLimitDataParameter("100");
        featuredCategoryModel.request();
    }

    protected void requestGetFeaturedProducts() {
        FeaturedProductsModel featuredProductsModel = new FeaturedProductsModel();
        featuredProductsModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                if (collection != null) {
                    // Same pattern as the category request: the shared product list is replaced,
                    // then the menu update event fires.
                    CustomizeDataLocal.mListProducts = (ArrayList) collection.getDataWithKey("featuredproducts");
                    SimiEvent.dispatchEvent("obvofen.menuleft.update", null);
                }
            }
        });

        featuredProductsModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {

            }
        });

        featuredProductsModel.request();
    }

    /**
     * This method add icon to top menu
     *
     * @param view
     */

    private void addIconMenuTop(View view) {
        // rl_right is the container that receives the new icon, and rl_cart is its anchor.
        RelativeLayout rlRight = view.findViewById(R.id.rl_right);
        RelativeLayout rlCart = view.findViewById(R.id.rl_cart);
        // Each slot in the top menu is 50 by 56 before conversion by Utils.toPixel.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.toPixel(50), Utils.toPixel(56));

        // With Zopim enabled, an end margin of one 50-wide slot leaves a gap between the
        // notification icon and the cart.
        if ("1".equals(isZopimEnable)) {
            layoutParams.setMarginEnd(Utils.toPixel(50));
        }

        // Places the icon just before the cart, which is pinned to the end of the container
        // further down.
        layoutParams.addRule(RelativeLayout.START_OF, rlCart.getId());

        RelativeLayout rlNoti = new RelativeLayout(SimiManager.getInstance().getCurrentActivity());
        rlNoti.setLayoutParams(layoutParams);
        rlNoti.setGravity(Gravity.CENTER);
        rlRight.addView(rlNoti);

        // Width is recomputed after addView so it includes the new icon. For example, a container
        // holding the cart plus this icon gets 2 × toPixel(50).
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(rlRight.getChildCount() * Utils.toPixel(50), Utils.toPixel(56));
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRight.setLayoutParams(rightLayoutParams);

        // The cart's params are replaced so it stays pinned to the end and centered, keeping the
        // START_OF rule for the new icon meaningful.
        RelativeLayout.LayoutParams cartLayoutParams = new RelativeLayout.LayoutParams(Utils.toPixel(50), Utils.toPixel(56));
        cartLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlCart.setGravity(Gravity.CENTER);
        rlCart.setLayoutParams(cartLayoutParams);

        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(Utils.toPixel(25), Utils.toPixel(25));
        ImageView ivNoti = new ImageView(SimiManager.getInstance().getCurrentActivity());
        ivNoti.setLayoutParams(ivParams);
        ivNoti.setImageDrawable(AppConfigThemeEntity.getInstance().getIconMenuTop(R.drawable.ic_menu_notification));
        rlNoti.addView(ivNoti);

        // Tapping the icon opens the notification history through SimiManager.
        ivNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimiManager.getInstance().openNotificationHistory();
            }
        });
    }

    /**
     * Any failure, including a missing store view JSON, is caught and ignored, so isZopimEnable
     * keeps its previous value. For example, {"zopim_config":{"enable":"1"}} sets it to "1".
     */
    protected void configZopim() {
        try {
            JSONObject storeViewObj = StoreViewEntity.getInstance().getJSONObject();
            if (storeViewObj.has("zopim_config")) {
                JSONObject object = storeViewObj.getJSONObject("zopim_config");
                if (object.has("enable")) {
                    isZopimEnable = object.getString("enable");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * This method add comment box to Thank you page
     *
     * @param rootView
     * @param orderInfoEntity
     */

    protected void addCommentThankyouPage(View rootView, OrderInfoEntity orderInfoEntity) {
        // Makes the container below the order visible before the comment view is added to it.
        LinearLayout llBelowOrder = rootView.findViewById(R.id.ll_below_order);
        llBelowOrder.setVisibility(View.VISIBLE);
        // Inflated without a parent, so it is attached only by the addView call at the end.
        View commentView = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity())
                .inflate(R.layout.customize_layout_order_comment, null);
        TextView tvComment = commentView.findViewById(R.id.tv_comment);
        tvComment.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvComment.setText(SimiTranslator.getInstance().translate("Any comment to add ? We are happy to help") + ":");
        final EditText etComment = commentView.findViewById(R.id.et_comment);
        etComment.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        final SimiButton btSubmitComment = commentView.findViewById(R.id.bt_submit_comment);
        btSubmitComment.setText(SimiTranslator.getInstance().translate("Submit"));
        // Starts disabled because the comment field is empty when the view is created.
        enableSubmitButton(btSubmitComment, false);
        btSubmitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard();
                // Sends the text exactly as typed, together with the invoice number from the order
                // passed to this method.
                requestSubmitCommentOrder(etComment.getText().toString(), orderInfoEntity.getInvoiceNumber());
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables the button, so even a single space counts. Clearing
                // the field disables it again.
                if (editable.length() > 0) {
                    enableSubmitButton(btSubmitComment, true);
                } else {
                    enableSubmitButton(btSubmitComment, false);
                }
            }
        });
        llBelowOrder.addView(commentView);
    }

    /**
     * This method enables or disables the submit comment button
     *
     * @param bt
     * @param enable
     */

    protected void enableSubmitButton(SimiButton bt, boolean enable) {
        // In the disabled state, the button uses the theme's disabled background color, with the
        // normal button background color as its text color.
        bt.setEnabled(enable);
        if (enable) {
            bt.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
            bt.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        } else {
            bt.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonDisableBackgroundColor());
            bt.setTextColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        }
    }

    protected void requestSubmitCommentOrder(String comment, String invoice) {
        // The loading indicator shown here is dismissed in both the success and the failure
        // listener.
        SimiLoading.getInstance().show();
        SimiModel addOrderCommentModel = new SimiModel();
        // Method type 2, with the invoice appended to the path. For example, invoice "100000012"
        // targets "simiconnector/rest/v2/orders/100000012".
        addOrderCommentModel.setTypeMethod(2);
        addOrderCommentModel.setUrlAction("simiconnector/rest/v2/orders/" + invoice);
        addOrderCommentModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Your comment has been submitted") + "!");
            }
        });
        addOrderCommentModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                SimiNotify.getInstance().showError(error.getMessage());
            }
        });
        // The comment travels in the request body under the "comment" key.
        addOrderCommentModel.addDataBody("comment", comment);
        addOrderCommentModel.request();
    }
}
