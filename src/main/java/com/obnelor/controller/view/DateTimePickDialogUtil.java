/*
 * Parses initDateTime with one pattern to seed a DatePicker and formats the picked date back with
 * that same pattern, so the caller gets the text in the form it gave. The result leaves only
 * through the Handler, as a message whose what is FragmentBirdMessage.myDateTime and whose obj is
 * the formatted String.
 */
package com.obnelor.controller.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.DatePicker;

import com.obnelor.controller.R;
import com.obnelor.controller.fragment.login.FragmentBirdMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择: a date dialog that starts at initDateTime ("1990年8月23日") and posts the picked
 * date, in the same form, to the handler as FragmentBirdMessage.myDateTime.
 */
public class DateTimePickDialogUtil {
    private final Activity activity;
    private final String initDateTime;
    /**
     * M and d are unpadded, so 3 August 1990 formats as 1990年8月3日.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final Handler handler) {
        final DatePicker datePicker = new DatePicker(activity);
        Calendar calendar = Calendar.getInstance();
        try {
            // If the text does not parse, the exception is only logged and the picker opens on
            // today's date.
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // There is no change listener; the date is read only when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // The title stays the initial text and does not follow the picker.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(datePicker)
                .setPositiveButton(R.string.datepick_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Calendar picked = Calendar.getInstance();
                        // Fields left unset keep the current time of day, but only the date
                        // reaches the formatted string.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        // The handler's owner must treat obj as a String in this pattern.
                        handler.obtainMessage(FragmentBirdMessage.myDateTime, format.format(picked.getTime())).sendToTarget();
                    }
                })
                .setNegativeButton(R.string.datepick_cancel, null)
                .show();
        // The dialog is already showing; the caller may keep it to dismiss it.
        return dialog;
    }
}
