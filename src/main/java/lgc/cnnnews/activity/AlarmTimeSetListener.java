/*
 * Turns a time picked in the dialog into a one-shot wake-up alarm and records it in MainActivity.
 * The alarm time is built in MainActivity's shared timeNow calendar, so this listener overwrites
 * whatever that field held. The alarm goes to AlarmReciever with AlarmConstants.ALARM_ACTION. The
 * picked hour and minute are then shown in setTimeView and passed to saveAlarmTime.
 */
package lgc.cnnnews.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TimePicker;

import java.util.Calendar;

import lgc.cnnnews.alarm.AlarmConstants;

final class AlarmTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    final MainActivity mainActivity;

    AlarmTimeSetListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute)
    {
        // Starts from now, so the alarm keeps today's date. Only hourOfDay (0–23) and minute are
        // replaced, and seconds and millis are zeroed; a time already past today moves to tomorrow.
        mainActivity.timeNow.setTimeInMillis(System.currentTimeMillis());
        mainActivity.timeNow.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mainActivity.timeNow.set(Calendar.MINUTE, minute);
        mainActivity.timeNow.set(Calendar.SECOND, 0);
        mainActivity.timeNow.set(Calendar.MILLISECOND, 0);
        if (mainActivity.timeNow.getTimeInMillis() <= System.currentTimeMillis())
            mainActivity.timeNow.add(Calendar.DATE, 1);
        // The explicit component plus action, request code 0 and flags 0 give an equal
        // PendingIntent on every pick, so AlarmManager.set replaces the previously scheduled alarm
        // instead of adding a second one.
        Intent intent = new Intent(mainActivity, AlarmReciever.class);
        intent.setAction(AlarmConstants.ALARM_ACTION);
        PendingIntent pendingintent = PendingIntent.getBroadcast(mainActivity, 0, intent, 0);
        ((AlarmManager)mainActivity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, mainActivity.timeNow.getTimeInMillis(), pendingintent);
        // The label uses the raw picker values, not timeNow, so a time moved to tomorrow still
        // shows only hour and minute.
        mainActivity.setTimeView.setText(MainActivity.twoDigits(hourOfDay) + ":" + MainActivity.twoDigits(minute));
        mainActivity.saveAlarmTime(hourOfDay, minute);
    }

}
