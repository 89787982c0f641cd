/*
 * Drives the daily reminder from three entry points: the home screen's clock icon, the alarm
 * broadcast and the boot broadcast. All three share the preferences file named by ALARM_ACTION.
 * Its set flag gates both notifying and re-arming, while the stored hour and minute outlive a
 * cancel. Scheduled alarms are read through Robolectric's AlarmManager shadow. Each broadcast is
 * followed by an idle of the main looper so receivers run before the checks.
 */
package lgc.cnnnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Calendar;

import lgc.cnnnews.alarm.AlarmConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(AlarmConstants.ALARM_ACTION, Context.MODE_PRIVATE);

    @Test
    public void settingATimeSchedulesTheReminderAndALongPressCancelsIt() {
        MainActivity home = MainActivityTest.startOffline();
        Calendar now = Calendar.getInstance();
        home.clockWarnIcon.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), shadowOf(picker).getHourOfDay());
        // updateTime changes the picker before the positive button confirms it.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("07:05", MainActivityTest.text(home, R.id.set_time));
        assertEquals(7, prefs.getInt(AlarmConstants.KEY_HOUR, -1));
        assertEquals(5, prefs.getInt(AlarmConstants.KEY_MINUTE, -1));
        assertTrue(prefs.getBoolean(AlarmConstants.KEY_ALARM_SET, false));
        assertAlarmAt(7, 5);
        // A freshly started home screen reads the stored time back into its label.
        assertEquals("07:05", MainActivityTest.text(MainActivityTest.startOffline(), R.id.set_time));

        home.clockWarnIcon.performLongClick();
        assertFalse(prefs.getBoolean(AlarmConstants.KEY_ALARM_SET, true));
        // Cancelling clears only the set flag; the hour stays stored.
        assertEquals(7, prefs.getInt(AlarmConstants.KEY_HOUR, -1));
        assertEquals("", MainActivityTest.text(home, R.id.set_time));
        // The cancel is confirmed by the alarm_set_tip2 toast.
        assertEquals(home.getString(R.string.alarm_set_tip2), ShadowToast.getTextOfLatestToast());

        // The picker opens at the current minute, which has begun already: the reminder is tomorrow.
        home.clockWarnIcon.performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertAlarmAt(shadowOf(picker).getHourOfDay(), shadowOf(picker).getMinute());
    }

    @Test
    public void theAlarmNotifiesOnlyWhileSet() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        broadcast(AlarmConstants.ALARM_ACTION);
        assertEquals(0, shadowOf(notifications).size());

        // commit writes synchronously, so the receiver sees the flag at once.
        prefs.edit().putBoolean(AlarmConstants.KEY_ALARM_SET, true).commit();
        // A direct call with a foreign action shows that the receiver checks the action itself and
        // posts nothing.
        new AlarmReciever().onReceive(app, new Intent("another.action"));
        assertEquals(0, shadowOf(notifications).size());
        broadcast(AlarmConstants.ALARM_ACTION);
        // The notification is posted with id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.notify_txt), notification.tickerText);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notify_txt), notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootReArmsTheStoredTimeOnlyWhileSet() {
        prefs.edit().putInt(AlarmConstants.KEY_HOUR, 21).putInt(AlarmConstants.KEY_MINUTE, 30).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The stored time alone does not re-arm: with the set flag missing, boot schedules
        // nothing.
        assertNull(alarms().getNextScheduledAlarm());

        prefs.edit().putBoolean(AlarmConstants.KEY_ALARM_SET, true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertAlarmAt(21, 30);
    }

    private void broadcast(String action) {
        // Addressing the intent to the app's own package lets Robolectric deliver it to the
        // receivers the app declares. The idle then runs onReceive before the caller checks
        // anything.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void assertAlarmAt(int hour, int minute) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, minute);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // The expected trigger is today at hour:minute with seconds and milliseconds zeroed, moved
        // a day on when that instant is not in the future. Example: checking 07:05 at 10:00 gives
        // tomorrow at 07:05, while 21:30 at 10:00 stays today.
        if (expected.getTimeInMillis() <= System.currentTimeMillis()) expected.add(Calendar.DATE, 1);
        // Zeroing the seconds is what lets the trigger match to the millisecond.
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmConstants.ALARM_ACTION, fired.getAction());
        // The pending intent must carry ALARM_ACTION and name AlarmReciever, the receiver that
        // notifies.
        assertEquals(AlarmReciever.class.getName(), fired.getComponent().getClassName());
    }
}
