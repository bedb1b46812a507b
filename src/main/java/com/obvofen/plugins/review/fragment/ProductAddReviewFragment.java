/*
 * Shows the form for adding a product review and sends it. onCreateView reads the rate configs,
 * review form fields and product ID from the fragment data, builds one RatingComponent per rate
 * config and one ReviewComponent per form field, and keeps them in lists. On submit,
 * isPassRequired checks every component; if all pass, a ProductAddReviewModel is sent with the
 * product ID, a "ratings" JSON object and one body entry per form field. On success the dialog is
 * removed on tablets, or the previous fragment is restored on phones.
 */
package com.obvofen.plugins.review.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductFormRateEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductFormReviewEntity;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.plugins.review.component.RatingComponent;
import com.obvofen.plugins.review.component.ReviewComponent;
import com.obvofen.plugins.review.model.ProductAddReviewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAddReviewFragment extends SimiFragment {

    private LinearLayout llRate;
    private LinearLayout llReview;
    private TextView tvTitle;
    private SimiButton btAddReview;

    // data
    private ArrayList<ProductFormRateEntity> mRateConfigs;
    private ArrayList<ProductFormReviewEntity> mFormReviews;
    private ArrayList<RatingComponent> listRatingComponents;
    private ArrayList<ReviewComponent> listReviewComponents;
    private String productID;

    /**
     * The SimiData is stored as a Parcelable under the argument key "data"; onCreateView reads its
     * entries back through getValueWithKey.
     */
    public static ProductAddReviewFragment newInstance(SimiData data) {
        ProductAddReviewFragment fragment = new ProductAddReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.plugins_review_fragment_add_review, container, false);
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // A null value is accepted for either list; initRate and initReview then hide their
        // section instead of adding rows.
        this.mRateConfigs = (ArrayList<ProductFormRateEntity>) this.getValueWithKey("rate");
        this.mFormReviews = (ArrayList<ProductFormReviewEntity>) this.getValueWithKey("review");
        this.productID = (String) this.getValueWithKey("product_id");

        this.tvTitle = (TextView) this.rootView.findViewById(R.id.tv_title);
        this.tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        this.tvTitle.setText(SimiTranslator.getInstance().translate("How do you rate this product") + "?");

        this.btAddReview = (SimiButton) this.rootView.findViewById(R.id.bt_add_review);
        this.btAddReview.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        this.btAddReview.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        this.btAddReview.setText(SimiTranslator.getInstance().translate("Submit Review"));
        this.btAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard();
                submitReview();
            }
        });

        // Both lists must exist before initRate and initReview append to them; submitReview and
        // isPassRequired read them later.
        this.listRatingComponents = new ArrayList<>();
        this.listReviewComponents = new ArrayList<>();
        this.initRate();
        this.initReview();

        return this.rootView;
    }

    /**
     * Rows are added in config order, and each component is kept so its rating can be read on
     * submit. A null list hides llRate, but an empty list leaves it visible with no rows.
     */
    private void initRate() {
        this.llRate = (LinearLayout) this.rootView.findViewById(R.id.ll_rate);
        if (this.mRateConfigs != null) {
            for (ProductFormRateEntity rateEntity : this.mRateConfigs) {
                RatingComponent ratingComponent = new RatingComponent(rateEntity);
                View rating = ratingComponent.createView();
                this.llRate.addView(rating);
                this.listRatingComponents.add(ratingComponent);
            }
        } else {
            this.llRate.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as initRate: one row per form field, kept for reading its text; a null list
     * hides llReview, but an empty list leaves it visible.
     */
    private void initReview() {
        this.llReview = (LinearLayout) this.rootView.findViewById(R.id.ll_review);
        if (this.mFormReviews != null) {
            for (ProductFormReviewEntity reviewEntity : this.mFormReviews) {
                ReviewComponent reviewComponent = new ReviewComponent(reviewEntity);
                View review = reviewComponent.createView();
                this.llReview.addView(review);
                this.listReviewComponents.add(reviewComponent);
            }
        } else {
            this.llReview.setVisibility(View.GONE);
        }
    }

    private void submitReview() {
        // When validation fails, no request is made and only a toast asks for the required fields.
        if (this.isPassRequired()) {
            SimiLoading.getInstance().show();
            ProductAddReviewModel addReviewModel = new ProductAddReviewModel();
            addReviewModel.setSuccessListener(new ModelSuccessCallBack() {
                @Override
                public void onSuccess(SimiCollection collection) {
                    SimiLoading.getInstance().dismiss();
                    SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Your review has been submitted"));
                    // On tablets the form is shown as a dialog, so it is removed; on phones the
                    // back stack is popped instead.
                    if (DataLocal.isTablet) {
                        PageManager.getInstance().removeDialog();
                    } else {
                        PageManager.getInstance().backPreviousFragment();
                    }
                }
            });
            addReviewModel.setFailListener(new ModelFailCallBack() {
                @Override
                public void onErrorListener(SimiError mError) {
                    SimiLoading.getInstance().dismiss();
                    // A null error dismisses the loading indicator without any toast.
                    if (mError != null) {
                        SimiNotify.getInstance().showToast(mError.getMessage());
                    }
                }
            });

            addReviewModel.addDataBody("product_id", productID);
            // Each rating component adds one entry to rateObj, mapping its key to its rating
            // value, so two rate rows give an object with two entries under "ratings".
            JSONObject rateObj = new JSONObject();
            try {

                for (RatingComponent ratingComponent : this.listRatingComponents) {
                    rateObj.put(ratingComponent.getKey(), ratingComponent.getRatingValue());
                }
                addReviewModel.addDataBody("ratings", rateObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each form field is sent as its own top-level body entry, keyed by the component key,
            // not nested like the ratings.
            for (ReviewComponent reviewComponent : this.listReviewComponents) {
                addReviewModel.addDataBody(reviewComponent.getKey(), reviewComponent.getText());
            }

            addReviewModel.request();
        } else {
            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Please fill in all required fields"));
        }
    }

    /**
     * Every component is checked without stopping early. The form fails if any star rating is 0.0
     * or any text fails validateString; with no components at all it passes.
     */
    private boolean isPassRequired() {

        boolean isValidate = true;
        for (RatingComponent ratingComponent : this.listRatingComponents) {
            if (ratingComponent.getRatingStar() == 0.0f) {
                isValidate = false;
            }
        }
        for (ReviewComponent reviewComponent : this.listReviewComponents) {
            if (!Utils.validateString(reviewComponent.getText())) {
                isValidate = false;
            }
        }
        return isValidate;
    }
}
