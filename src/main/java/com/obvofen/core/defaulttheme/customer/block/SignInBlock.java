/*
 * Builds the sign-in page. initView creates a SimiForm with two required rows, email and password,
 * adds its view to ll_form and themes the buttons and the link. setListener takes all three clicks
 * from the SignInController. getEmailAndPassword, the SignInDelegate method, reads the form only
 * after it validates, so initView must have run before that method is called.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.customer.controller.SignInController;
import com.obvofen.core.defaulttheme.customer.delegate.SignInDelegate;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The sign-in page: email and password, the sign-in button, the link to the forgot-password page
 * and the button to create an account.
 */
public class SignInBlock extends SimiBlock implements SignInDelegate {

    /**
     * Kept as a field because getEmailAndPassword validates and reads this same form later.
     */
    protected SimiForm mForm;
    protected SimiButton btSignIn;
    protected SimiButton btCreateAccount;
    protected TextView tvForgotPassword;

    public SignInBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_sign_in, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());

        // The row keys "email" and "password" are the keys getEmailAndPassword reads from the
        // form's JSON, so they must change together.
        SimiTextRowComponent rowEmail = new SimiTextRowComponent();
        rowEmail.setKey("email");
        rowEmail.setTitle("Email");
        rowEmail.setRequired(true);
        rowEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        SimiTextRowComponent rowPassword = new SimiTextRowComponent();
        rowPassword.setKey("password");
        rowPassword.setTitle("Password");
        rowPassword.setRequired(true);
        // The password variation masks the typed characters.
        rowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mForm = new SimiForm();
        mForm.addRow(rowEmail);
        mForm.addRow(rowPassword);
        ((LinearLayout) mView.findViewById(R.id.ll_form)).addView(mForm.createView());

        btSignIn = (SimiButton) mView.findViewById(R.id.bt_sign_in);
        btSignIn.setText(SimiTranslator.getInstance().translate("Sign In"));
        btSignIn.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btSignIn.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());

        tvForgotPassword = (TextView) mView.findViewById(R.id.tv_forgot_password);
        // The question mark is appended after translation, so the translation key is just "Forgot
        // password".
        tvForgotPassword.setText(SimiTranslator.getInstance().translate("Forgot password") + "?");
        tvForgotPassword.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());

        btCreateAccount = (SimiButton) mView.findViewById(R.id.bt_create_account);
        btCreateAccount.setText(SimiTranslator.getInstance().translate("Create an Account"));
        btCreateAccount.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btCreateAccount.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    @Override
    public void setListener() {
        // A single cast serves all three listeners; mController must already be a SignInController
        // at this point.
        SignInController controller = (SignInController) mController;
        btSignIn.setOnClickListener(controller.getOnSignInClick());
        tvForgotPassword.setOnClickListener(controller.getOnForgotPasswordClick());
        btCreateAccount.setOnClickListener(controller.getOnCreateAccountClick());
    }

    @Override
    public String[] getEmailAndPassword() {
        // A form that fails validation returns null rather than partial values, so callers must
        // check for null before indexing.
        if (!mForm.validate()) {
            return null;
        }
        JSONObject data = mForm.getData();
        // Index 0 holds the trimmed email and index 1 the password exactly as typed, so spaces in
        // the password count. optString gives "" for a missing key, so neither entry is null.
        return new String[]{data.optString("email").trim(), data.optString("password")};
    }
}
