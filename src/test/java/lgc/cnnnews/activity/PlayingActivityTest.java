/*
 * Exercises the player screen with Intents that carry a position and the stored episode list, as
 * the list screen sends them. episodes stores three sample rows and registers a one-minute media
 * entry for each mp3 URL so the shadow MediaPlayer can play them. Cached rows already hold their
 * text and audio URL; the others need a page fetch from the local site. The screen works through
 * loadThread for fetches and playThread for playback, and settle waits on both and idles the
 * looper before assertions. Tests also cover the points gate on the text, play modes, phone calls
 * and a fetch that outlives a skip.
 */
package lgc.cnnnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.app.download.AppConnect;

import com.sun.net.httpserver.HttpServer;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import lgc.cnnnews.ads.JiFenAdView;
import lgc.cnnnews.alarm.NewsItem;
import lgc.cnnnews.db.NewsDatabase;
import lgc.cnnnews.player.AppUtils;
import listeningsite.SiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {
    /**
     * The titles double as page and mp3 names; insert order gives positions 0 to 2 and ids 1 to 3.
     */
    static final String[] EPISODES = { "economy", "storm", "space" };
    /**
     * Held so a test can carry the same screen through pause, stop and destroy.
     */
    ActivityController<PlayingActivity> controller;

    @Test
    public void openingAnEpisodeFetchesItsPageOnceAndPlaysIt() throws Exception {
        // Uncached rows have no content or mp3 URL, so opening one must fetch its page.
        List items = episodes(false);
        HttpServer site = MainActivityTest.startSite(MainActivityTest.day(0));
        PlayingActivity playing;
        try {
            // Position 1 is storm, id 2.
            playing = open(1, items);
        } finally {
            site.stop(0);
        }
        NewsItem stored = playing.dbHelper.getNewsById(2);
        assertEquals("http://www.hxen.com/mp3/cnn/storm.mp3", stored.mp3Url);
        assertTrue(stored.content.contains("winter storm"));
        assertTrue(playing.player.isPlaying());
        // The first play counts one listen.
        assertEquals(1, stored.listenCount);
        assertEquals(View.INVISIBLE, playing.loadingView.getVisibility());

        // Both the looper clock and real time move on before the time labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:10", playing.playTimeView.getText().toString());
        assertEquals("01:00", playing.totalTimeView.getText().toString());
        // 10 s of a 60 s track gives 16: the fraction is scaled to 100 and cut down to a whole
        // number.
        assertEquals(16, playing.progressBar.getProgress());
        playing.progressBar.setProgress(50);
        shadowOf(playing.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(playing.progressBar);
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the bar at 50 seeks to half of the 60000 ms duration, which is 30000.
        assertEquals(30000, playing.player.mediaPlayer.getCurrentPosition());

        // The rows read back now hold the fetched data, so the reopened screen plays without a
        // load thread.
        PlayingActivity again = open(1, playing.dbHelper.getNewsByDate("2026-12-16"));
        assertNull(again.loadThread);
        assertTrue(again.player.isPlaying());
    }

    @Test
    public void textWaitsForFortyPointsThenShows() throws Exception {
        PlayingActivity playing = open(0, episodes(true));
        // Without points, the hint shows and the text stays empty.
        assertEquals(View.VISIBLE, playing.pointsHintView.getVisibility());
        assertEquals("", playing.contentView.getText().toString());
        playing.pointsHintView.performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog message starts with the tip and ends with 0 before any points are awarded.
        assertTrue(message.startsWith(JiFenAdView.tipMessage) && message.endsWith("0"));

        // Awarding 40 activates the day's category, clears pendingCount and reveals the text with
        // its markup removed.
        AppConnect.getInstance(playing).awardPoints(40, playing);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing.getSharedPreferences(JiFenAdView.dailyCategory, 0).getBoolean("activated", false));
        assertEquals(0, JiFenAdView.pendingCount);
        assertEquals(View.INVISIBLE, playing.pointsHintView.getVisibility());
        assertEquals("economy text", playing.contentView.getText().toString().trim());
    }

    @Test
    public void controlsPlayPauseFavouriteAndList() throws Exception {
        PlayingActivity playing = open(0, episodes(true));
        playing.playButton.performClick();
        assertFalse(playing.player.isPlaying());
        assertEquals(R.drawable.play_btn, icon(playing.playButton));
        playing.playButton.performClick();
        assertTrue(playing.player.isPlaying());
        assertEquals(R.drawable.pause_btn, icon(playing.playButton));

        playing.favorButton.performClick();
        assertEquals(R.drawable.hasfavorite_btn, icon(playing.favorButton));
        // Favouriting sets the row's flag, which countFlagged and getFlaggedNews then find.
        assertEquals(1, playing.dbHelper.countFlagged());
        assertEquals("economy", ((NewsItem) playing.dbHelper.getFlaggedNews().get(0)).title);
        playing.favorButton.performClick();
        assertEquals(R.drawable.favorite_btn, icon(playing.favorButton));
        assertEquals(0, playing.dbHelper.countFlagged());

        // The seek lands half a second before the end, so the track completes during the wait and
        // playback moves on to index 1.
        playing.player.mediaPlayer.seekTo(59500);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, playing.currentIndex);

        playing.listButton.performClick();
        assertTrue(playing.isFinishing());
        // Destroying starts cleanupThread, which releases the media player and nulls it.
        controller.pause().stop().destroy();
        playing.cleanupThread.join(5000);
        assertNull(playing.player.mediaPlayer);
    }

    @Test
    public void previousAndNextFollowThePlayMode() throws Exception {
        PlayingActivity playing = open(0, episodes(true));
        // At index 0 previous only shows a toast, and so does next at index 2.
        playing.prevButton.performClick();
        assertEquals(playing.getString(R.string.been_to_first), ShadowToast.getTextOfLatestToast());
        // currentIndex is set directly, without playing, to reach the last row.
        playing.currentIndex = 2;
        playing.nextButton.performClick();
        assertEquals(playing.getString(R.string.been_to_last), ShadowToast.getTextOfLatestToast());
        playing.prevButton.performClick();
        settle(playing);
        assertEquals("storm", playing.currentItem.title);

        // Each click moves on to the next mode and icon: random, list loop, single loop, then back
        // to sequence.
        playing.modeButton.performClick();
        assertEquals(R.drawable.random_mode, icon(playing.modeButton));
        playing.nextButton.performClick();
        // Random only promises an index inside the list.
        assertTrue(playing.currentIndex >= 0 && playing.currentIndex < 3);
        settle(playing);

        playing.modeButton.performClick();
        assertEquals(R.drawable.recycle_mode_list, icon(playing.modeButton));
        playing.currentIndex = 2;
        playing.nextButton.performClick();
        // List loop wraps from the last row to the first and back.
        assertEquals(0, playing.currentIndex);
        playing.prevButton.performClick();
        assertEquals(2, playing.currentIndex);
        settle(playing);

        playing.modeButton.performClick();
        assertEquals(R.drawable.recycle_mode_single, icon(playing.modeButton));
        int heard = playing.dbHelper.getNewsById(3).listenCount;
        // Single loop replays the same row: the index stays 2, its listen count rises and playback
        // restarts at 0.
        playing.nextButton.performClick();
        assertEquals(2, playing.currentIndex);
        assertEquals(heard + 1, playing.dbHelper.getNewsById(3).listenCount);
        assertEquals(0, playing.player.mediaPlayer.getCurrentPosition());

        playing.modeButton.performClick();
        assertEquals(R.drawable.sequence_mode, icon(playing.modeButton));
        playing.modeButton.performClick();
        // The next click moves on once more, and a newly opened screen starts with playMode 1, so
        // the chosen mode outlives the screen.
        assertEquals(1, open(0, playing.engList).playMode);
    }

    @Test
    public void aRingingCallPausesAndIdleResumes() throws Exception {
        PlayingActivity playing = open(0, episodes(true));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) playing.getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing pauses playback and swaps in the play icon; idle resumes it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playing.player.isPlaying());
        assertEquals(R.drawable.play_btn, icon(playing.playButton));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing.player.isPlaying());

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // After destroy, the end of the call no longer resumes playback, so the play icon stays.
        controller.pause().stop().destroy();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(R.drawable.play_btn, icon(playing.playButton));
    }

    @Test
    public void aFetchStillRunningAfterNextSavesOnlyItsOwnEpisode() throws Exception {
        List items = episodes(false);
        Semaphore economyReply = new Semaphore(0);
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the storm request be answered while the economy request is held.
        site.setExecutor(Executors.newCachedThreadPool());
        site.createContext("/", exchange -> {
            // Strips everything up to the last slash and the .html suffix, so a path ending in
            // cnn/storm.html gives storm.
            String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.html", "");
            if (name.equals("economy")) economyReply.acquireUninterruptibly();
            // The page links to that episode's mp3 and holds a paragraph with its name, encoded as
            // GB2312.
            byte[] page = ("<a href=\"" + mp3(name) + "\">音频下载[点击右键另存为]</a><p>" + name + " page</p>").getBytes("GB2312");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        SiteServer.useAsProxy(site);
        try {
            // start without settle, so the economy fetch is still blocked when next is pressed.
            PlayingActivity playing = start(0, items);
            Thread economyFetch = playing.loadThread;
            playing.nextButton.performClick();
            playing.loadThread.join(5000);
            // The held economy reply is released only after the storm fetch is done, so it lands
            // last.
            economyReply.release();
            economyFetch.join(5000);
            settle(playing);
            assertEquals("storm", playing.currentItem.title);
            assertTrue(playing.dbHelper.getNewsById(2).content.contains("storm page"));
            // The late reply is stored on economy's own row, while storm stays current.
            assertEquals(mp3("economy"), playing.dbHelper.getNewsById(1).mp3Url);
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void withoutANetworkNothingLoads() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlayingActivity playing = open(0, episodes(false));
        assertEquals(playing.getString(R.string.open_network_tip), playing.titleView.getText().toString());
        assertNull(playing.loadThread);
        assertNull(playing.playThread);
    }

    @Test
    public void pointsRulesDecideWhatTheScreenShows() throws Exception {
        // Minutes are not wrapped into hours, so an hour shows as 60:00.
        assertEquals("01:05", AppUtils.formatTime(65000));
        assertEquals("60:00", AppUtils.formatTime(3600000));
        PlayingActivity playing = open(0, episodes(true));
        Method pickAdType = PlayingActivity.class.getDeclaredMethod("pickAdType");
        pickAdType.setAccessible(true);
        // With pendingCount at its starting value, the first pick is modeSingle.
        assertEquals(JiFenAdView.modeSingle, pickAdType.invoke(playing));

        JiFenAdView.pendingCount = 40;
        assertEquals(JiFenAdView.modeNone, pickAdType.invoke(playing));
        AppConnect.getInstance(playing).awardPoints(0, playing);
        // With no points awarded, the text stays behind the hint.
        playing.showContent();
        assertEquals(View.VISIBLE, playing.pointsHintView.getVisibility());
        AppConnect.getInstance(playing).awardPoints(40, playing);
        playing.currentItem.content = "<p>请大家先自己尝试</p>";
        playing.showContent();
        assertTrue(playing.getSharedPreferences(JiFenAdView.dailyCategory, 0).getBoolean("activated", false));
        assertEquals("请大家先自己尝试", playing.contentView.getText().toString().trim());
        // showContent moves the text into the view and leaves the item's content empty.
        assertEquals("", playing.currentItem.content);
        assertEquals(JiFenAdView.modeNone, pickAdType.invoke(playing));

        playing.currentItem.content = null;
        playing.refreshText();
        // refreshText treats null content as empty.
        assertEquals("", playing.contentView.getText().toString());
        playing.currentItem = null;
        playing.pointsHintView.setVisibility(View.VISIBLE);
        playing.refreshText();
        // With no current item, refreshText still hides the hint.
        assertEquals(View.INVISIBLE, playing.pointsHintView.getVisibility());
    }

    static int icon(ImageView view) {
        // Reads back the resource id the drawable was created from, which identifies the icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The three sample episodes, stored; with content, their text and audio are cached. */
    static List episodes(boolean cached) {
        NewsDatabase db = new NewsDatabase(RuntimeEnvironment.getApplication());
        for (String name : EPISODES) {
            // Gives each mp3 URL a 60000 ms duration for the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3(name)), new ShadowMediaPlayer.MediaInfo(60000, 0));
            db.insertNews(name, "http://www.hxen.com/englishlistening/cnn/" + name + ".html", "2026-12-16");
        }
        // Read back from the database so the items carry their ids.
        List items = db.getNewsByDate("2026-12-16");
        if (cached) {
            for (Object each : items) {
                NewsItem item = (NewsItem) each;
                item.content = "<p>" + item.title + " text</p>";
                item.mp3Url = mp3(item.title);
                // The rows are updated too, so later reads from the database see the cached
                // values.
                db.updateNews(item);
            }
        }
        return items;
    }

    static String mp3(String name) {
        return "http://www.hxen.com/mp3/cnn/" + name + ".mp3";
    }

    PlayingActivity open(int position, List items) throws InterruptedException {
        PlayingActivity playing = start(position, items);
        settle(playing);
        return playing;
    }

    PlayingActivity start(int position, List items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class)
                .putExtra("playItem", position).putExtra("engList", (Serializable) items);
        // As on a device, a player told to start before it has a source goes to its error state.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        controller = Robolectric.buildActivity(PlayingActivity.class, intent).setup();
        return controller.get();
    }

    /** Lets the load and play threads finish and the main looper run what they post. */
    static void settle(PlayingActivity playing) throws InterruptedException {
        // Five rounds are run because work on the looper can start a new load or play thread,
        // which the next round then waits for. Each join is capped at 5 s.
        for (int i = 0; i < 5; i++) {
            if (playing.loadThread != null) playing.loadThread.join(5000);
            if (playing.playThread != null) playing.playThread.join(5000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
