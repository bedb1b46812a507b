package com.obvofen.core.sdk.component.row;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;

/**
 * Row with one text field, its title as the hint. The text typed is the row's value; a required
 * row left empty shows its warning.
 */
public class SimiTextRowComponent extends SimiRowComponent {

    protected TextInputLayout tilValue;
    protected AppCompatEditText edtValue;
    protected int mInputType = InputType.TYPE_CLASS_TEXT;

    public SimiTextRowComponent() {
        super();
        mType = TYPE_ROW.TEXT;
    }

    @Override
    protected void initView() {
        rootView = mInflater.inflate(R.layout.core_component_text_row, null);
        tilValue = (TextInputLayout) rootView.findViewById(R.id.til_value);
        edtValue = (AppCompatEditText) rootView.findViewById(R.id.edt_value);
    }

    @Override
    protected void initHeader() {
        if (Utils.validateString(mTitle)) {
            tilValue.setHint(SimiTranslator.getInstance().translate(mTitle));
        }
        Utils.customNormalFont(tilValue);
    }

    @Override
    protected void initBody() {
        edtValue.setInputType(mInputType);
        Utils.customNormalFont(edtValue);
        if (mValue != null) {
            edtValue.setText(String.valueOf(mValue));
        }
        // The value follows the text, so a view made again shows what was typed.
        edtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mValue = s.toString();
                notifyDataChanged();
            }
        });
    }

    /**
     * The text, or null (with the warning shown) when a required row is empty.
     */
    @Override
    public Object getValue() {
        String value = edtValue != null ? edtValue.getText().toString() : (String) mValue;
        if (isRequired && !Utils.validateString(value)) {
            showError(getWarningMessage());
            return null;
        }
        showError(null);
        return value;
    }

    /**
     * A dependent row (a confirmation) must hold the same text as the row it depends on.
     */
    @Override
    public boolean confirmDataWithRow(SimiRowComponent source) {
        Object value = getValue();
        Object sourceValue = source.getValue();
        if (value != null && !value.equals(sourceValue)) {
            showError(SimiTranslator.getInstance().translate(mTitle) + " "
                    + SimiTranslator.getInstance().translate("does not match"));
            return false;
        }
        return value != null || !isRequired;
    }

    /**
     * Shows the message under the field, or clears it for an empty one.
     */
    public void showError(String message) {
        if (tilValue == null) {
            return;
        }
        if (Utils.validateString(message)) {
            tilValue.setErrorEnabled(true);
            tilValue.setError(SimiTranslator.getInstance().translate(message));
            edtValue.requestFocus();
        } else {
            tilValue.setErrorEnabled(false);
        }
    }

    /**
     * Puts the text in the field.
     */
    public void changeValue(String value) {
        if (edtValue != null) {
            edtValue.setText(value);
        } else {
            mValue = value;
        }
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }
}
