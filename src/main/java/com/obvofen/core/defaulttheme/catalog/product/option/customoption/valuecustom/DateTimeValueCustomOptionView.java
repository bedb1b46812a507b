/*
 * Shows a date picker and a time picker for one date-time value and writes both into the value
 * entity. It reuses the parent's initDatePicker and notifyFirstChange, so a change of either
 * picker marks the value chosen, and the delegate and callback hear of it only once. Whichever
 * picker changes first also copies the other picker's current state into the entity, so one change
 * leaves a full date and time stored.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obvofen.R;
import com.obvofen.core.common.style.SCTimePicker;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

/**
 * Date and time pickers of a date-time custom option. The first change of either chooses the
 * value and adds its price; the other part then takes what its picker shows.
 */
public class DateTimeValueCustomOptionView extends DateValueCustomOptionView {

    protected DatePicker mDatePicker;
    protected SCTimePicker mTimePicker;

    public DateTimeValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                         LeaderOptionDelegate delegate) {
        super(valueEntity, context, delegate);
    }

    @Override
    public View createView() {
        // onUpdateDate reads mTimePicker, so both pickers are found before initDatePicker gives
        // the date picker its listener.
        mView = LayoutInflater.from(mContext).inflate(R.layout.core_value_date_time_option_layout, null, false);
        mDatePicker = (DatePicker) mView.findViewById(R.id.datepicker);
        mTimePicker = (SCTimePicker) mView.findViewById(R.id.timepicker);
        initDatePicker(mDatePicker);

        // Only a chosen value restores hour and minute; otherwise the time picker keeps its
        // starting time, which a first date change then stores. The date is restored inside
        // initDatePicker.
        if (mValueOptionEntity.isChecked()) {
            // setHour and setMinute exist from API 23; older releases only have setCurrentHour and
            // setCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTimePicker.setHour(mValueOptionEntity.getHour());
                mTimePicker.setMinute(mValueOptionEntity.getMinute());
            } else {
                mTimePicker.setCurrentHour(mValueOptionEntity.getHour());
                mTimePicker.setCurrentMinute(mValueOptionEntity.getMinute());
            }
        }

        // The listener is set after the restore, so writing the stored time into the picker does
        // not count as a change.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // On a first time change the date comes from the date picker, whose month counts
                // from 0: March reads 2 and is stored as 3.
                if (!mValueOptionEntity.isChecked()) {
                    mValueOptionEntity.setYear(mDatePicker.getYear());
                    mValueOptionEntity.setMonth(mDatePicker.getMonth() + 1);
                    mValueOptionEntity.setDay(mDatePicker.getDayOfMonth());
                }
                setTime(hourOfDay, minute);
                mValueOptionEntity.setChecked(true);
                isChecked = true;
                // Reports only while isAddPrice is still true, that is when the value was not
                // chosen at build time and nothing has changed since.
                notifyFirstChange();
            }
        });
        return mView;
    }

    @Override
    protected void onUpdateDate(int year, int monthOfYear, int dayOfMonth) {
        // On a first date change the picker's current time is stored with it, so the entity never
        // holds a date with no time.
        if (!mValueOptionEntity.isChecked()) {
            setTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        }
        super.onUpdateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Hours from noon on are PM, as the time option counts them.
     */
    protected void setTime(int hourOfDay, int minute) {
        // hourOfDay stays in 0 to 23 form; 0 and 11 give AM, 12 and 23 give PM.
        mValueOptionEntity.setHour(hourOfDay);
        mValueOptionEntity.setMinute(minute);
        mValueOptionEntity.setDayPart(hourOfDay >= 12 ? "PM" : "AM");
    }
}
