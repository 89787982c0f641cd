/*
 * Turns the daily reminder broadcast into a status-bar notification. It reacts only to
 * AlarmConstants.ALARM_ACTION, and only while the reminder flag saved by
 * MainActivity.saveAlarmTime is still set. Clearing that flag, as MainActivity.cancelAlarm does,
 * silences an alarm that still fires. Tapping the notification opens MainActivity.
 */
package lgc.cnnnews.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import lgc.cnnnews.alarm.AlarmConstants;

public class AlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(AlarmConstants.ALARM_ACTION.equals(intent.getAction())){
            // This is the same preferences file, named by the action string, that MainActivity and
            // BootReciever use for the alarm hour, minute and flag.
            SharedPreferences sPref = context.getSharedPreferences(AlarmConstants.ALARM_ACTION,Context.MODE_PRIVATE);
            boolean flag = sPref.getBoolean(AlarmConstants.KEY_ALARM_SET, false);
            if (flag) {
                NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();
                notification.icon = R.drawable.ic_launcher;
                notification.tickerText = context.getString(R.string.notify_txt);
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                // The sound plays on the default notification stream.
                notification.audioStreamType = Notification.STREAM_DEFAULT;
                // AUTO_CANCEL removes the notification once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                Intent notificationIntent = new Intent(context, MainActivity.class);
                //设定程序启动模式
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code is the app_name resource id. FLAG_UPDATE_CURRENT reuses a
                // matching PendingIntent and replaces its extras.
                PendingIntent contentItent = PendingIntent.getActivity(context, R.string.app_name, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentItent;
                notification.extras.putString(Notification.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
                notification.extras.putString(Notification.EXTRA_TEXT, context.getResources().getString(R.string.notify_txt));
                // The fixed id 1 makes each new reminder replace the previous one instead of
                // stacking.
                mNM.notify(1, notification);
            }
        }
    }

}
