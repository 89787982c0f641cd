/*
 * Re-arms the daily reminder after the device boots, since alarms set with AlarmManager do not
 * survive a restart. It reads the flag, hour and minute that MainActivity saves. When the flag is
 * set, it schedules one broadcast of AlarmConstants.ALARM_ACTION to AlarmReciever at the next
 * occurrence of that time.
 */
package lgc.cnnnews.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import lgc.cnnnews.alarm.AlarmConstants;

/** 开机时读取设置并重新设置闹钟 **/
public class BootReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences sPref = context.getSharedPreferences(AlarmConstants.ALARM_ACTION,Context.MODE_PRIVATE);
            boolean flag = sPref.getBoolean(AlarmConstants.KEY_ALARM_SET, false);

            if (flag) {
                // Missing values default to 0, giving a trigger of 00:00.
                int hour = sPref.getInt(AlarmConstants.KEY_HOUR, 0);
                int minute = sPref.getInt(AlarmConstants.KEY_MINUTE, 0);
                // The trigger is today at the stored hour:minute with seconds zeroed; a time
                // already past today moves to tomorrow.
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Example: with 07:30 stored and the clock at 09:00, today's 07:30 is already
                // past, so the alarm lands on tomorrow at 07:30. An exact match also moves a day.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis())
                    calendar.add(Calendar.DATE, 1);
                Intent mIntent = new Intent(context,AlarmReciever.class);
                mIntent.setAction(AlarmConstants.ALARM_ACTION);
                PendingIntent mPendIntent = PendingIntent.getBroadcast(context, 0, mIntent, 0);
                AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP wakes the device at that wall-clock time, and set fires only once.
                mAlarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),mPendIntent);
            }
        }
    }

}
