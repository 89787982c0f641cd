/*
 * Runs the home screen once against a locally served site and prints its three counts, date, first
 * two headlines and reminder time for a person to read, asserting nothing. The site and screen
 * come from MainActivityTest's helpers. The site is started before startHome and is stopped
 * afterwards even when a step throws.
 */
package lgc.cnnnews.activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the listening site's stand-in serves today's episodes, the home
 * screen loads them, and what it shows is printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer site = MainActivityTest.startSite(MainActivityTest.day(0));
        try {
            MainActivity home = MainActivityTest.startHome();
            System.out.println("Recent: " + MainActivityTest.text(home, R.id.recent_count)
                    + "  Favourites: " + MainActivityTest.text(home, R.id.store_count)
                    + "  Today: " + MainActivityTest.text(home, R.id.daily_count));
            System.out.println("Date: " + MainActivityTest.text(home, R.id.date_txt));
            System.out.println(MainActivityTest.text(home, R.id.news1_txt));
            System.out.println(MainActivityTest.text(home, R.id.news2_txt));
            System.out.println("Reminder: " + MainActivityTest.text(home, R.id.set_time));
        } finally {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            site.stop(0);
        }
    }
}
