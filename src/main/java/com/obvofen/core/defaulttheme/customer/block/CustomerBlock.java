/*
 * Builds the register and edit-profile page. initView themes the button, and setListener takes its
 * click from the CustomerController. showForm, the CustomerDelegate method, places a form's view
 * in ll_form and names the button to match the page's mode.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.customer.controller.CustomerController;
import com.obvofen.core.defaulttheme.customer.delegate.CustomerDelegate;
import com.obvofen.core.defaulttheme.customer.fragment.CustomerFragment;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The register and edit-profile page: the form and its button.
 */
public class CustomerBlock extends SimiBlock implements CustomerDelegate {

    protected LinearLayout llForm;
    protected SimiButton btSave;

    public CustomerBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_customer, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        llForm = (LinearLayout) mView.findViewById(R.id.ll_form);
        btSave = (SimiButton) mView.findViewById(R.id.bt_save);
        btSave.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btSave.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    @Override
    public void setListener() {
        btSave.setOnClickListener(((CustomerController) mController).getOnSaveClick());
    }

    @Override
    public void showForm(SimiForm form, int openFor) {
        // The form's view is obtained before the old views are cleared, so afterwards the layout
        // holds only this form.
        View formView = form.onResume();
        llForm.removeAllViewsInLayout();
        llForm.addView(formView);
        // Only OPEN_FOR_EDIT gives "Save"; every other openFor value gives "Register". The button
        // has no text until showForm runs, because initView sets none.
        btSave.setText(SimiTranslator.getInstance().translate(
                openFor == CustomerFragment.OPEN_FOR_EDIT ? "Save" : "Register"));
    }
}
