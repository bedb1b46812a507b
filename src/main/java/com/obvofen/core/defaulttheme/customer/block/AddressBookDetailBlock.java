/*
 * Lays out the address page and themes the save button, taking its click from the
 * AddressBookDetailController. showForm, the AddressBookDetailDelegate method, may run any number
 * of times. Each call swaps the form's view into ll_body_address and then dispatches the show-view
 * event.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.customer.controller.AddressBookDetailController;
import com.obvofen.core.defaulttheme.customer.delegate.AddressBookDetailDelegate;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The page adding or editing an address: the form, a place after it (ll_after_body_address,
 * hidden) for listeners of "after.init.layout", and the save button. Each time the form is shown,
 * "com.obvofen.address.book.detail.showview" carries it under "form" with the page's action
 * under "address_for".
 */
public class AddressBookDetailBlock extends SimiBlock implements AddressBookDetailDelegate {

    protected LinearLayout llBodyAddress;
    protected SimiButton btSave;

    public AddressBookDetailBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_address_book_detail, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llBodyAddress = (LinearLayout) mView.findViewById(R.id.ll_body_address);
        btSave = (SimiButton) mView.findViewById(R.id.bt_save);
        btSave.setText(SimiTranslator.getInstance().translate("Save"));
        btSave.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btSave.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    @Override
    public void setListener() {
        // mController must already be an AddressBookDetailController when setListener runs;
        // otherwise the cast throws.
        btSave.setOnClickListener(((AddressBookDetailController) mController).getOnSaveClick());
    }

    @Override
    public void showForm(SimiForm form, int addressFor) {
        // Clearing first stops a repeated showForm from stacking a second form view under the
        // first one.
        llBodyAddress.removeAllViewsInLayout();
        llBodyAddress.addView(form.onResume());

        // A fresh map is built on each call, so listeners get this call's form and action and no
        // values left over from an earlier call. addressFor is boxed to an Integer.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("form", form);
        hmData.put("address_for", addressFor);
        // The event is sent only after the form view has been added, so a listener sees the form
        // already in the layout.
        SimiEvent.dispatchEvent("com.obvofen.address.book.detail.showview", hmData);
    }
}
