package com.obvofen.core.sdk.component.row;

import android.view.View;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.form.SimiForm;

import java.util.ArrayList;

/**
 * One row of a form: a title, a value under a key, and whether it must be filled. Its view is
 * built in three steps: initView, initHeader and initBody. Rows may depend on others: when a
 * row's value changes, its dependents update from it, and on validation they confirm it.
 */
public class SimiRowComponent extends SimiComponent {

    public enum TYPE_ROW {
        TEXT, NAVIGATION, TEXT_NAVIGATION, PARENT
    }

    protected TYPE_ROW mType;
    protected String mTitle;
    protected String mKey;
    protected Object mValue;
    protected String mSuggestValue;
    protected boolean isRequired;
    protected SimiForm mForm;
    protected ArrayList<SimiRowComponent> mListRowDependent;
    protected ArrayList<String> mListIDRowDependents;

    @Override
    public View createView() {
        initView();
        initHeader();
        initBody();
        // Rows share their views' ids, so one row's saved text would come back into all: each keeps its own.
        rootView.setSaveFromParentEnabled(false);
        return rootView;
    }

    protected void initView() {
    }

    protected void initHeader() {
    }

    protected void initBody() {
    }

    /**
     * Shows the value again after setValue.
     */
    public void updateView() {
    }

    /**
     * Called on a dependent row when the row it depends on has a new value.
     */
    public void updateDataWithSource(SimiRowComponent source) {
    }

    /**
     * Called on a dependent row when the form validates the row it depends on; false stops the
     * validation.
     */
    public boolean confirmDataWithRow(SimiRowComponent source) {
        return true;
    }

    @Override
    public boolean isCompleteRequired() {
        return !isRequired || getValue() != null;
    }

    protected void notifyDataChanged() {
        if (mForm != null) {
            mForm.rowChangedData(this);
        }
    }

    protected String getWarningMessage() {
        return (Utils.validateString(mTitle) ? mTitle : "This field") + " is required.";
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSuggestValue(String suggestValue) {
        mSuggestValue = suggestValue;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setForm(SimiForm form) {
        mForm = form;
    }

    public ArrayList<SimiRowComponent> getListRowDependent() {
        return mListRowDependent;
    }

    public void addRowDependent(SimiRowComponent row) {
        if (mListRowDependent == null) {
            mListRowDependent = new ArrayList<>();
        }
        mListRowDependent.add(row);
    }

    public ArrayList<String> getListIDRowDependents() {
        return mListIDRowDependents;
    }
}
