/*
 * Covers the home screen: the first load from the network, reading stored episodes back, stepping
 * back a day, headline and date formatting, and the points configuration check. Network tests
 * point the app at a local listing site and wait for loadThread to become null, which marks the
 * fetch as done. Offline tests clear the active network first so no fetch starts. Private helpers
 * are reached by reflection through call.
 */
package lgc.cnnnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lgc.cnnnews.ads.JiFenAdView;
import lgc.cnnnews.alarm.NewsItem;
import listeningsite.SiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOfflineWithTheNetworkTipAndEmptyCounts() {
        MainActivity activity = startOffline();
        assertEquals(activity.getString(R.string.open_network_tip), text(activity, R.id.news1_txt));
        assertEquals("0", text(activity, R.id.recent_count));
        assertEquals("0", text(activity, R.id.store_count));
    }

    @Test
    public void loadsTodaysEpisodesOnceAndReadsThemBackWithoutAFetch() throws Exception {
        String today = day(0);
        HttpServer site = startSite(today);
        MainActivity home;
        try {
            home = startHome();
            home.showDay(home.dailyDate);
        } finally {
            site.stop(0);
        }
        assertEquals(3, home.dbHelper.getNewsCount());
        assertEquals("3", text(home, R.id.daily_count));
        // The date label drops the year and swaps dashes for dots, so year-month-day shows as
        // month.day.
        assertEquals(today.substring(5).replace("-", "."), text(home, R.id.date_txt));
        // A title longer than the limit keeps eight characters plus three dots after the index
        // prefix.
        assertEquals("1.Winter s...", text(home, R.id.news1_txt));
        assertEquals("2.New tele...", text(home, R.id.news2_txt));
        assertEquals("http://www.hxen.com/englishlistening/cnn/economy.html?day=" + today,
                ((NewsItem) home.newsList.get(0)).link);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // loadThread stays null because today's episodes are already in the database.
        assertNull(again.loadThread);
        assertEquals("3", text(again, R.id.recent_count));
        assertEquals("1.Winter s...", text(again, R.id.news1_txt));
    }

    @Test
    public void aDayWithoutEpisodesStepsBackOneDay() throws Exception {
        String yesterday = day(-1);
        HttpServer site = startSite(yesterday);
        try {
            MainActivity home = startHome();
            // The site lists only the previous day, so the empty today makes the loader move
            // dailyDate back one day.
            assertEquals(yesterday, home.dailyDate);
            assertEquals(yesterday.substring(5).replace("-", "."), text(home, R.id.date_txt));
            assertEquals("2.New tele...", text(home, R.id.news2_txt));
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void onlineConfigAsksForTheBalanceOnlyWhenTheWallIsOn() throws Exception {
        MainActivity home = startOffline();
        home.pointsThread.join();
        // -1 is a marker that survives only if no balance request runs.
        JiFenAdView.pendingCount = -1;
        // Runs whatever pointsThread posted; with configValue null, the marker must survive.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JiFenAdView.configValue);
        assertEquals(-1, JiFenAdView.pendingCount);

        JiFenAdView.configValue = JiFenAdView.onValue;
        // With the wall switched on, the same message makes the handler ask for the balance, which
        // comes back as 0.
        home.pointsHandler.obtainMessage(68).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, JiFenAdView.pendingCount);
    }

    @Test
    public void dateAndTitleRules() throws Exception {
        assertEquals("07", MainActivity.twoDigits(7));
        assertEquals("12", MainActivity.twoDigits(12));
        // previousDay crosses a leap-year month end and a year end.
        assertEquals("2024-02-29", call(null, "previousDay", String.class, "2024-03-01"));
        assertEquals("2026-12-31", call(null, "previousDay", String.class, "2027-01-01"));
        // A thirteen-character title is cut to eight characters plus dots; a seven-character title
        // stays whole.
        assertEquals("Breaking...", call(null, "truncateTitle", String.class, "Breaking news"));
        assertEquals("Markets", call(null, "truncateTitle", String.class, "Markets"));
    }

    @Test
    public void headlinesDependOnHowManyEpisodesTheDayHas() throws Exception {
        MainActivity home = startOffline();
        // The list starts with an item at index 0 that the three-item headlines skip.
        home.newsList = new ArrayList();
        for (String title : new String[] { "Zero title", "One", "Two" }) {
            NewsItem item = new NewsItem();
            item.title = title;
            home.newsList.add(item);
        }
        // With three items, the headlines show items 1 and 2 uncut, and the count is the list
        // size.
        call(home, "refreshViews", String.class, "2026-12-16");
        assertEquals("1.One", text(home, R.id.news1_txt));
        assertEquals("2.Two", text(home, R.id.news2_txt));
        assertEquals("3", text(home, R.id.daily_count));
        assertEquals("12.16", text(home, R.id.date_txt));

        home.newsList.remove(2);
        call(home, "refreshViews", String.class, "2026-12-16");
        // With two items, items 0 and 1 are shown, and the ten-character title is cut.
        assertEquals("1.Zero tit...", text(home, R.id.news1_txt));
        assertEquals("2.One", text(home, R.id.news2_txt));

        home.newsList.remove(1);
        // Cleared first, so the check shows that a single item leaves the second headline
        // untouched.
        home.news2View.setText("");
        call(home, "refreshViews", String.class, "2026-12-16");
        // A single item is shown whole, even at ten characters.
        assertEquals("1.Zero title", text(home, R.id.news1_txt));
        assertEquals("", text(home, R.id.news2_txt));
        assertEquals("1", text(home, R.id.daily_count));
    }

    @Test
    public void linksWithoutTextOrWithASemicolonStillBecomeEpisodes() throws Exception {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // One link holds only an image and the other has a semicolon in its text; both sit
            // under the /cnn/ prefix passed to extractLinks.
            byte[] body = "<a href=\"/cnn/1.html\"><img src=\"1.png\"></a><a href=\"/cnn/2.html\">Storm; floods</a>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        MainActivity home = startOffline();
        try {
            home.rawDayList = MainActivity.extractLinks("http://127.0.0.1:" + page.getAddress().getPort() + "/", "/cnn/");
        } finally {
            page.stop(0);
        }
        home.showDay("2026-12-16");
        assertEquals(2, home.newsList.size());
        // A link with no text gives an empty title, and the semicolon ends the second title.
        assertEquals("", ((NewsItem) home.newsList.get(0)).title);
        assertEquals("Storm", ((NewsItem) home.newsList.get(1)).title);
    }

    static MainActivity startOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The listening site's stand-in, with its listing for the given day, reached as the site. */
    static HttpServer startSite(String listingDate) throws Exception {
        HttpServer site = SiteServer.start(listingDate);
        SiteServer.useAsProxy(site);
        return site;
    }

    /** Starts the home screen and lets its day load finish. */
    static MainActivity startHome() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart, so for about ten seconds. Each pass idles the main
        // looper so the loader's posted results are applied. It returns even if loading never
        // ends.
        for (int i = 0; i < 200 && activity.loadThread != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        // The local calendar day, formatted year-month-day to match the dailyDate strings.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    static Object call(Object target, String name, Class<?> type, Object arg) throws Exception {
        Method method = MainActivity.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        // A null target calls a static method.
        return method.invoke(target, arg);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
