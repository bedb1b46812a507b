/*
 * Builds a search bar from the search layout, coloured and given its icon from the theme config,
 * and wires the text field and the delete icon. Gaining focus shows the delete icon, the
 * keyboard's search action runs search, and the delete icon resets the field. The callback and
 * category fields are read only when a search runs, so their setters can be called at any time
 * after construction.
 */
package com.obvofen.core.defaulttheme.home.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.home.callback.SearchCallBack;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The search bar. A search goes to the callback when one is set (the product list searches its
 * own category); otherwise a keyword opens the products found, in the category when one is set.
 * An empty keyword does nothing.
 */
public class SearchComponent extends SimiComponent {

    protected static final int SEARCH_ICON_SIZE = 20;

    protected RelativeLayout rltSearch;
    protected ImageView imgIconSearch;
    protected EditText edtQuery;
    protected ImageView imgDelete;
    protected SearchCallBack mCallBack;
    /**
     * Added to the search only when it passes Utils.validateString; mCateName rides along with it
     * and is never checked on its own.
     */
    protected String mCateID;
    protected String mCateName;

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_search, null);
        rltSearch = (RelativeLayout) rootView.findViewById(R.id.rlt_search);
        rltSearch.setBackgroundColor(AppConfigThemeEntity.getInstance().getSearchBoxBackground());
        imgIconSearch = (ImageView) rootView.findViewById(R.id.img_search);
        imgIconSearch.setImageDrawable(AppConfigThemeEntity.getInstance().getSearchIcon(R.drawable.ic_search));
        // The field and the icon are looked up from rootView, so both calls must follow the
        // inflation above.
        initEditTextSearch();
        initDeleteIcon();
        return rootView;
    }

    protected void initEditTextSearch() {
        edtQuery = (EditText) rootView.findViewById(R.id.edt_query);
        edtQuery.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        edtQuery.setHint(SimiTranslator.getInstance().translate("Search"));
        Utils.customNormalFont(edtQuery);
        edtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(edtQuery.getText().toString());
                    return true;
                }
                return false;
            }
        });
        edtQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does not hide the icon again; only a tap on the delete icon does
                // that.
                if (hasFocus) {
                    enableSearchAction(true);
                }
            }
        });
    }

    protected void initDeleteIcon() {
        imgDelete = (ImageView) rootView.findViewById(R.id.img_delete);
        imgDelete.setImageDrawable(AppConfigThemeEntity.getInstance().getIconContent(R.drawable.ic_delete));
        imgDelete.setVisibility(View.GONE);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableSearchAction(false);
            }
        });
    }

    /**
     * The delete icon shows while a search is being typed; it empties the field.
     */
    protected void enableSearchAction(boolean isEnable) {
        // Clearing the text, dropping focus and hiding the keyboard happen only on disable;
        // enabling just reveals the icon.
        if (isEnable) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
            edtQuery.setText("");
            edtQuery.clearFocus();
            hiddenKeyboard(edtQuery);
        }
    }

    protected void search(String query) {
        // The keyboard is hidden before either branch, so it closes even when the query is empty
        // and nothing opens.
        hiddenKeyboard(edtQuery);
        if (mCallBack != null) {
            // The callback gets the raw text, empty or not; validation applies only to the default
            // path.
            mCallBack.performSearch(query);
        } else if (Utils.validateString(query)) {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put(KeyData.CATEGORY_DETAIL.KEY_WORD, query);
            // For the keyword "shoes" with mCateID "12", the extras hold KEY_WORD "shoes", CATE_ID
            // "12" and CATE_NAME. With no valid id, only KEY_WORD is sent.
            if (Utils.validateString(mCateID)) {
                hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, mCateID);
                hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, mCateName);
            }
            SimiManager.getInstance().openCategoryDetail(hm);
        }
    }

    protected void showKeyboard(EditText editText) {
        // Requests focus first, because the input method shows for the focused view. Gaining focus
        // also fires the listener above, which reveals the delete icon.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hiddenKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setCallBack(SearchCallBack callBack) {
        mCallBack = callBack;
    }

    public void setCateID(String cateID) {
        mCateID = cateID;
    }

    public void setCateName(String cateName) {
        mCateName = cateName;
    }
}
