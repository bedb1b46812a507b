/*
 * Backs a country picker row on a text navigation component that shows "country_name" and submits
 * under "country". Callers feed it countries through setListCountries, which hands them to the
 * parent as generic list data. getValue then reads either the typed text, when the editable layout
 * is shown, or the current selection, and reports a required-field warning when nothing was given.
 */
package com.obvofen.core.base.component;

import android.view.View;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.entity.AllowedCountryEntity;
import com.obvofen.core.sdk.component.row.SimiTextNavigationComponent;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class SimiCountryComponent extends SimiTextNavigationComponent {

    protected ArrayList<AllowedCountryEntity> mListCountries;

    public SimiCountryComponent() {
        super();
        this.setKeyForDisplay("country_name");
        this.setKeyForParam("country");
    }

    /**
     * The list is kept as given, and its entries are copied in order into a new list of the base
     * type for setListData; a null or empty list yields an empty list.
     */
    public void setListCountries(ArrayList<AllowedCountryEntity> listCountries) {
        this.mListCountries = listCountries;

        ArrayList<SimiEntity> arrEntity = new ArrayList<SimiEntity>();

        if (this.mListCountries != null && this.mListCountries.size() > 0) {
            for (int i = 0; i < this.mListCountries.size(); i++) {
                SimiEntity entity = this.mListCountries.get(i);
                arrEntity.add(entity);
            }
        }

        this.setListData(arrEntity);
    }

    @Override
    public Object getValue() {
        Object objValue = null;
        // Visibility of the editable layout picks the mode, so a visible text box wins over any
        // selection made earlier.
        if (this.llEditable.getVisibility() == View.VISIBLE) {
            String value = this.edtValueForEditable.getText().toString();
            objValue = value;
            // An empty string with isRequired returns null and shows "<title> is required.", or
            // "This field is required." when the title is blank; otherwise the error is cleared
            // and the text stored in mValue.
            if (this.isRequired && value.equals("")) {
                String warningText = "This field";
                if (Utils.validateString(mTitle)) {
                    warningText = mTitle;
                }
                String warning = warningText + " is required.";
                this.showErrorForEditable(warning);
                objValue = null;
            } else {
                this.showErrorForEditable(null);
                this.mValue = objValue;
            }
        } else {
            // Without a selection this branch returns null, with an error only when isRequired is
            // set, as the editable branch does.
            if (this.mCurrentValue != null) {
                HashMap<String, String> hmValue = new HashMap<String, String>();
                // The selection's "country" value is returned under "country_id", and blank values
                // are left out, so the map can be empty yet still non-null.
                String code = this.mCurrentValue.getData("country");
                if (Utils.validateString(code)) {
                    hmValue.put("country_id", code);
                }

                String name = this.mCurrentValue.getData("country_name");
                if (Utils.validateString(name)) {
                    hmValue.put("country_name", name);
                }

                objValue = hmValue;
            } else if (this.isRequired) {
                String warningText = "This field";
                if (Utils.validateString(mTitle)) {
                    warningText = mTitle;
                }
                String warning = warningText + " is required.";
                this.showErrorForNavigation(warning);
                objValue = null;
            }
        }
        return objValue;
    }

}
