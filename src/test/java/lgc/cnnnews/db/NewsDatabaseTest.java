/*
 * Checks NewsDatabase's queries through a database on the Robolectric application: the
 * newest-thirty list, the flag and date filters, and the listen counter. Each test inserts its own
 * rows and then reads them by id, so it relies on starting from an empty table where ids begin at
 * 1 in insert order.
 */
package lgc.cnnnews.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import lgc.cnnnews.alarm.AlarmConstants;
import lgc.cnnnews.alarm.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDatabaseTest {
    private final NewsDatabase db = new NewsDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void latestNewsIsTheNewestThirtyByDate() {
        // Thirty-one rows is one more than getLatestNews returns, so exactly one row must be left
        // out.
        for (int day = 1; day <= 31; day++) {
            // %02d pads the day to two digits, so the date strings sort as text in the same order
            // as the days do.
            db.insertNews("Story " + day, "http://www.hxen.com/" + day + ".html", String.format("2026-12-%02d", day));
        }
        List latest = db.getLatestNews();
        assertEquals(30, latest.size());
        // Newest first: days 31 down to 2 come back and the oldest, day 1, is dropped, while
        // getNewsCount still counts all 31.
        assertEquals("2026-12-31", ((NewsItem) latest.get(0)).date);
        assertEquals("2026-12-02", ((NewsItem) latest.get(29)).date);
        assertEquals(31, db.getNewsCount());
    }

    @Test
    public void flaggedAndDailyQueriesKeepOnlyTheirRows() {
        db.insertNews("Monday", "http://www.hxen.com/1.html", "2026-12-14");
        db.insertNews("Tuesday", "http://www.hxen.com/2.html", "2026-12-15");
        db.insertNews("Tuesday too", "http://www.hxen.com/3.html", "2026-12-15");
        // Id 2 is the second insert, the first of the two Tuesday rows; because only that row is
        // flagged, the flag and date queries are shown to select independently.
        NewsItem item = db.getNewsById(2);
        item.flag = AlarmConstants.MODE_ON;
        db.updateNews(item);

        assertEquals(1, db.countFlagged());
        assertEquals("Tuesday", ((NewsItem) db.getFlaggedNews().get(0)).title);
        assertEquals(1, db.getFlaggedNews().size());
        assertEquals(2, db.getNewsByDate("2026-12-15").size());
        assertEquals(0, db.getNewsByDate("2026-12-16").size());
        assertEquals(true, db.hasNewsOnDate("2026-12-14"));
        assertEquals(false, db.hasNewsOnDate("2026-12-16"));
    }

    @Test
    public void listenCountGoesUpByOneAndKeepsTheRest() {
        db.insertNews("Story", "http://www.hxen.com/1.html", "2026-12-15");
        NewsItem item = db.getNewsById(1);
        item.content = "<p>text</p>";
        db.updateNews(item);
        // The content set above must survive two increments, which shows that incrementListenCount
        // changes the count alone.
        db.incrementListenCount(1);
        db.incrementListenCount(1);
        NewsItem read = db.getNewsById(1);
        assertEquals(2, read.listenCount);
        assertEquals("<p>text</p>", read.content);
    }
}
