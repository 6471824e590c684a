/*
 * Builds and shows a date-and-time picker dialog for one TextView. The pickers start at
 * initDateTime when it parses, otherwise at the current time; 设置 copies both pickers into the
 * shared Calendar and writes it back in the same pattern, while 取消 leaves the text untouched.
 */
package com.system.prestigeFun.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.system.prestigeFun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框: 从 initDateTime ("yyyy年MM月dd日 HH:mm") 开始选, 设置后把所选时间以同样格式写入 TextView
 */
public class DateTimePickDialogUtil {

    /**
     * One formatter both parses the start value and formats the result, so the text written back
     * always matches the input pattern.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private final Activity activity;
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // On failure the calendar keeps the current time it got from getInstance.
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException e) {
            // 格式不对时从现在开始选
        }
        View view = View.inflate(activity, R.layout.datetime_pick, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        // Calendar months and DatePicker months are both zero-based, so the value passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The title shows the raw initDateTime string even when it failed to parse; show returns
        // the dialog already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Seconds and milliseconds keep their earlier values, but the pattern
                        // shows only minutes.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        inputDate.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
