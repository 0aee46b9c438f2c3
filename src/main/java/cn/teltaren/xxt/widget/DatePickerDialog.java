/*
 * A dialog wrapping a DatePicker and two buttons whose clicks are passed to an
 * OnDatePickerOperationListener. The picker's change callback writes the chosen date into a shared
 * Calendar and caches its milliseconds in time, which getDatePickTime returns. Until a date is
 * picked or a positive initial time is given, time stays -1 and the current time is returned
 * instead. Two constructors also hide one child column of the picker by index.
 */
package cn.teltaren.xxt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * These values are used as child indexes. NO_CHOSE_VIEW_HIDE (-1) falls outside the 0 to 2
     * range the constructors check, so nothing is hidden.
     */
    public static final int DAY_CHOSE_VIEW_HIDE = 2;
    public static final int MONTH_CHOSE_VIEW_HIDE = 1;
    public static final int YEAR_CHOSE_VIEW_HIDE = 0;
    public static final int NO_CHOSE_VIEW_HIDE = -1;

    public interface OnDatePickerOperationListener {
        public void onDatePickerLeftClick();

        public void onDatePickerRightClick();
    }

    private DatePicker datePicker;

    private TextView txt_left;
    private TextView txt_right;
    OnDatePickerOperationListener operationListener;

    Calendar calendar;
    /**
     * Picked time in epoch milliseconds, or -1 when nothing has been picked or set.
     */
    long time = -1;

    public DatePickerDialog(Context context) {
        super(context, R.style.custom_dialog);
        // 声明式定义
        this.setContentView(R.layout.dialog_date_picker);
        txt_left = (TextView) findViewById(R.id.dialogLeftBtn);
        txt_right = (TextView) findViewById(R.id.dialogRightBtn);
        datePicker = (DatePicker) findViewById(R.id.dpPicker);
        txt_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);

        calendar = Calendar.getInstance();
        // The picker starts at the current date. Calendar.MONTH is zero-based, matching
        // DatePicker's monthOfYear.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set changes only year, month and day, so the hour, minute and second that
                // calendar already holds carry into time.
                calendar.set(year, monthOfYear, dayOfMonth);
                time = calendar.getTimeInMillis();
            }
        });
    }

    /**
     * @param intinalTimeInMillis
     *            如果想设置初始化时间去除设置为-1，如果想设置为系统时间则设置为System.currentTimeMillis()
     */
    public DatePickerDialog(Context context, long intinalTimeInMillis) {
        super(context, R.style.custom_dialog);
        // 声明式定义
        this.setContentView(R.layout.dialog_date_picker);
        txt_left = (TextView) findViewById(R.id.dialogLeftBtn);
        txt_right = (TextView) findViewById(R.id.dialogRightBtn);
        datePicker = (DatePicker) findViewById(R.id.dpPicker);
        txt_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);

        calendar = Calendar.getInstance();
        // Only positive values are applied. Passing 0 or -1 leaves calendar at the current instant
        // and time at -1, so getDatePickTime keeps following the clock until the user picks a
        // date.
        if (intinalTimeInMillis > 0) {
            calendar.setTimeInMillis(intinalTimeInMillis);
            time = calendar.getTimeInMillis();
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                time = calendar.getTimeInMillis();
            }
        });
    }

    /**
     * viewPostion 可设置为DAY_CHOSE_VIEW_HIDE, MONTH_CHOSE_VIEW_HIDE, YEAR_CHOSE_VIEW_HIDE,
     * NO_CHOSE_VIEW_HIDE
     * 两位分别为天，月，年选择窗口的位置，如果设置为YEAR_CHOSE_VIEW_HIDE则隐藏年选择窗口
     */
    public DatePickerDialog(Context context, int viewPostion) {
        // All setup comes from the one-argument constructor, so time starts at -1 here.
        this(context);
        if (viewPostion >= YEAR_CHOSE_VIEW_HIDE && viewPostion <= DAY_CHOSE_VIEW_HIDE) {
            // Reaches the row of column views as the first child of the picker's first child,
            // relying on the platform DatePicker nesting them that way. viewPostion then selects
            // which column becomes GONE.
            ViewGroup v1 = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
            v1.getChildAt(viewPostion).setVisibility(View.GONE);
        }
    }

    /**
     * viewPostion 可设置为DAY_CHOSE_VIEW_HIDE, MONTH_CHOSE_VIEW_HIDE, YEAR_CHOSE_VIEW_HIDE,
     * NO_CHOSE_VIEW_HIDE
     * 两位分别为天，月，年选择窗口的位置，如果设置为YEAR_CHOSE_VIEW_HIDE则隐藏年选择窗口
     * 
     * @param intinalTimeInMillis
     *            如果想设置初始化时间去除设置为-1，如果想设置为系统时间则设置为System.currentTimeMillis()
     */
    public DatePickerDialog(Context context, long intinalTimeInMillis, int viewPostion) {
        this(context, intinalTimeInMillis);

        // Same hiding step as the two-argument constructor, applied after the initial time has
        // been set.
        if (viewPostion >= YEAR_CHOSE_VIEW_HIDE && viewPostion <= DAY_CHOSE_VIEW_HIDE) {
            ViewGroup v1 = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
            v1.getChildAt(viewPostion).setVisibility(View.GONE);
        }
    }

    /**
     * With no pick and no initial time, each call reads the clock again, so two calls can return
     * different values.
     */
    public long getDatePickTime() {
        if (time >= 0) {
            return time;
        } else {
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    public void setOperationListener(OnDatePickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setButtonsText(CharSequence leftBtnText, CharSequence rightBtnText) {
        // Looks the buttons up again instead of using txt_left and txt_right; findViewById returns
        // the same views from the layout.
        TextView left = (TextView) this.findViewById(R.id.dialogLeftBtn);
        left.setText(leftBtnText);
        TextView right = (TextView) this.findViewById(R.id.dialogRightBtn);
        right.setText(rightBtnText);
    }

    @Override
    public void onClick(View v) {
        // operationListener is called without a null check, so setOperationListener must run
        // before either button can be tapped. The dialog is not dismissed here; that is left to
        // the listener.
        if (v.getId() == R.id.dialogLeftBtn) {
            operationListener.onDatePickerLeftClick();
        } else if (v.getId() == R.id.dialogRightBtn) {
            operationListener.onDatePickerRightClick();
        }
    }

}
