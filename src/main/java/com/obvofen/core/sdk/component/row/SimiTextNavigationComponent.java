/*
 * A form row that works either as a free-text field or as a tap-to-open list of entities,
 * depending on whether list data is present. createView inflates both layouts, restores earlier
 * typed text, picks the current entity and then lets updateListData hide one of the two modes.
 * Choosing a list item stores it in mCurrentValue, forwards it to the callback, collapses the list
 * and refreshes the shown label. getValue reads from whichever mode is visible, checks required
 * input and shows an error in that mode's style. The list and both keys are read by createView and
 * updateListData, so they should be set before those run.
 */
package com.obvofen.core.sdk.component.row;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.adapter.ItemNavigationCallBack;
import com.obvofen.core.common.adapter.NavigationComponentAdapter;
import com.obvofen.core.sdk.component.callback.TextNavigationCallBack;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;

public class SimiTextNavigationComponent extends SimiRowComponent {

    protected LinearLayout llEditable;
    protected TextInputLayout tilTitleForEditable;
    protected AppCompatEditText edtValueForEditable;

    protected RelativeLayout rltNavigation;
    protected TextView tvTitleForNavigation;
    protected TextView tvContentForNavigation;
    protected RecyclerView rcvNavigation;

    /**
     * Entities offered in navigation mode; when null or empty the row falls back to the text
     * field.
     */
    protected ArrayList<SimiEntity> mListData;
    /**
     * Entity key whose value is both shown as the label and compared against mValue to find a
     * match.
     */
    protected String mKeyForDisplay;
    /**
     * Entity key whose value getValue returns in navigation mode.
     */
    protected String mKeyForParam;
    protected TextNavigationCallBack mCallBack;
    protected NavigationComponentAdapter mAdapter;
    /**
     * Last non-empty text typed, re-applied to the field when the view is created again.
     */
    protected String mResumeValue;
    /**
     * Selected entity; createView and getSelectedPosition may fill it from mValue.
     */
    protected SimiEntity mCurrentValue;

