/*
 * Builds a vertical list of "label: value" lines for the options chosen on one cart item.
 * createOptionView reads the item's JSON "option" array and passes each usable pair to
 * createOptionRow. createOptionRow makes a TextView with the label and separator in bold and the
 * value in the normal face. The context is the activity that is current when the component is
 * constructed, and every view built later uses it.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.CustomTypefaceSpan;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionCheckoutComponent extends SimiComponent {

    protected QuoteItemEntity mQuoteItemEntity;

    protected Context mContext;

    public OptionCheckoutComponent(QuoteItemEntity entity) {
        mQuoteItemEntity = entity;
        // Taken once here, so views created after the activity changes still use this activity.
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * Rows are added as they are read, so if a JSONException stops the loop partway, the rows
     * already built stay in the returned layout. If the "option" key is missing, getJSONArray
     * throws and an empty layout is returned.
     */
    public View createOptionView() {
        LinearLayout llOptions = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llOptions.setLayoutParams(layoutParams);
        llOptions.setOrientation(LinearLayout.VERTICAL);

        try {
            JSONArray optionArr = mQuoteItemEntity.getJSONObject().getJSONArray("option");
            if (optionArr != null) {

                for (int j = 0; j < optionArr.length(); j++) {
                    JSONObject optionObj = optionArr.getJSONObject(j);
                    String label = optionObj.getString("option_title");
                    String value = optionObj.getString("option_value");
                    // A pair whose title or value fails validateString is skipped without leaving
                    // a gap. A missing key makes getString throw, which ends the loop instead.
                    if (Utils.validateString(label) && Utils.validateString(value)) {
                        View row = this.createOptionRow(label, value);
                        llOptions.addView(row);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return llOptions;
    }

    protected View createOptionRow(String label, String value) {
        TextView tvOption = new TextView(mContext);
        tvOption.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // String concatenation calls toString on the Spanned result, so HTML in the value is
        // turned into plain text and its styling is dropped.
        String strOption = label + ": " + Html.fromHtml(value);

        SpannableStringBuilder spannableOption = new SpannableStringBuilder(strOption);
        // The bold span covers the label plus the two-character ": " separator. For the label
        // "Size" it runs over indices 0 to 6, which is "Size: ". The default bold face is used
        // when no app bold typeface is loaded.
        if (DataLocal.boldTypeFace != null) {
            spannableOption.setSpan(new CustomTypefaceSpan("", DataLocal.boldTypeFace), 0, label.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableOption.setSpan(new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD), 0, label.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Starts where the bold span ends and runs to the end of the text. If no normal typeface
        // is loaded, the value keeps the TextView's default face.
        if (DataLocal.normalTypeFace != null) {
            spannableOption.setSpan(new CustomTypefaceSpan("", DataLocal.normalTypeFace), label.length() + 2,
                    strOption.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        tvOption.setText(spannableOption);
        if (DataLocal.isTablet) {
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        return tvOption;
    }

    public QuoteItemEntity getQuoteItemEntity() {
        return mQuoteItemEntity;
    }

}
