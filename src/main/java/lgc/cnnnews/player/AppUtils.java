/*
 * Static helpers for the player: turning milliseconds into an mm:ss label, and checking for a
 * usable network connection.
 */
package lgc.cnnnews.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppUtils {
	
	/**
	 * Truncates to whole seconds; e.g. 65000 ms gives minutes 1 and seconds 5, so "1:05", which is
	 * then padded to "01:05".
	 */
	public static String formatTime(long duration)
	{
		    int minutes = (int) (duration / 1000) / 60;
		    int seconds = (int) (duration / 1000) % 60;
		    
		    String minuteString = String.valueOf(minutes);
		    
		    String secondString = String.valueOf(seconds);
		    if (seconds < 10) {
		      secondString = "0" + secondString;
		    }
		    
		   String formated = minuteString + ":" + secondString;

		    // Only single-digit minutes are padded; ten minutes or more stay as they are, e.g.
		    // 600000 ms gives "10:00".
		    if(minutes>=0 && minutes<=9)
		    	formated = "0" + formated;
		    
		    return formated;
	}
	
	public static boolean isNetworkAvailable(Activity activity) 
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) 
		{
			if (info.isAvailable())
				return true;
		}
		return false;
	}
}
