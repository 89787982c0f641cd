/*
 * Plays and shows one news item from the list that ListItemClickListener passes in. When an item's
 * text and mp3 link are already in the database, loadContent starts playback at once. Otherwise
 * loadTask runs on a background thread, and fetchText saves the result and posts to uiHandler.
 * Previous and next move currentIndex according to playMode, reload the item from the database and
 * repeat loadContent. Showing the text is gated by a points check shared with MainActivity through
 * JiFenAdView statics and an "activated" preference.
 */
package lgc.cnnnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.download.AppConnect;
import com.app.download.UpdatePointsNotifier;

import java.util.List;

import lgc.cnnnews.ads.JiFenAdView;
import lgc.cnnnews.alarm.AlarmConstants;
import lgc.cnnnews.alarm.NewsItem;
import lgc.cnnnews.db.NewsDatabase;
import lgc.cnnnews.player.AppUtils;
import lgc.cnnnews.player.PageFetcher;
import lgc.cnnnews.player.PlayerController;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**播放界面**/
 

public class PlayingActivity extends Activity implements UpdatePointsNotifier{
    PlayerController player;
    ImageView favorButton, playButton, modeButton;
    Button prevButton, nextButton, listButton;
    TextView titleView, contentView,pointsHintView,playTimeView,totalTimeView;
    SeekBar progressBar;
    /**
     * Set from the intent list in onCreate and replaced from the database by playCurrent.
     * loadContent and the methods after it assume it is non-null.
     */
    public NewsItem currentItem = null;
    NewsDatabase dbHelper;
    List engList = null;
    /**
     * Indexed by playMode, so playMode must stay within 0..3 in the order sequence, random, list
     * loop, single loop.
     */
    int[] modeIcons;
    Thread loadThread = null;
    PhoneStateListener callListener;
    /**
     * currentIndex indexes engList, and playMode is one of the MODE_ constants below.
     */
    int currentIndex = 0,playMode=0;
    ImageView loadingView;
    final int initialState = 0;
	static int MODE_SEQUENCE = 0, MODE_RANDOM = 1, MODE_LOOP_LIST = 2,MODE_LOOP_SINGLE = 3;
 
	 
    /** 播放线程与退出时的清理线程 **/
    Thread playThread = null;
    Thread cleanupThread = null;
    /**
     * A what code for uiHandler, kept apart from the message 0 that fetchText posts.
     */
    final int MSG_POINTS_DONE = 99;
    Runnable playTask = new PlaybackStartRunnable(this);
    Runnable cleanupTask = new PlaybackUpdateRunnable(this);
    /** 正文读取加载任务 **/
    Runnable loadTask = new PlayingRunnable(this);
    
    
    /** 启动播放线程 **/
    private void startPlayback(){
        // Only one playback thread runs per item, because playCurrent clears playThread before
        // loading the next one. The pause icon shows as soon as the thread is started.
        if(playThread == null) {
            playThread = new Thread(playTask);
            playThread.start();
            playButton.setImageResource(R.drawable.pause_btn);
        }
    }
	public static void  onPlaybackPaused() {}

	/**
	 * 读取现有项播放内容
	 */
	private void playCurrent() {
        NewsItem itm = (NewsItem) engList.get(currentIndex);
        // Reloads the item by id, so the content, mp3Url and flag saved earlier replace the copy
        // serialized into the intent.
        this.currentItem = dbHelper.getNewsById(itm.id);
        // Both guards are cleared here; otherwise loadContent and startPlayback would skip
        // starting threads for the new item.
        loadThread=null;
        playThread=null;
	    loadContent();
	}
	
	/** 互动广告 **/
    private int pickAdType(){
        // Content is gated only when the stored points are below freePointsNeeded and the
        // activated flag has not been set.
        if(JiFenAdView.pendingCount<JiFenAdView.freePointsNeeded&&!isActivated()){
            return JiFenAdView.modeSingle;
        }else{
            return JiFenAdView.modeNone;
        }
    }
    
