/*
 * Builds the forgot-password page by hand. It adds a themed note, a single required email row
 * created here rather than through a form, and a themed send button whose click comes from the
 * ForgetPasswordController. getEmail, the ForgetPassworDelegate method, returns the address as
 * typed, with surrounding spaces trimmed.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.customer.controller.ForgetPasswordController;
import com.obvofen.core.defaulttheme.customer.delegate.ForgetPassworDelegate;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The forgot-password page: the customer's email and the button that sends it.
 */
public class ForgetPasswordBlock extends SimiBlock implements ForgetPassworDelegate {

    protected SimiTextRowComponent rowEmail;
    protected SimiButton btSend;

    public ForgetPasswordBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_forget_password, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        TextView tvNote = (TextView) mView.findViewById(R.id.tv_note);
        tvNote.setText(SimiTranslator.getInstance().translate("Enter your email to receive a new password"));
        tvNote.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        // The row is kept in a field because getEmail reads its value later. Its view is added to
        // ll_form once, when initView runs.
        rowEmail = new SimiTextRowComponent();
        rowEmail.setKey("email");
        rowEmail.setTitle("Email");
        rowEmail.setRequired(true);
        rowEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ((LinearLayout) mView.findViewById(R.id.ll_form)).addView(rowEmail.createView());

        btSend = (SimiButton) mView.findViewById(R.id.bt_send);
        btSend.setText(SimiTranslator.getInstance().translate("Reset my password"));
        btSend.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btSend.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    @Override
    public void setListener() {
        // mController must already be a ForgetPasswordController when setListener runs; otherwise
        // the cast throws.
        btSend.setOnClickListener(((ForgetPasswordController) mController).getOnSendClick());
    }

    @Override
    public String getEmail() {
        // The cast requires the row's value to be a String or null.
        String email = (String) rowEmail.getValue();
        return email != null ? email.trim() : null;
    }
}
