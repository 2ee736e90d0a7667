/*
 * Shows an AlertDialog holding a DatePicker that starts from a yyyy-MM-dd string; on confirm, it
 * writes the chosen date in the same format into a TextView. The class is also the picker's date
 * listener: each change reformats the picker's current date into chooseDate and retitles the
 * dialog. init must run on the picker before the dialog is built. onDateChanged needs both
 * datePicker and adDialog set, so it works only once dateTimePicKDialog has shown the dialog.
 * dateTimePicKDialog calls it once right after show, so the title and chooseDate reflect the start
 * date.
 */
package com.obrinia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obrinia.baomanyi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DatePickDialogUtil
 * @Description: 日期选择器
 */
public class DatePickDialogUtil implements DatePicker.OnDateChangedListener,TimePicker.OnTimeChangedListener {
    /**
     * Set from the inflated layout in dateTimePicKDialog; onDateChanged reads the date from this
     * field instead of from its arguments.
     */
    private DatePicker datePicker;
    private AlertDialog adDialog;

    private String initDate; //初始日期
    private Activity activity; //Activity

    /**
     * When true, init caps the picker at one day before now.
     */
    private boolean maxDateIsNow=false;
    /**
     * When true, init applies miniDate as the picker's minimum date; otherwise miniDate is
     * ignored.
     */
    private boolean minDateIsNow=false;

    /**
     * Last formatted yyyy-MM-dd date; the OK button copies it into the TextView.
     */
    private String chooseDate;
    /**
     * Passed to DatePicker.setMinDate, which takes milliseconds since the epoch.
     */
    private long miniDate;


    // 构造函数
    public DatePickDialogUtil(Activity mactivity, String inintDate,boolean maxDateIsNow) {
        this.activity = mactivity;
        this.initDate = inintDate;
        this.maxDateIsNow = maxDateIsNow;
    }

    public DatePickDialogUtil(Activity mactivity, String inintDate,boolean maxDateIsNow,boolean minDateIsNow,long miniDate) {
        this.activity = mactivity;
        this.initDate = inintDate;
        this.maxDateIsNow = maxDateIsNow;
        this.minDateIsNow = minDateIsNow;
        this.miniDate = miniDate;
    }

    public void init(DatePicker datePicker) {

        if(maxDateIsNow){
            // Subtracts one day, 24*60*60*1000 = 86,400,000 ms, from the value DateUtil.Date2Long
            // gives for now.
            datePicker.setMaxDate(DateUtil.Date2Long(new Date())-24*60*60*1000);
        }
        if(minDateIsNow){
            datePicker.setMinDate(miniDate);
        }

        Calendar.getInstance();
        Calendar calendar = getCalendarByInintData(initDate);
        // Calendar months are zero-based, which matches what DatePicker.init expects.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                                    this);

    }

    public AlertDialog dateTimePicKDialog(final TextView tv_date,final int type) {
        final LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater()
                .inflate(R.layout.common_datetime, null);

        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);

        // Sets the picker's range and start date before the dialog exists; onDateChanged is not
        // called here.
        init(datePicker);
        adDialog = new AlertDialog.Builder(activity)
                .setTitle(initDate)
                .setView(dateTimeLayout)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                tv_date.setText(chooseDate);
                                // type 1 selects text_extra_color; any other value selects
                                // text_main_color.
                                tv_date.setTextColor(activity.getResources().getColor(
                                        type==1 ? R.color.text_extra_color : R.color.text_main_color));
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                adDialog.dismiss();
                            }
                        }).show();
        //初始化日期监听事件
        onDateChanged(null,0, 0, 0);
        // adDialog is assigned only when show() returns, which is why the initial onDateChanged
        // call sits after the builder chain rather than inside it.
        return adDialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Time changes only recompute the date from datePicker; the time of day never enters
        // chooseDate.
        onDateChanged(null,0,0,0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

        // The arguments are ignored, which is why callers can pass null and zeros. For example,
        // picker month index 0 is formatted as "01" by the MM pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        chooseDate = sdf.format(calendar.getTime());

        adDialog.setTitle(chooseDate);
    }

    /**
     * 将初始日期 yyyy-MM-dd 拆分成年 月 日,并赋值给calendar
     *
     * @param initDateTime
     *            初始日期值 字符串型
     * @return Calendar
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();

        // Expects exactly yyyy-MM-dd. Null input throws NullPointerException, fewer than three
        // parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException. The month is reduced by one, so "03" becomes Calendar month 2.
        String[] strArray = initDateTime.split("-");

        int currentYear = Integer.parseInt(strArray[0]);
        int currentMonth = Integer.parseInt(strArray[1]) - 1;
        int currentDay = Integer.parseInt(strArray[2]);

        // Only year, month and day are set; the time of day stays as Calendar.getInstance returned
        // it.
        calendar.set(currentYear, currentMonth, currentDay);
        return calendar;
    }

}
