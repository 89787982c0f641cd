/*
 * Groups static values for the alarm feature: 1 and 0 as on and off mode flags, plus an action
 * string and key strings.
 */
package lgc.cnnnews.alarm;

public final class AlarmConstants {
	 
	 public static int MODE_ON=1;
	 public static int MODE_OFF=0;
	 
	 public static String KEY_MODE_FLAG="modeFlag";
	
	 public static String ALARM_ACTION = "lgc.cnnnews.activity.ALARM_ACTION";
	 public static String KEY_ALARM_SET="alarmSet";
	 public static String KEY_HOUR="mHour";
	 public static String KEY_MINUTE="mMinute";

}