    private void unlockWithPoints(){
        SharedPreferences sPref = getSharedPreferences(JiFenAdView.dailyCategory,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("activated", true);
        editor.commit();
        int pointsUsed = JiFenAdView.freePointsNeeded;
        AppConnect.getInstance(this).spendPoints(pointsUsed, this);
    }
    private boolean isActivated(){
        SharedPreferences sPref = getSharedPreferences(JiFenAdView.dailyCategory,Context.MODE_PRIVATE);
        return sPref.getBoolean("activated",false);
    }
    
    /**
	 * 读取指定位置新闻
	 */
	public final void loadContent() {
        if(AppUtils.isNetworkAvailable(this)){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(anim);
        // Null or empty content means the item has no cached text yet, so it must be fetched.
        // Otherwise it plays straight from the stored copy.
        if( (!( (currentItem.content!=null) && !"".equals(currentItem.content) ) ) ) {
            if (loadThread == null) {
                loadThread = new Thread(loadTask);
                loadThread.start();
            }
        }else{
            startPlayback();//若数据库中已缓存，则直接播放
        }

        // The title and favorite state update at once, even while a fetch is still running.
        titleView.setText(currentItem.title);
        updateFavorite();//此方法将currentItem及时更新到db
        } else {
            titleView.setText(getString(R.string.open_network_tip));
            Toast.makeText(getApplicationContext(), getString(R.string.network_tip), Toast.LENGTH_LONG).show();
        }
	}
 
	 
    /**
     * 显示正文内容
     * 互动广告：积分不足时显示积分提示
     * 
    */
	public final void showContent() {
	    // With enough points and no unlock yet, unlocking spends the points once. Later calls find
	    // the flag set and skip it.
	    if (pickAdType() ==JiFenAdView.modeNone) {
            if(!isActivated()){
                unlockWithPoints();
            }
        } else if(pickAdType() == JiFenAdView.modeSingle){
            pointsHintView.setVisibility(View.VISIBLE);
            return;
        }
        pointsHintView.setVisibility(View.INVISIBLE);
        this.contentView.setText(Html.fromHtml(currentItem.content));
        startPlayback();
        // Content holding this fixed text is blanked only in memory, after display. A later
        // updateFavorite passes the blanked item to updateNews.
        if (currentItem.content.contains("请大家先自己尝试")) {
            currentItem.content="";
        }
	}
	
	/**
     * 从已知下载页提取内容链接及文字列表 读取该集新闻
     * 
	 */
    public final void fetchText() {
        // Does network and database work, so it must run off the UI thread. The UI is told through
        // uiHandler message 0. The item is taken once, so a fetch still running after previous or
        // next fills and saves only the item it was started for.
        NewsItem item = currentItem;
        Document doc = Jsoup.parse(PageFetcher.fetchText(item.link));
        Elements links = doc.getElementsByTag("a");
        for (Element link : links) {
            String linktext = link.text();
            // mp3Url comes from the anchor whose text equals this fixed label exactly. If
            // several match, the last wins; if none match, the previous value stays.
            if ("音频下载[点击右键另存为]".equals(linktext)) {
                item.mp3Url = link.attr("href");
            }
        }
        Elements texts = doc.getElementsByTag("p");
        item.content = "";
        // Each <p> on the page becomes one paragraph, indented by six non-breaking spaces. A page
        // with none leaves content empty, so loadContent fetches the item again next time.
        for (Element text : texts) {
            item.content += "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + text.text() + "</p>";
        }
        // Saved before the message is sent, so the database already holds the content and mp3Url
        // when the UI reacts.
        dbHelper.updateNews(item);
        uiHandler.obtainMessage(0).sendToTarget();
	}

	/**
     * 更新收藏状态
	 */
    public final void updateFavorite() {
    	// Compares flag with AlarmConstants.MODE_ON. Any other value shows the plain icon.
    	if (currentItem.flag == AlarmConstants.MODE_ON) {
			favorButton.setImageResource(R.drawable.hasfavorite_btn);
		} else {
			favorButton.setImageResource(R.drawable.favorite_btn);
		}
    	// Runs on every loadContent, so the current item is written back each time an item is
    	// opened.
    	dbHelper.updateNews(currentItem);
	}

	/**
     * 播放上一篇, 更新数据库与浏览位置的新闻
	 */
    public final void playPrevious() {

        // Math.random() is below 1, so the product floors into 0..size-1 and may pick the same
        // index again. With one item it is always 0.
        if(playMode == MODE_RANDOM){
            currentIndex = (int)(Math.random() * engList.size());
        } else if (playMode == MODE_LOOP_SINGLE) {
			// Single-loop mode restarts the current audio and keeps the same item.
			player.playFromStart();
			return;
		} else if (currentIndex <= 0) {
			// At the first item, list-loop wraps to the last, while sequence mode stays put and
			// shows a toast.
			if (playMode == MODE_LOOP_LIST) {
				currentIndex = engList.size() - 1;
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.been_to_first), Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			//下面是序列播放
			currentIndex--;
		}
		playCurrent();
    }

	/**
     * 播放下一篇, 更新数据库与浏览位置的新闻
	 */
    public final void playNext() {
        if (playMode == MODE_RANDOM) {
            currentIndex = (int)(Math.random() * engList.size());
        } else if (playMode == MODE_LOOP_SINGLE) {
            player.playFromStart();
            return;
        } else if (currentIndex >= engList.size() - 1) {
            if (playMode == MODE_LOOP_LIST) {
                currentIndex = 0;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.been_to_last), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            //下面是序列播放
            currentIndex++;
        }
        playCurrent();
    }
    /**
     * 保存原有播放模式
     */
    public final void savePlayMode() {
        // Stored under the key playMode in the KEY_MODE_FLAG preferences file, which onCreate
        // reads back.
        SharedPreferences sPref = getSharedPreferences(
                AlarmConstants.KEY_MODE_FLAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("playMode", playMode);
        editor.commit();
    }
    
    Handler uiHandler = new PlayingHandler(this);
    /** 互动广告 **/
    @Override
    public void getUpdatePoints(String currencyName, int points) {
        // Enough points unlock at once and post MSG_POINTS_DONE so uiHandler can update the
        // screen.
        JiFenAdView.pendingCount = points;
        if(points>=JiFenAdView.freePointsNeeded){
            unlockWithPoints();
            this.uiHandler.obtainMessage(MSG_POINTS_DONE).sendToTarget();
        }
    }
    
    /** 互动广告失败 **/
    @Override
    public void getUpdatePointsFailed(String error) {  }
     
    
    /**
     * showAdDialog    弹出对话框
     */
    public final void showAdDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message ends with the current pendingCount.
        builder.setTitle(JiFenAdView.tipTitle).setMessage(JiFenAdView.tipMessage+JiFenAdView.pendingCount);
        builder.setNegativeButton(JiFenAdView.freeGetTitle,new ShowOffersDialogListener(this));
        builder.show();
    }
    
    public final void refreshText(){
        if(this.currentItem != null) {
            // Null content becomes empty, so Html.fromHtml gets a string and contains does not
            // throw.
            if (this.currentItem.content == null) {
                this.currentItem.content = "";
            }
        this.contentView.setText(Html.fromHtml(currentItem.content));
        if (currentItem.content.contains("请大家先自己尝试")) {
            currentItem.content="";
        }
        }
        pointsHintView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playing_activity);
        favorButton = (ImageView) findViewById(R.id.favor_btn);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.eng_content);
        pointsHintView = (TextView) findViewById(R.id.jifen_check);
        progressBar = (SeekBar) findViewById(R.id.progress_bar);
        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        modeButton = (ImageView) findViewById(R.id.mode_btn);
        prevButton = (Button) findViewById(R.id.prev_btn);
        playButton = (ImageView) findViewById(R.id.play_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        listButton = (Button) findViewById(R.id.list_btn);
        loadingView = (ImageView) findViewById(R.id.loading_movies);
        dbHelper = new NewsDatabase(this);
        modeIcons = new int[] { R.drawable.sequence_mode,
				R.drawable.random_mode, R.drawable.recycle_mode_list,
				R.drawable.recycle_mode_single };
        player = new PlayerController(progressBar, loadingView, playTimeView,totalTimeView,this);
        
        SharedPreferences sPref = getSharedPreferences(
                AlarmConstants.KEY_MODE_FLAG, Context.MODE_PRIVATE);
        // Defaults to initialState, which is sequence mode, when nothing was saved.
        playMode = sPref.getInt("playMode", initialState);
        
        modeButton.setImageResource(modeIcons[playMode]);
        favorButton.setOnClickListener(new ModeToggleClickListener(this));
        modeButton.setOnClickListener(new ImageCycleClickListener(this));
        prevButton.setOnClickListener(new StopClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        nextButton.setOnClickListener(new ResetClickListener(this));
        listButton.setOnClickListener(new CloseClickListener(this));
        pointsHintView.setOnClickListener(new ControlClickListener(this));
        
        
        TelephonyManager phoneService = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        callListener = new lgc.cnnnews.activity.CallStateListener(this);
        // The listener stays registered until onDestroy removes it with LISTEN_NONE.
        phoneService.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The index defaults to 0, and currentItem is taken only when a list was passed.
        currentIndex = getIntent().getIntExtra("playItem", 0);
        engList = (List) getIntent().getSerializableExtra("engList");
        if (engList != null) {
            currentItem = (NewsItem) engList.get(currentIndex);
        }
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
        // cleanupTask runs on its own thread, started at most once per instance.
        if (cleanupThread == null) {
            cleanupThread = new Thread(cleanupTask);
            cleanupThread.start();
        }
     }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Points are requested on every resume, and the callback may unlock and post
        // MSG_POINTS_DONE.
        AppConnect.getInstance(this).getPoints(this);
        // The text is redrawn on resume only when the item is not gated.
        if(pickAdType() != JiFenAdView.modeSingle){
            refreshText();
        }
    }
    
    /** 电话监听 **/
    private class CallStateListener extends PhoneStateListener {
        /**
         * Starts with isPlaying true, so the first non-idle call state posts a message.
         */
        public CallStateListener(PlayingActivity player) {
            this.isPlaying = true;
            this.player = player; }
            
        /**
         * A non-idle state posts once while isPlaying is true and a player exists, then clears
         * isPlaying. Idle posts only after such a pause, and sets isPlaying again for the next call.
         */
        public void onCallStateChanged(int state, String ignored) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (!isPlaying) {
                        isPlaying = true;
                        uiHandler.obtainMessage(state).sendToTarget();
                    }
                    return;
                }
                default: {
                    if ((isPlaying) && (player.player != null)) {
                        isPlaying = false;
                        uiHandler.obtainMessage(state).sendToTarget();
                    }
                }
            }
        }
/**
 * isPlaying tracks whether a pause has been posted, and player is the activity whose player field
 * is checked.
 */
boolean isPlaying;
PlayingActivity player; }
}
