/*
 * Builds one SimiForm whose rows depend on mOpenFor. On save it validates the form and sends its
 * data to the customers endpoint: a POST to register, or a PUT to the profile when editing. When
 * the answer carries a customer, SignInController.keepSignIn keeps that customer signed in.
 * mOpenFor must be read before createForm, which prefills from DataLocal.currentUser only in edit
 * mode.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;

import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.delegate.CustomerDelegate;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;
import com.obvofen.core.defaulttheme.customer.fragment.CustomerFragment;
import com.obvofen.core.defaulttheme.customer.fragment.SignInFragment;
import com.obvofen.core.defaulttheme.customer.model.CustomerModel;
import com.obvofen.core.sdk.component.row.SimiSelectRowComponent;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import org.json.JSONObject;

/**
 * Registers a customer (who is then signed in), or saves the signed-in customer's names, email
 * and, when asked, a new password; the current password confirms the change.
 */
public class CustomerController extends SimiController {

    /**
     * Register mode unless mData says otherwise.
     */
    protected int mOpenFor = CustomerFragment.OPEN_FOR_REGISTER;
    protected SimiForm mForm;
    protected View.OnClickListener mOnSaveClick;

    @Override
    public void onStart() {
        if (mData != null && mData.containsKey(CustomerFragment.KEY_OPEN_FOR)) {
            mOpenFor = (int) mData.get(CustomerFragment.KEY_OPEN_FOR);
        }
        createForm();
        createListener();
        ((CustomerDelegate) mDelegate).showForm(mForm, mOpenFor);
    }

    @Override
    public void onResume() {
        ((CustomerDelegate) mDelegate).showForm(mForm, mOpenFor);
    }

    protected void createForm() {
        // Prefills only when editing; a register form starts blank even when someone is signed in.
        ProfileEntity profile = mOpenFor == CustomerFragment.OPEN_FOR_EDIT ? DataLocal.currentUser : null;
        mForm = new SimiForm();
        mForm.addRow(createTextRow("firstname", "First Name", true, InputType.TYPE_CLASS_TEXT,
                profile != null ? profile.getFirstName() : null));
        mForm.addRow(createTextRow("lastname", "Last Name", true, InputType.TYPE_CLASS_TEXT,
                profile != null ? profile.getLastName() : null));
        mForm.addRow(createTextRow("email", "Email", true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                profile != null ? profile.getEmail() : null));

        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        SimiTextRowComponent rowPassword;
        if (mOpenFor == CustomerFragment.OPEN_FOR_EDIT) {
            // Edit mode requires the current password and offers a change_password toggle; the
            // new-password row below is optional.
            mForm.addRow(createTextRow("old_password", "Current Password", true, passwordType, null));
            SimiSelectRowComponent rowChangePassword = new SimiSelectRowComponent();
            rowChangePassword.setKey("change_password");
            rowChangePassword.setSuggestValue("Change Password");
            mForm.addRow(rowChangePassword);
            rowPassword = createTextRow("new_password", "New Password", false, passwordType, null);
        } else {
            rowPassword = createTextRow("password", "Password", true, passwordType, null);
        }
        // Has no key; it is required only when registering and is tied to the password row through
        // addRowDependent.
        SimiTextRowComponent rowConfirmPassword = createTextRow(null, "Confirm Password",
                mOpenFor != CustomerFragment.OPEN_FOR_EDIT, passwordType, null);
        rowPassword.addRowDependent(rowConfirmPassword);
        mForm.addRow(rowPassword);
        mForm.addRow(rowConfirmPassword);
    }

    protected SimiTextRowComponent createTextRow(String key, String title, boolean required, int inputType,
                                                 String value) {
        SimiTextRowComponent row = new SimiTextRowComponent();
        row.setKey(key);
        row.setTitle(title);
        row.setRequired(required);
        row.setInputType(inputType);
        row.setValue(value);
        return row;
    }

    @Override
    public void createListener() {
        mOnSaveClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard();
                requestSave();
            }
        };
    }

    protected void requestSave() {
        if (!mForm.validate()) {
            return;
        }
        JSONObject data = mForm.getData();
        final boolean isEdit = mOpenFor == CustomerFragment.OPEN_FOR_EDIT;
        // Picks the password to keep for the next automatic sign-in: the chosen one when
        // registering, and the new one when change_password is 1, else the current one. Example:
        // editing with change_password 1 and new_password x keeps x.
        final String password = !isEdit ? data.optString("password")
                : "1".equals(data.optString("change_password")) ? data.optString("new_password")
                : data.optString("old_password");
        mDelegate.showDialogLoading();
        mModel = new CustomerModel();
        if (isEdit) {
            mModel.setUrlAction("simiconnector/rest/v2/customers/profile");
            // PUT
            mModel.setTypeMethod(2);
        } else {
            mModel.setUrlAction("simiconnector/rest/v2/customers");
            // POST
            mModel.setTypeMethod(1);
        }
        // The whole form data is the body, including change_password and the password fields when
        // editing.
        mModel.setJSONBOdy(data);
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                ProfileEntity profile = (ProfileEntity) collection.getDataWithKey("customer");
                // With no customer in the answer, the loading dialog is dismissed but the page
                // stays open.
                if (profile != null) {
                    // Both modes keep the customer signed in with the password picked above.
                    SignInController.keepSignIn(profile, password);
                    if (isEdit) {
                        PageManager.getInstance().backPreviousFragment();
                    } else {
                        // Back past the sign-in page this one was opened from.
                        PageManager.getInstance().getManager().popBackStack(SignInFragment.class.getName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    public View.OnClickListener getOnSaveClick() {
        return mOnSaveClick;
    }
}