    public SimiTextNavigationComponent() {
        mType = TYPE_ROW.TEXT_NAVIGATION;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_text_navigation, null);
        llEditable = (LinearLayout) rootView.findViewById(R.id.ll_editable);
        tilTitleForEditable = (TextInputLayout) rootView.findViewById(R.id.til_title);
        edtValueForEditable = (AppCompatEditText) rootView.findViewById(R.id.edt_value);
        // mValue is expected to hold a String here.
        if(mValue != null) {
            edtValueForEditable.setText((String) mValue);
        }
        edtValueForEditable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Only non-empty text replaces mResumeValue, so clearing the field keeps the
                // previous text, while notifyDataChanged still fires for every edit, empty ones
                // included.
                if(Utils.validateString(value)) {
                    mResumeValue = value;
                }
                notifyDataChanged();
            }
        });
        // The listener is already attached, so this setText also runs afterTextChanged and
        // notifies, and it overrides the text taken from mValue.
        if (Utils.validateString(mResumeValue)) {
            edtValueForEditable.setText(mResumeValue);
        }
        Utils.customNormalFont(edtValueForEditable);
        Utils.customNormalFont(tilTitleForEditable);

        rltNavigation = (RelativeLayout) rootView.findViewById(R.id.rlt_navigation);
        // A tap only opens the list; it is closed again when an item is chosen.
        rltNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycleView(true);
            }
        });
        tvTitleForNavigation = (TextView) rootView.findViewById(R.id.tv_title_navigation);
        tvContentForNavigation = (TextView) rootView.findViewById(R.id.tv_content);
        rcvNavigation = (RecyclerView) rootView.findViewById(R.id.rcv_navigation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvNavigation.setLayoutManager(layoutManager);

        // The translated title is stored back into mTitle so showErrorForNavigation restores the
        // translated text after an error.
        if (Utils.validateString(mTitle)) {
            mTitle = SimiTranslator.getInstance().translate(mTitle);
            tilTitleForEditable.setHint(mTitle);
            tvTitleForNavigation.setText(mTitle);
        }

        // A chosen entity stays; else the one matching the value, else the first of the list.
        if(mCurrentValue == null) {
            mCurrentValue = getCurrentEntityFromValue();
        }
        if(mCurrentValue == null) {
            if(mListData != null && mListData.size() > 0) {
                mCurrentValue = mListData.get(0);
            }
        }
        showValueForNavigation();
        updateListData();
        return rootView;
    }

    /**
     * A non-empty list switches to navigation mode. The adapter is built once; later calls swap in
     * the current list and re-highlight the matching item, for example current label "B" in [A, B,
     * C] gives position 1.
     */
    public void updateListData() {
        if (mListData != null && mListData.size() > 0) {
            enableEditable(false);
            if (mAdapter == null) {
                // Computed before the adapter exists, because it may also fill mCurrentValue from
                // mValue.
                int position = getSelectedPosition();
                mAdapter = new NavigationComponentAdapter(mListData, mKeyForDisplay);
                mAdapter.setSelectedPosition(position);
                mAdapter.setCallBack(new ItemNavigationCallBack() {
                    @Override
                    public void selectValue(SimiEntity entity) {
                        mCurrentValue = entity;
                        if(mCallBack != null) {
                            mCallBack.selectValue(mCurrentValue);
                        }
                        showRecycleView(false);
                        showValueForNavigation();
                    }
                });
                rcvNavigation.setAdapter(mAdapter);
            } else {
                mAdapter.setListData(mListData);
                int position = getSelectedPosition();
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            enableEditable(true);
        }
    }

    /**
     * An empty label, missing entity or unset key leaves the previous text in place.
     */
    protected void showValueForNavigation() {
        if(mCurrentValue != null && Utils.validateString(mKeyForDisplay)) {
            String label = mCurrentValue.getData(mKeyForDisplay);
            if(Utils.validateString(label)) {
                tvContentForNavigation.setText(label);
            }
        }
    }

    protected void showRecycleView(boolean is_show) {
        if(is_show) {
            rcvNavigation.setVisibility(View.VISIBLE);
        } else {
            rcvNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the current entity's index by comparing display labels, not object identity; the first
     * equal label wins. Returns 0 when there is no current entity, no display key, no label or no
     * match, so the first item is highlighted by default.
     */
    protected int getSelectedPosition() {
        if(mCurrentValue == null) {
            mCurrentValue = getCurrentEntityFromValue();
            if(mCurrentValue == null) {
                return 0;
            }
        }
        if(Utils.validateString(mKeyForDisplay)) {
            String currentLabel = mCurrentValue.getData(mKeyForDisplay);
            if(Utils.validateString(currentLabel)) {
                if(mListData != null && mListData.size() > 0) {
                    for (int i = 0; i < mListData.size(); i++) {
                        SimiEntity entity = mListData.get(i);
                        String label = entity.getData(mKeyForDisplay);
                        if(Utils.validateString(label) && label.equals(currentLabel)) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Looks up the entity whose display label equals mValue; returns the first match, or null when
     * mValue is null, the display key is empty, the list is empty or nothing matches.
     */
    protected SimiEntity getCurrentEntityFromValue()  {
        if(mValue != null && Utils.validateString(mKeyForDisplay)) {
            String value = (String) mValue;
            if(mListData != null && mListData.size() > 0) {
                for (int i = 0; i < mListData.size(); i++) {
                    SimiEntity entity = mListData.get(i);
                    String label = entity.getData(mKeyForDisplay);
                    if(Utils.validateString(label) && label.equals(value)) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exactly one of the two layouts is visible afterwards, and getValue uses that visibility to
     * decide which mode to read.
     */
    public void enableEditable(boolean is_enable) {
        if (is_enable) {
            llEditable.setVisibility(View.VISIBLE);
            rltNavigation.setVisibility(View.GONE);
        } else {
            llEditable.setVisibility(View.GONE);
            rltNavigation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In text mode, a required empty field shows an error and returns null; otherwise the text is
     * saved into mValue and returned. In navigation mode, the current entity's value under the
     * param key is returned, checked the same way when required.
     */
    @Override
    public Object getValue() {
        if(llEditable.getVisibility() == View.VISIBLE) {
            String value = edtValueForEditable.getText().toString();
            if(isRequired && value.equals("")) {
                String warning = getWarningMessage();
                showErrorForEditable(warning);
                return null;
            }
            showErrorForEditable(null);
            mValue = value;
            return value;
        } else if(mCurrentValue != null && Utils.validateString(mKeyForParam)) {
            String value = mCurrentValue.getData(mKeyForParam);
            if(isRequired() && !Utils.validateString(value)) {
                String warning = getWarningMessage();
                showErrorForNavigation(warning);
                return null;
            }
            return value;
        }
        // Reached in navigation mode when there is no current entity or no param key, and shows
        // the warning whether or not the row is required.
        String warning = getWarningMessage();
        showErrorForNavigation(warning);
        return null;
    }

    /**
     * A non-empty warning is translated, shown under the field, and focus plus the soft keyboard
     * move to the field; null or empty clears the error.
     */
    protected void showErrorForEditable(String warning) {
        if(Utils.validateString(warning)) {
            String translatedWarning = SimiTranslator.getInstance().translate(warning);
            tilTitleForEditable.setError(translatedWarning);
            tilTitleForEditable.setErrorEnabled(true);
            edtValueForEditable.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtValueForEditable, InputMethodManager.SHOW_IMPLICIT);
        } else {
            tilTitleForEditable.setErrorEnabled(false);
        }
    }

    /**
     * A non-empty warning replaces the title in red, untranslated; null or empty restores the
     * title in the theme's content color, but only when mTitle is non-empty.
     */
    protected void showErrorForNavigation(String warning) {
        if(Utils.validateString(warning)) {
            tvTitleForNavigation.setTextColor(Color.RED);
            tvTitleForNavigation.setText(warning);
        } else {
            if(Utils.validateString(mTitle)) {
                tvTitleForNavigation.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
                tvTitleForNavigation.setText(mTitle);
            }
        }
    }

    public void setCallBack(TextNavigationCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The list is kept by reference and not copied; call updateListData to refresh a view that
     * already exists.
     */
    public void setListData(ArrayList<SimiEntity> listData) {
        mListData = listData;
    }

    public void setKeyForDisplay(String keyForDisplay) {
        mKeyForDisplay = keyForDisplay;
    }

    public void setKeyForParam(String keyForParam) {
        mKeyForParam = keyForParam;
    }

}
