/*
 * Shows a date picker for one date value and stores each picked date in the value entity.
 * initDatePicker starts the picker on the stored date or on today, sets isAddPrice, and sends
 * every change to onUpdateDate, which the date-time subclass overrides. onUpdateDate marks the
 * value chosen and calls notifyFirstChange, which tells the delegate and callback at most once
 * after each initDatePicker.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

import java.util.Calendar;

/**
 * Date picker of a date custom option. A stored date restores the picker and the value stays
 * chosen; otherwise the first change chooses it and adds its price.
 */
public class DateValueCustomOptionView extends ValueCustomOptionView {

    /**
     * True while the selection has still to be reported. initDatePicker sets it from the entity's
     * chosen flag and notifyFirstChange clears it.
     */
    protected boolean isAddPrice;

    public DateValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                     LeaderOptionDelegate delegate) {
        super(valueEntity, context, delegate);
    }

    @Override
    public View createView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.core_value_date_option_layout, null, false);
        DatePicker datePicker = (DatePicker) mView.findViewById(R.id.datepicker);
        initDatePicker(datePicker);
        return mView;
    }

    protected void initDatePicker(DatePicker datePicker) {
        // Today's date is the start unless a stored date replaces it below.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Set before the picker gets its listener, so it is in place when the first change
        // arrives; a value chosen at build time never reports from this view.
        isAddPrice = !mValueOptionEntity.isChecked();
        // A chosen value whose year is not above 0 keeps today's date. The stored month runs 1 to
        // 12 and the picker's 0 to 11, so a stored 7 opens the picker on 6.
        if (mValueOptionEntity.isChecked() && mValueOptionEntity.getYear() > 0) {
            year = mValueOptionEntity.getYear();
            month = mValueOptionEntity.getMonth() - 1;
            day = mValueOptionEntity.getDay();
        }
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onUpdateDate(year, monthOfYear, dayOfMonth);
            }
        });
    }

    /**
     * monthOfYear counts from 0, as the picker gives it.
     */
    protected void onUpdateDate(int year, int monthOfYear, int dayOfMonth) {
        // Every change rewrites all three parts and the chosen flags, not only the first change. A
        // picker month of 0 is stored as 1.
        mValueOptionEntity.setYear(year);
        mValueOptionEntity.setMonth(monthOfYear + 1);
        mValueOptionEntity.setDay(dayOfMonth);
        mValueOptionEntity.setChecked(true);
        isChecked = true;
        notifyFirstChange();
    }

    /**
     * The delegate and the callback hear of the value once, on its first change.
     */
    protected void notifyFirstChange() {
        // The flag is cleared before the calls go out, so every later change skips this block.
        if (isAddPrice) {
            isAddPrice = false;
            mDelegate.updateValueSelected(mValueOptionEntity.getId(), true);
            if (mCallBack != null) {
                mCallBack.updateValueCustomOption(mValueOptionEntity, true);
            }
        }
    }
}
