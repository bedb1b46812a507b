/*
 * A form row with two modes, switched by isEditable. In the first, a tappable line shows the
 * title, the value and an arrow. In the second, a text field takes the value. initBody wires both
 * the tap and the text watcher, then applies the current mode, so a mode set before the view
 * existed still takes effect. updateView writes mValue into whichever widget is active. getValue
 * checks that a required value is present and shows the warning in the field or in the title.
 * Switching mode always clears the value.
 */
package com.obvofen.core.sdk.component.row;

import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.component.callback.NavigationRowCallBack;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

/**
 * Row showing its title and value with an arrow; a tap calls its NavigationRowCallBack, which
 * opens where the value is chosen. Once editable, the value is typed in a text field instead.
 */
public class SimiNavigationRowComponent extends SimiRowComponent {

    protected RelativeLayout rltNavigation;
    protected TextView tvTitle;
    protected TextView tvValue;
    protected TextInputLayout tilValue;
    protected AppCompatEditText edtValue;
    protected boolean isEditable;
    protected NavigationRowCallBack mCallBack;

    public SimiNavigationRowComponent() {
        super();
        mType = TYPE_ROW.NAVIGATION;
    }

    @Override
    protected void initView() {
        rootView = mInflater.inflate(R.layout.core_component_navigation_row, null);
        rltNavigation = (RelativeLayout) rootView.findViewById(R.id.rlt_navigation);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvValue = (TextView) rootView.findViewById(R.id.tv_value);
        tilValue = (TextInputLayout) rootView.findViewById(R.id.til_value);
        edtValue = (AppCompatEditText) rootView.findViewById(R.id.edt_value);
    }

    @Override
    protected void initHeader() {
        if (Utils.validateString(mTitle)) {
            String title = SimiTranslator.getInstance().translate(mTitle);
            tvTitle.setText(title);
            // The title is also the text field's hint, so the label reads the same in either mode.
            tilValue.setHint(title);
        }
        // Colour and font are set on every call, which lets getValue restore the normal title
        // after showing the warning in red.
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        Utils.customNormalFont(tvTitle);
    }

    @Override
    protected void initBody() {
        ImageView ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        // The arrow points in the reading direction: left for a right-to-left store view, right
        // otherwise.
        ivArrow.setImageDrawable(AppConfigThemeEntity.getInstance().getIcon(
                StoreViewBaseEntity.getInstance().isRTL() ? R.drawable.ic_arrow_left : R.drawable.ic_arrow_right));
        tvValue.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        rltNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, a tap does nothing.
                if (mCallBack != null) {
                    mCallBack.onNavigate();
                }
            }
        });
        edtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by updateView also arrives here. In edit mode, mValue then takes the
                // shown text and the form is notified.
                if (isEditable) {
                    mValue = s.toString();
                    notifyDataChanged();
                }
            }
        });
        // showEditable skips its work while rootView is null, so the mode chosen earlier is
        // applied here.
        showEditable(isEditable);
        updateView();
    }

    /**
     * Shows the value set last.
     */
    @Override
    public void updateView() {
        if (rootView == null) {
            return;
        }
        // A null value shows as empty text, and a non-string value goes through String.valueOf, so
        // 5 shows as "5".
        String value = mValue != null ? String.valueOf(mValue) : "";
        if (isEditable) {
            edtValue.setText(value);
        } else {
            tvValue.setText(value);
        }
    }

    /**
     * The value is typed from now on, starting empty.
     */
    public void enableEdit() {
        isEditable = true;
        mValue = null;
        showEditable(true);
        updateView();
    }

    /**
     * The value is chosen again through the callback, starting empty.
     */
    public void disableEdit() {
        isEditable = false;
        mValue = null;
        showEditable(false);
        updateView();
    }

    protected void showEditable(boolean editable) {
        if (rootView != null) {
            // Exactly one of the two parts is visible at a time.
            rltNavigation.setVisibility(editable ? View.GONE : View.VISIBLE);
            tilValue.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The value, or null (with the warning shown) when a required row has none.
     */
    @Override
    public Object getValue() {
        String value = mValue != null ? String.valueOf(mValue) : null;
        // For example, a required row holding "" counts as missing and returns null, while an
        // optional row returns "". Since isCompleteRequired calls this method, checking
        // completeness also shows the warning.
        boolean missing = isRequired && !Utils.validateString(value);
        if (rootView != null) {
            if (isEditable) {
                tilValue.setErrorEnabled(missing);
                if (missing) {
                    tilValue.setError(SimiTranslator.getInstance().translate(getWarningMessage()));
                }
            } else if (missing) {
                // Navigation mode has no error field, so the title itself turns red and shows the
                // warning.
                tvTitle.setTextColor(Color.RED);
                tvTitle.setText(SimiTranslator.getInstance().translate(getWarningMessage()));
            } else {
                // A valid value puts the normal title and its colour back.
                initHeader();
            }
        }
        return missing ? null : value;
    }

    public void setCallBack(NavigationRowCallBack callBack) {
        mCallBack = callBack;
    }
}
