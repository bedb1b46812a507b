/*
 * Row with an optional translated header and a checkbox whose translated label comes from
 * mSuggestValue. The layout inflated in initView supplies the views that initHeader and initBody
 * look up, so initView must run first. Its value is the string "1" when checked and "0" otherwise.
 */
package com.obvofen.core.sdk.component.row;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;

public class SimiSelectRowComponent extends SimiRowComponent {

    protected TextView tvHeader;

    protected CheckBox cbSelect;
    /**
     * Initial checked state, applied only when initBody runs; false leaves the checkbox as the
     * layout defines it.
     */
    protected boolean isChecked;
    protected TextView tvWarning;

    public SimiSelectRowComponent() {
        super();
        this.isChecked = false;
    }

    @Override
    protected void initView() {
        rootView = mInflater.inflate(R.layout.core_component_select, null);
    }

    @Override
    protected void initHeader() {
        tvHeader = (TextView) rootView.findViewById(R.id.tv_header);
        // Without a valid title the header view is hidden rather than shown empty.
        if (Utils.validateString(mTitle)) {
            tvHeader.setText(SimiTranslator.getInstance().translate(mTitle));
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initBody() {
        cbSelect = (CheckBox) rootView.findViewById(R.id.cb_select);
        if (Utils.validateString(mSuggestValue)) {
            cbSelect.setText(SimiTranslator.getInstance().translate(mSuggestValue));
        }
        if (isChecked) {
            cbSelect.setChecked(isChecked);
        }
        tvWarning = (TextView) rootView.findViewById(R.id.tv_warning);
    }

    @Override
    public Object getValue() {
        // Reads the live checkbox, so it reflects user changes and ignores isChecked once the view
        // is built; requires initBody to have run.
        return (cbSelect.isChecked()) ? "1" : "0";
    }

    /**
     * Has no effect on a checkbox already created, since only initBody copies the flag.
     */
    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
    }
}
