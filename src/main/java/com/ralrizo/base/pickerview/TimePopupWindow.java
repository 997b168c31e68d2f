/*
 * Builds a date popup entirely in code: a row with cancel and confirm buttons above three
 * NumberPicker wheels for year, month and day. Changing the year or the month recomputes how many
 * days the day wheel offers. showAtLocation with a date sets all three wheels before showing.
 * Confirm reads them back into a Date at local midnight, passes it to the listener if one is set,
 * then dismisses.
 */
package com.ralrizo.base.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup at the bottom of the screen for picking a date with year, month and day wheels. "确定"
 * hands the picked date to the {@link OnTimeSelectListener}; "取消" just closes.
 */
public class TimePopupWindow extends PopupWindow {

    /** Which fields the wheels show. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Told the picked date when the user confirms. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button submit = new Button(context);
        submit.setText("确定");
        View space = new View(context);
        buttons.addView(cancel);
        // Zero width with weight 1 lets the blank view take all spare width, pushing cancel to the
        // left edge and confirm to the right.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 0, 1));
        buttons.addView(submit);
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        yearPicker = newPicker(context, wheels);
        monthPicker = newPicker(context, wheels);
        dayPicker = newPicker(context, wheels);
        // The month wheel counts 1 to 12 while Calendar.MONTH counts from 0, so every read and
        // write below converts by one.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Only the lower bound is fixed; updateDayRange sets the upper bound for the chosen year
        // and month.
        dayPicker.setMinValue(1);
        root.addView(wheels);

        // Only year and month are listened to, because only they change how many days exist;
        // moving from March to month 2 in a non-leap year lowers the day bound from 31 to 28.
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm still closes the popup without passing the date
                // on.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getSelectedDate());
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Calendar now = Calendar.getInstance();
        // The default year span reaches 100 years either side of the current year, so for current
        // year Y the wheel offers Y-100 through Y+100.
        setRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);
    }

    private static NumberPicker newPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's embedded text field from taking focus, so values are changed by
        // scrolling the wheel rather than by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        return picker;
    }

    /** The years the year wheel offers, both ends included. */
    public void setRange(int startYear, int endYear) {
        // Call this before showAtLocation so that the year of the shown date lies inside the
        // wheel's range.
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setCyclic(boolean cyclic) {
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    /** Shows the popup with the wheels set to date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time, so the wheels open on today.
        if (date != null) {
            calendar.setTime(date);
        }
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day bound must fit the new month before the day is set; otherwise a 31 could meet a
        // bound of 30 left from an earlier month.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        super.showAtLocation(parent, gravity, x, y);
    }

    /** Limits the day wheel to the days of the picked month. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the set below names exactly day 1 of the
        // chosen month; getActualMaximum then gives 28 to 31, such as 29 for February in a leap
        // year.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // After clear(), every time field is zero, so the returned Date is midnight of the picked
        // day in the default time zone.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return calendar.getTime();
    }
}
