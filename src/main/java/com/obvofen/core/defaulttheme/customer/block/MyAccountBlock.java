/*
 * Shows the account rows on a themed page. showRows, the MyAccountDelegate method, clears
 * ll_account, sorts the rows by MenuRowItem's own ordering and adds each row's component view.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.delegate.MyAccountDelegate;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The account page: one row for each thing the customer can do with the account.
 */
public class MyAccountBlock extends SimiBlock implements MyAccountDelegate {

    protected LinearLayout llAccount;

    public MyAccountBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_my_account, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llAccount = (LinearLayout) mView.findViewById(R.id.ll_account);
    }

    @Override
    public void showRows(ArrayList<MenuRowItem> rows) {
        llAccount.removeAllViewsInLayout();
        // Sorting happens in place, so the caller's list is reordered too. MenuRowItem must be
        // Comparable for this call to compile.
        Collections.sort(rows);
        for (MenuRowItem row : rows) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A top margin of Utils.toPixel(1) above every row, including the first, leaves a thin
            // gap showing the background between rows.
            params.topMargin = Utils.toPixel(1);
            llAccount.addView(row.getComponent().createView(), params);
        }
    }
}
