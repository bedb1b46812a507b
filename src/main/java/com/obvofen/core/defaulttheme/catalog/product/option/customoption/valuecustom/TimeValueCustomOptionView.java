/*
 * Shows a time picker for one custom option value, stores the chosen hour, minute and AM/PM part
 * on the value entity, and reports the selection once. createView first restores a time already
 * marked checked into the picker and then attaches the listener. Every later change goes through
 * onUpdateTime.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.obvofen.R;
import com.obvofen.core.common.style.SCTimePicker;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

public class TimeValueCustomOptionView extends ValueCustomOptionView {

    /**
     * True when createView restored an already checked time; onUpdateTime then never reports the
     * selection again.
     */
    protected boolean isSelectedTime = false;

    // flag for adding price 1 times
    protected boolean isAddPrice = true;

    public TimeValueCustomOptionView(ValueCustomOptionEntity valueOptionEntity, Context context, LeaderOptionDelegate delegate) {
        super(valueOptionEntity, context, delegate);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int idView = R.layout.core_value_time_option_layout;
        mView = inflater.inflate(idView, null, false);

        final SCTimePicker timePicker = (SCTimePicker) mView.findViewById(R.id.timepicker);

        // Restores any time already chosen, 9:00 and 0:00 included.
        if(mValueOptionEntity.isChecked()) {
            isSelectedTime = true;
            mValueOptionEntity.setChecked(true);
            int tHour = mValueOptionEntity.getHour();
            int tMinute = mValueOptionEntity.getMinute();
            // From API 23 the picker takes setHour and setMinute; older versions need the
            // setCurrentHour and setCurrentMinute forms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setMinute(tMinute);
                timePicker.setHour(tHour);
            } else {
                timePicker.setCurrentMinute(tMinute);
                timePicker.setCurrentHour(tHour);
            }
        }

        // The listener is attached only after the restore above, so setting the restored time does
        // not run onUpdateTime.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

               onUpdateTime(hourOfDay, minute);
            }
        });

        return mView;
    }

    /**
     * Writes the picked time to the entity and marks it checked on every change.
     */
    private void onUpdateTime(int hourOfDay, int minute) {

        mValueOptionEntity.setHour(hourOfDay);
        mValueOptionEntity.setMinute(minute);
        mValueOptionEntity.setChecked(true);

        // hourOfDay runs 0 to 23 and hours from 12 on are tagged PM. For example, 12 and 15 give
        // PM and 9 gives AM.
        String dayPart = "AM";
        if(hourOfDay >= 12) {
            dayPart = "PM";
        }
        mValueOptionEntity.setDayPart(dayPart);

        // Only the first change in a view that restored nothing notifies the delegate and the
        // callback. That call clears isAddPrice, so changing 9:15 to 9:30 afterward only updates
        // the entity fields.
        if(isAddPrice && !isSelectedTime) {
            mDelegate.updateValueSelected(mValueOptionEntity.getId(), true);
            isAddPrice = false;

            if(mCallBack != null) {
                mCallBack.updateValueCustomOption(mValueOptionEntity, true);
            }
        }
    }

}
