/*
 * Builds a vertical Android form from row components, then checks and collects their input. Rows
 * go in through addRow, each wrapped in a MenuRowItem, and any row with a non-empty ID is also
 * indexed in mIDRows. createView and onResume sort the rows and inflate each one into llForm.
 * validate and getData walk the same sorted list, and updateValueForRow pushes a new value to a
 * row and then to the rows that depend on it. The form holds one JSONObject, mData, which getData
 * fills and setOriginData can replace.
 */
package com.obvofen.core.sdk.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.component.callback.RowChangeCallBack;
import com.obvofen.core.sdk.component.row.SimiRowComponent;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimiForm {

	protected LinearLayout llForm;
	protected Context mContext;
	private final int DEFAULT_MARGIN_ROW = Utils.toPixel(8);
	protected int mMarginRow = DEFAULT_MARGIN_ROW;
	protected ArrayList<MenuRowItem> mListRows;
	protected RowChangeCallBack mChangedCallBack;
	/**
	 * Indexes rows by their non-empty component ID for dependency lookups; a second row with the
	 * same ID replaces the first here, but both stay in mListRows.
	 */
	protected HashMap<String, SimiRowComponent> mIDRows;
	/**
	 * Output object that getData writes into; when seeded through setOriginData, keys that no row
	 * writes keep their original values.
	 */
	protected JSONObject mData;

	public SimiForm() {
		// If no activity is current, mContext is null, so initView leaves llForm null and both
		// createView and onResume return null.
		mContext = SimiManager.getInstance().getCurrentActivity();
		mIDRows = new HashMap<>();
		initView();
	}

	protected void initView() {
		if (mContext != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			// Inflated with no parent so that llForm can be attached by whoever calls createView
			// or onResume.
			View viewInflater = layoutInflater.inflate(R.layout.core_form, null);
			llForm = (LinearLayout) viewInflater.findViewById(R.id.ll_form);
		}
	}

	public View createView() {
		if (llForm != null && mListRows != null && mListRows.size() > 0) {
			// Orders the rows by MenuRowItem's own comparison, which addRow(position, row)
			// supplies with a position.
			Collections.sort(mListRows);
            for (int i = 0; i < mListRows.size(); i++) {
                SimiRowComponent rowComponent = (SimiRowComponent) mListRows.get(i).getComponent();
                View row = rowComponent.createView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row, the first included, gets this top gap; by default that is
                // Utils.toPixel(8).
                layoutParams.topMargin = mMarginRow;
                llForm.addView(row, layoutParams);
            }
			return llForm;
		}
		return null;
	}

    public View onResume() {
        if (llForm != null) {
            // Clears the old rows and detaches the form from its previous parent, so the caller
            // can attach the returned view again.
            llForm.removeAllViewsInLayout();
            if (llForm.getParent() != null) {
                ((ViewGroup)llForm.getParent()).removeView(llForm);
            }
            if (mListRows != null && mListRows.size() > 0) {
                Collections.sort(mListRows);
                for (int i = 0; i < mListRows.size(); i++) {
                    SimiRowComponent rowComponent = (SimiRowComponent) mListRows.get(i).getComponent();
                    View row = rowComponent.createView();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = mMarginRow;
                    // A row's createView may return a view that is still attached elsewhere;
                    // Android's addView throws if the child already has a parent, so it is
                    // detached first.
                    if (row.getParent() != null) {
                        ((ViewGroup)row.getParent()).removeView(row);
                    }
                    llForm.addView(row, layoutParams);
                }
                return llForm;
            }
            return llForm;
        }
        return null;
    }

	public boolean validate() {
		if (mListRows != null && mListRows.size() > 0) {
			for (int i = 0; i < mListRows.size(); i++) {
				SimiRowComponent rowComponent = (SimiRowComponent) mListRows
						.get(i).getComponent();
				if (rowComponent.isRequired()) {
					// Checks stop at the first failing row, and false is returned without checking
					// the rows after it.
					if (!rowComponent.isCompleteRequired()) {
						return false;
					}
				}
				String key = rowComponent.getKey();
				Object value = rowComponent.getValue();
				if (value instanceof String) {
					// The email format check applies only to required rows whose key contains
					// "email" and whose value is a String.
					if (Utils.validateString(key) && key.contains("email")) {
						if (rowComponent.isRequired()) {
							if (!Utils.validateEmail((String) value)) {
								String validateMessage = SimiTranslator.getInstance().translate(
										"Invalid email address");
								((SimiTextRowComponent) rowComponent)
										.showError(validateMessage);
								return false;
							}
						}
					}
				}
				// Each dependent row held directly by this row must accept this row's data.
				ArrayList<SimiRowComponent> listRowDependents = rowComponent
						.getListRowDependent();
				if (listRowDependents != null && listRowDependents.size() > 0) {
					for (int j = 0; j < listRowDependents.size(); j++) {
						boolean check = listRowDependents.get(j)
								.confirmDataWithRow(rowComponent);
						if (!check) {
							return false;
						}
					}
				}
				ArrayList<String> listIDs = rowComponent.getListIDRowDependents();
				if (listIDs != null && listIDs.size() > 0){
                    for (int j = 0; j < listIDs.size(); j++){
                        String id = listIDs.get(j);
                        // Dependents named by ID are looked up in mIDRows; an ID with no
                        // registered row is skipped rather than treated as a failure.
                        if (Utils.validateString(id) && mIDRows.containsKey(id)){
                            SimiRowComponent rowDependent = mIDRows.get(id);
                            if (rowDependent != null){
                                boolean check = rowDependent
                                        .confirmDataWithRow(rowComponent);
                                if (!check) {
                                    return false;
                                }
                            }
                        }
                    }
                }
			}
		}

		return true;
	}

	public JSONObject getData() {
		// Created lazily, so rows write into any object set earlier through setOriginData.
		if (mData == null) {
			mData = new JSONObject();
		}
		if (mListRows != null && mListRows.size() > 0) {
			for (int i = 0; i < mListRows.size(); i++) {
				SimiRowComponent rowComponent = (SimiRowComponent) mListRows
						.get(i).getComponent();
                String key = rowComponent.getKey();
                Object value = rowComponent.getValue();
                if (rowComponent.isRequired()) {
                    // A required row with a null value makes the whole result null, which callers
                    // can read as incomplete input.
                    if (value == null) {
                        return null;
                    }
                }
                try {
                    // Rows with an empty key or a null value are left out, so existing keys in
                    // mData are not overwritten with null.
                    if (Utils.validateString(key) && value != null) {
                        mData.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
			return mData;
		}
		return null;
	}

	public JSONObject getOriginData() {
		return mData;
	}

	public void setOriginData(JSONObject data) {
		mData = data;
	}

	/**
	 * Forwards a row change to the registered callback, if one is set.
	 */
	public void rowChangedData(SimiRowComponent row) {
		if(mChangedCallBack != null){
			mChangedCallBack.onChanged(row);
		}
	}

	public void addRow(SimiRowComponent row) {
		if (mListRows == null) {
			mListRows = new ArrayList<>();
		}
		// Gives the row a back-reference to this form.
		row.setForm(this);
		mListRows.add(new MenuRowItem(row));
        String id_component = row.getIDComponent();
        if (Utils.validateString(id_component)){
            mIDRows.put(id_component, row);
        }
	}

	public void addRow(int position, SimiRowComponent row) {
		if (mListRows == null) {
			mListRows = new ArrayList<>();
		}
		row.setForm(this);
		// The position is stored in the MenuRowItem and used by the sort in createView and
		// onResume, not as an index into the list.
		mListRows.add(new MenuRowItem(row, position));
        String id_component = row.getIDComponent();
        if (Utils.validateString(id_component)){
            mIDRows.put(id_component, row);
        }
	}

	public int getSize() {
		return mListRows != null ? mListRows.size() : 0;
	}
	
	public void removeRowByID(String idRow){
		// Only IDs present in mIDRows are removed, so rows without an ID can't be removed this
		// way.
		if (!Utils.validateString(idRow) || !mIDRows.containsKey(idRow)){
			return;
		}
		mIDRows.remove(idRow);
		for (MenuRowItem rowItem : mListRows){
			SimiRowComponent rowComponent = (SimiRowComponent) rowItem.getComponent();
			if (rowComponent != null){
				String id = rowComponent.getIDComponent();
				if(Utils.validateString(id) && id.equals(idRow)){
					// Returning right after the removal keeps the for-each loop from continuing
					// over a list it has just changed.
					mListRows.remove(rowItem);
					return;
				}
			}
		}
	}

	public void updateValueForRow(String id, Object value) {
		if (!Utils.validateString(id)){
			return;
		}
		if (mIDRows.containsKey(id)) {
			SimiRowComponent row = mIDRows.get(id);
			String id_row = row.getIDComponent();
			// Checks that the indexed row still reports the same ID before updating it.
			if(Utils.validateString(id_row) && id_row.equals(id)) {
				Object currentValue = row.getValue();
				// No update happens when either value is null; two equal Strings, for example "A"
				// and "A", are skipped, while any pair of non-String values always triggers an
				// update.
				if ((currentValue != null) && (value != null)){
                    if ((currentValue instanceof String) && (value instanceof String)){
                        if(!currentValue.equals(value)){
                            this.updateForRow(row, value);
                        }
                    } else {
                        this.updateForRow(row, value);
                    }
				} 
			}
		}
	}

	/**
	 * Sets the row's value, then lets each dependent refresh from it, first the ones referenced by
	 * ID in mIDRows and then the ones held directly by the row.
	 */
	protected void updateForRow(SimiRowComponent row, Object value) {
		row.setValue(value);
		ArrayList<String> listIDs = row.getListIDRowDependents();
		if (listIDs != null && listIDs.size() > 0) {
			for (int i = 0; i < listIDs.size(); i++) {
				String id = listIDs.get(i);
				if (mIDRows.containsKey(id)){
					SimiRowComponent dependentRow = mIDRows.get(id);
					dependentRow.updateDataWithSource(row);
				}
			}
		}
		ArrayList<SimiRowComponent> listComponents = row.getListRowDependent();
		if (listComponents != null && listComponents.size() > 0) {
			for (int i = 0; i < listComponents.size(); i++) {
				SimiRowComponent source = listComponents.get(i);
				source.updateDataWithSource(row);
			}
		}
	}

	public ArrayList<MenuRowItem> getListRows() {
		return mListRows;
	}

	public void setListRows(ArrayList<MenuRowItem> listRows) {
		mListRows = listRows;
	}

	public void setChangedCallBack(RowChangeCallBack changedCallBack) {
		mChangedCallBack = changedCallBack;
	}

	/**
	 * Applies only to rows added by the next createView or onResume.
	 */
	public void setMarginRow(int mMarginRow) {
		this.mMarginRow = mMarginRow;
	}
	
}
