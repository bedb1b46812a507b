/*
 * Settings screen for language (store view) and currency. initView finds the current choice in
 * each list and shows its name. setListener attaches a single-choice dialog only to a row whose
 * list is non-empty, and the chosen item is handed to SettingAppController to apply.
 */
package com.obvofen.core.defaulttheme.setting.block;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.setting.controller.SettingAppController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.CurrencyEntity;
import com.obvofen.core.splash.entity.StoreView;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The settings page: the language (store view) and the currency, each with its current value;
 * a tap on one lists the choices.
 */
public class SettingAppBlock extends SimiBlock {

    protected View rlLanguage;
    protected TextView tvLanguage;
    protected View rlCurrency;
    protected TextView tvCurrency;
    protected ArrayList<StoreView> mListStoreView;
    protected ArrayList<CurrencyEntity> mListCurrency;
    /**
     * -1 means the current choice is not in the list. The dialog receives it as the checked index,
     * which leaves no item checked.
     */
    protected int mCurrentStoreView = -1;
    protected int mCurrentCurrency = -1;

    public SettingAppBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_setting_app, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        rlLanguage = mView.findViewById(R.id.rl_language);
        tvLanguage = (TextView) mView.findViewById(R.id.tv_language);
        rlCurrency = mView.findViewById(R.id.rl_currency);
        tvCurrency = (TextView) mView.findViewById(R.id.tv_currency);
        showLabel(R.id.tv_language_label, "Language");
        showLabel(R.id.tv_currency_label, "Currency");

        mListStoreView = StoreViewEntity.getInstance().getListStoreView();
        if (mListStoreView != null) {
            // indexOf returns -1 when the current store view is not found, so no name is shown and
            // the language row stays empty.
            mCurrentStoreView = mListStoreView.indexOf(StoreViewEntity.getInstance().getCurrentStoreView());
        }
        if (mCurrentStoreView >= 0) {
            showValue(tvLanguage, mListStoreView.get(mCurrentStoreView).getName());
        }

        mListCurrency = StoreViewBaseEntity.getInstance().getListCurrencies();
        String currencyCode = StoreViewBaseEntity.getInstance().getCurrencyCode();
        if (mListCurrency != null) {
            // The loop does not stop at the first match, so when two currencies share a value, the
            // last one is taken as current.
            for (int i = 0; i < mListCurrency.size(); i++) {
                if (mListCurrency.get(i).getValue().equals(currencyCode)) {
                    mCurrentCurrency = i;
                }
            }
        }
        // When no entry matches, the raw code is shown. For example, with no "EUR" entry in the
        // list, the row shows "EUR" instead of a title.
        showValue(tvCurrency, mCurrentCurrency >= 0 ? mListCurrency.get(mCurrentCurrency).getTitle() : currencyCode);
    }

    @Override
    public void setListener() {
        final SettingAppController controller = (SettingAppController) mController;
        // With a null or empty list, no listener is attached, so tapping the row does nothing.
        if (mListStoreView != null && mListStoreView.size() > 0) {
            rlLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The names are built when the row is tapped, from the list read in initView.
                    String[] names = new String[mListStoreView.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = mListStoreView.get(i).getName();
                    }
                    showChoices("Language", names, mCurrentStoreView, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the controller applies the new store view.
                            dialog.dismiss();
                            controller.changeStoreView(mListStoreView.get(which));
                        }
                    });
                }
            });
        }
        if (mListCurrency != null && mListCurrency.size() > 0) {
            rlCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] titles = new String[mListCurrency.size()];
                    for (int i = 0; i < titles.length; i++) {
                        titles[i] = mListCurrency.get(i).getTitle();
                    }
                    showChoices("Currency", titles, mCurrentCurrency, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the controller applies the new currency.
                            dialog.dismiss();
                            controller.changeCurrency(mListCurrency.get(which));
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a single-choice dialog with a translated title. The chosen index goes to the
     * listener, and Cancel has no listener, so it only closes the dialog.
     */
    protected void showChoices(String title, String[] items, int checked, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setTitle(SimiTranslator.getInstance().translate(title))
                .setSingleChoiceItems(items, checked, listener)
                .setNegativeButton(SimiTranslator.getInstance().translate("Cancel"), null)
                .show();
    }

    /**
     * Labels use bold text and values use normal text, both in the theme's content colour.
     */
    protected void showLabel(int id, String label) {
        TextView tvLabel = (TextView) mView.findViewById(id);
        tvLabel.setText(SimiTranslator.getInstance().translate(label));
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        Utils.customBoldFont(tvLabel);
    }

    protected void showValue(TextView tvValue, String value) {
        tvValue.setText(value);
        tvValue.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        Utils.customNormalFont(tvValue);
    }
}
