/*
 * Loads the home data through HomeLiteModel and passes it to the delegate's view. onStart shows
 * loading and registers the success callback, then sends the request with a limit of "100". On
 * success it dismisses loading, updates the view and sends a "page_view_action" event with action
 * "viewed_home_screen" to Mixpanel.
 */
package com.obvofen.theme.matrixtheme.controller;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.home.model.HomeLiteModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixThemeHomeController extends SimiController {

    @Override
    public void onStart() {
        mDelegate.showLoading();
        mModel = new HomeLiteModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                mDelegate.updateView(collection);

                JSONObject object = new JSONObject();
                try {
                    object.put("action", "viewed_home_screen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel("page_view_action", object);
            }
        });
        mModel.addLimitDataParameter("100");
        mModel.request();
    }

    @Override
    public void onResume() {
        // Redraws from the model created in onStart, so onStart must have run before this.
        SimiCollection collection = mModel.getCollection();
        mDelegate.updateView(collection);
    }
}
