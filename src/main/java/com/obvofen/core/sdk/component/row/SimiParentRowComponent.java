/*
 * Groups a list of child rows into one row. createView places each child's own view side by side
 * or stacked in a LinearLayout, and requirement checks, value collection and visibility are each
 * forwarded to the children. Every method reads the shared child list. The orientation is read
 * only when createView runs, so setOrientation must be called before the view is built. Child
 * values are gathered into a JSONObject keyed by each child's key.
 */
package com.obvofen.core.sdk.component.row;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.core.common.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SimiParentRowComponent extends SimiRowComponent {

    public enum PARENT_ORIENTATION {
        HORIZONTAL, VERTICAL
    }

    /**
     * Children in display order; the list passed to the constructor is kept as is, not copied.
     */
    protected ArrayList<SimiRowComponent> mListRow;
    /**
     * Spacing from Utils.toPixel(4), applied between children in either orientation.
     */
    protected int rightMargin;
    protected PARENT_ORIENTATION mOrientation;

    public SimiParentRowComponent(ArrayList<SimiRowComponent> listRow) {
        super();
        rightMargin = Utils.toPixel(4);
        mOrientation = PARENT_ORIENTATION.HORIZONTAL;
        this.mType = TYPE_ROW.PARENT;
        mListRow = listRow;
    }

    @Override
    public View createView() {
        int count = mListRow.size();
        LinearLayout llBody = new LinearLayout(mContext);
        if (mOrientation == PARENT_ORIENTATION.HORIZONTAL) {
            llBody.setOrientation(LinearLayout.HORIZONTAL);
            // Each child has weight 1 out of count, so horizontal children share the width equally,
            // e.g. 3 rows get one third each.
            llBody.setWeightSum(count);
        } else {
            llBody.setOrientation(LinearLayout.VERTICAL);
        }
        View view;
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 lets the horizontal layout size each child purely from its
            // weight share.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam.weight = 1;
            if (mOrientation == PARENT_ORIENTATION.HORIZONTAL) {
                layoutParam.rightMargin = rightMargin;
            } else {
                // In vertical mode the same spacing is applied above each child instead of to its
                // right, and each child takes the full width.
                layoutParam.topMargin = rightMargin;
                layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            view = mListRow.get(i).createView();
            llBody.addView(view, layoutParam);
        }
        return llBody;
    }

    @Override
    public boolean isCompleteRequired() {

        // Only children flagged required are checked, and the first incomplete one returns false;
        // a null or empty list counts as complete.
        if (mListRow != null && mListRow.size() > 0) {

            for (int i = 0; i < mListRow.size(); i++) {
                SimiRowComponent row = mListRow.get(i);
                if (row.isRequired()) {
                    if (!row.isCompleteRequired()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public Object getValue() {
        JSONObject val = new JSONObject();
        SimiRowComponent row;
        for (int i = 0; i < mListRow.size(); i++) {
            row = mListRow.get(i);
            String key = row.getKey();
            Object value = row.getValue();
            // Children with an invalid key or a null value are skipped; a repeated key keeps the
            // last child's value, e.g. two children keyed "city" leave only the second one's
            // value.
            if (Utils.validateString(key) && value != null) {
                try {
                    val.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return val;
    }

    /**
     * createView returns its container without storing it in rootView, so visibility is forwarded
     * to each child instead of using the base rootView toggle.
     */
    @Override
    public void showView(boolean isShow) {
        for (SimiRowComponent row : mListRow) {
            row.showView(isShow);
        }
    }

    public PARENT_ORIENTATION getOrientation() {
        return mOrientation;
    }

    public void setOrientation(PARENT_ORIENTATION orientation) {
        this.mOrientation = orientation;
    }

}
