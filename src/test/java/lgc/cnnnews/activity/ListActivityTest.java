/*
 * Opens ListActivity the way the home screen does: it clicks an icon and replays the started
 * intent, so the intent alone decides which list is shown. Three stored episodes cover the recent,
 * favourite and daily lists. A row click then checks the hand-off to PlayingActivity.
 */
package lgc.cnnnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lgc.cnnnews.alarm.AlarmConstants;
import lgc.cnnnews.alarm.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void homeIconsOpenTheirListsAndARowOpensPlayback() {
        MainActivity home = MainActivityTest.startOffline();
        home.dbHelper.insertNews("Old story", "http://www.hxen.com/a.html", "2026-12-14");
        home.dbHelper.insertNews("New story", "http://www.hxen.com/b.html", "2026-12-15");
        home.dbHelper.insertNews("Kept story", "http://www.hxen.com/c.html", "2026-12-15");
        // Relies on ids counting from 1 in insert order, so 3 is the last one inserted.
        NewsItem kept = home.dbHelper.getNewsById(3);
        kept.flag = AlarmConstants.MODE_ON;
        kept.listenCount = 4;
        home.dbHelper.updateNews(kept);
        // Pointing dailyDate at the earlier day leaves only the first episode in the daily list.
        home.dailyDate = "2026-12-14";

        ListActivity recent = open(home, R.id.recent_listening);
        assertEquals(home.getString(R.string.recent_listen_txt), ((TextView) recent.findViewById(R.id.list_label)).getText());
        // The recent list counts all three stored episodes, including the two never played.
        assertEquals(3, recent.listView.getAdapter().getCount());

        ListActivity favourites = open(home, R.id.store_listening);
        // Only the flagged episode is a favourite; its row shows title, listen count and date.
        assertEquals(1, favourites.listView.getAdapter().getCount());
        View row = favourites.listView.getAdapter().getView(0, null, favourites.listView);
        assertEquals("Kept story", ((TextView) row.findViewById(R.id.listen_title)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.listen_count)).getText().toString());
        assertEquals("2026-12-15", ((TextView) row.findViewById(R.id.belong_date)).getText().toString());

        ListActivity daily = open(home, R.id.daily_listening);
        assertEquals(1, daily.listView.getAdapter().getCount());

        // Position 1 is passed on as playItem, with the whole recent list as engList.
        recent.listView.performItemClick(null, 1, 0);
        Intent playing = shadowOf(recent).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), playing.getComponent().getClassName());
        assertEquals(1, playing.getIntExtra("playItem", 0));
        assertEquals(3, ((List) playing.getSerializableExtra("engList")).size());
    }

    @Test
    public void theBannerStandInReachesTheAdListener() {
        ShadowLog.clear();
        open(MainActivityTest.startOffline(), R.id.recent_listening);
        // The opened list's ad view reaches its listener, whose failure callback writes this
        // message to the log.
        assertTrue(ShadowLog.getLogsForTag("DomobSDKDemo").stream()
                .anyMatch(log -> log.msg.equals("onFailedToReceiveFreshAd")));
    }

    private static ListActivity open(MainActivity home, int icon) {
        home.findViewById(icon).performClick();
        // getNextStartedActivity consumes the intent, so each open call takes the one its own
        // click started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }
}
