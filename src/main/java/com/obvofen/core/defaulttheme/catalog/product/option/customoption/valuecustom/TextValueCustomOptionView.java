/*
 * Shows a text field for a text value and copies every edit into the value entity. The field gets
 * the stored text before the watcher is added, so restoring it is not an edit. After that each
 * edit calls onUpdateText, which stores the text and, when the field passes between empty and
 * filled, flips the chosen flag and tells the delegate and callback.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

/**
 * Text field of a text custom option. The value counts as chosen, and its price as added, while
 * the field holds some text.
 */
public class TextValueCustomOptionView extends ValueCustomOptionView {

    public TextValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                     LeaderOptionDelegate delegate) {
        super(valueEntity, context, delegate);
    }

    @Override
    public View createView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.core_value_text_option_layout, null, false);
        EditText etValue = (EditText) mView.findViewById(R.id.et_value);
        etValue.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        etValue.setHint(SimiTranslator.getInstance().translate("Enter text"));
        String text = mValueOptionEntity.getText();
        // Stored text that validateString rejects leaves the field empty with its hint showing.
        if (Utils.validateString(text)) {
            etValue.setText(text);
        }

        TextView tvPrice = (TextView) mView.findViewById(R.id.tv_price);
        String price = getPrice();
        if (Utils.validateString(price)) {
            // The price text is parsed as HTML.
            tvPrice.setText(Html.fromHtml(price));
        }

        // Added after setText, so the restored text does not run onUpdateText and report a
        // selection again.
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each typed or deleted character passes through
                // onUpdateText.
                onUpdateText(s.toString());
            }
        });
        return mView;
    }

    protected void onUpdateText(String text) {
        // The text is stored on every edit, even when the chosen state stays, so the entity always
        // holds what the field shows.
        mValueOptionEntity.setText(text);
        boolean hasText = Utils.validateString(text);
        // Only a change between empty and filled moves the price.
        if (hasText != mValueOptionEntity.isChecked()) {
            // Typing "a" into an empty field reports true once; typing "b" next reports nothing;
            // deleting both characters reports false once.
            isChecked = hasText;
            mValueOptionEntity.setChecked(hasText);
            mDelegate.updateValueSelected(mValueOptionEntity.getId(), hasText);
            if (mCallBack != null) {
                mCallBack.updateValueCustomOption(mValueOptionEntity, hasText);
            }
        }
    }
}
