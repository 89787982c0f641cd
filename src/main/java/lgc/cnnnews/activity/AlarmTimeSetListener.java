package lgc.cnnnews.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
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
    public final void onTimeSet(TimePicker timepicker, int i, int j)
    {
        // Starts from now, so the alarm keeps today's date. Only hour (i, 0–23) and minute (j) are
        // replaced, and seconds and millis are zeroed; a time already past today moves to tomorrow.
        mainActivity.timeNow.setTimeInMillis(System.currentTimeMillis());
        mainActivity.timeNow.set(11, i);
        mainActivity.timeNow.set(12, j);
        mainActivity.timeNow.set(13, 0);
        mainActivity.timeNow.set(14, 0);
        if (mainActivity.timeNow.getTimeInMillis() <= System.currentTimeMillis())
            mainActivity.timeNow.add(Calendar.DATE, 1);
        Intent intent = new Intent(mainActivity, AlarmReciever.class);
        intent.setAction(AlarmConstants.ALARM_ACTION);
        // Request code 0 with the same action yields the same PendingIntent each time, so a newly
        // set time replaces the earlier alarm.
        PendingIntent pendingintent = PendingIntent.getBroadcast(mainActivity, 0, intent, 0);
        ((AlarmManager)mainActivity.getSystemService("alarm")).set(0, mainActivity.timeNow.getTimeInMillis(), pendingintent);
        String s = (new StringBuilder(String.valueOf(MainActivity.twoDigits(i)))).append(":").append(MainActivity.twoDigits(j)).toString();
        mainActivity.setTimeView.setText(s);
        mainActivity.saveAlarmTime(i, j);
    }

}
