/*
 * Base for a view that manages a group of option views. createView and getDataForCheckout return
 * null here, and subclasses override them. Subclasses share the callback, the context, the
 * LeaderOptionView list and a top margin from Utils.toPixel(2).
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import android.content.Context;
import android.view.View;

import com.obvofen.core.common.Utils;

import java.util.ArrayList;

public class ManageOptionView {

    protected OptionCallBack mCallBack;
    protected Context mContext;
    protected ArrayList<LeaderOptionView> mLeaderOptionViews;
    protected int mTopMargin = Utils.toPixel(2);

    public View createView() {
        return null;
    }

    public void setCallBack(OptionCallBack callBack) {
        this.mCallBack = callBack;
    }

    public Object getDataForCheckout() {
        return null;
    }

}
