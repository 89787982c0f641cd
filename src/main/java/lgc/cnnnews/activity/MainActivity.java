/*
 * Runs a summary screen showing recent and favorite counts, the reminder time and up to two
 * headlines of the day. On each resume with network, it checks today's date against the database:
 * stored news shows at once, otherwise startDailyLoad runs loadTask on a background thread.
 * showDay turns a raw "href,text;" list into NewsItem rows and inserts unseen ones. When that list
 * is empty, it instead steps dailyDate back a day and loads again. Reminder settings go to the
 * preferences BootReciever and AlarmReciever read, and points callbacks set the "activated" flag
 * PlayingActivity checks.
 */
package lgc.cnnnews.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.download.AppConnect;
import com.app.download.UpdatePointsNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lgc.cnnnews.ads.JiFenAdView;
import lgc.cnnnews.alarm.AlarmConstants;
import lgc.cnnnews.alarm.NewsItem;
import lgc.cnnnews.db.NewsDatabase;
import lgc.cnnnews.player.AppUtils;
import lgc.cnnnews.player.PageFetcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends Activity implements UpdatePointsNotifier{
    String baseUrl = "http://www.hxen.com/englishlistening/cnn/";
    /**
     * Raw "href,text;" list for the day being loaded, in the form extractLinks returns. A null or
     * empty value makes showDay fall back a day.
     */
    String rawDayList=null;
    /**
     * Date in yyyy-MM-dd form that showDay and startDailyLoad work on. onResume resets it to
     * today.
     */
    String dailyDate = null;
    List newsList = null;
    TextView recentCountView,storeCountView,dailyCountView,dateView, news1View, news2View,setTimeView;
    Calendar timeNow;
    NewsDatabase dbHelper = null;
    ImageView loadingView,recentIcon,storeIcon,clockWarnIcon,dailyIcon;
    
    final int defaultMode = 0;

    /** Called when the activity is first created. 
     * @param savedInstanceState*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // 初始化数据库
        dbHelper = new NewsDatabase(this);
        recentCountView = (TextView) findViewById(R.id.recent_count);
        storeCountView = (TextView) findViewById(R.id.store_count);
        dailyCountView = (TextView) findViewById(R.id.daily_count);
        dateView = (TextView) findViewById(R.id.date_txt);
        news1View = (TextView) findViewById(R.id.news1_txt);
        news2View = (TextView) findViewById(R.id.news2_txt);
        recentIcon = (ImageView)findViewById(R.id.recent_listening);
        storeIcon = (ImageView)findViewById(R.id.store_listening);
        clockWarnIcon = (ImageView)findViewById(R.id.clock_warn);
        dailyIcon = (ImageView)findViewById(R.id.daily_listening);
        setTimeView = (TextView)findViewById(R.id.set_time);
        loadingView = (ImageView) findViewById(R.id.loading_movies);
        newsList = new ArrayList();
        
        recentIcon.setOnClickListener(new RecentClickListener(this));
        storeIcon.setOnClickListener(new FavoritesClickListener(this));
        
        clockWarnIcon.setOnClickListener(new ActionClickListener(this));
        clockWarnIcon.setOnLongClickListener(new LongClickListener(this));
        dailyIcon.setOnClickListener(new DailyNewsClickListener(this));
        
        AppConnect.getInstance(this);  //初始化应用
        // Points arrive through getUpdatePoints, since this activity is the UpdatePointsNotifier
        // passed here.
        AppConnect.getInstance(this).getPoints(this);       //查询当前用户积分
    }

     /**
     * 不足两位时前面补0
     **/
    static String twoDigits(int n) {
        // Example: 7 gives "07", while 12 stays "12". Used for the HH:mm reminder text.
        String str_date = "" + n;
        if (str_date.length() == 1)
            str_date = "0" + str_date;
        return str_date;
   }
    
     /**
     * 日期    -1
     **/
    private static String previousDay(String date) {
        Calendar cal = Calendar.getInstance();
        Date d = null;
        try {
            // Input must be in yyyy-MM-dd form, as onResume and showDay produce.
            d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(d);
        // Calendar is lenient here, so day 1 rolls back to the last day of the previous month, and
        // of the previous year when needed.
        cal.set(Calendar.DATE,cal.get(Calendar.DATE)-1);
        date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        return date;
   }

     
     /**
     * 图标闪动
     **/
    private void startDailyLoad(){
        // While loadThread is non-null a call only returns, so a second call starts no new load
        // until the field is cleared.
        if (loadThread == null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(anim);
            news1View.setText(getString(R.string.news1_examp));//清空显示
            loadThread = new Thread(loadTask);
            loadThread.start();
        }
    }

    /**
     *  刷新页面
     * @param episodeDate */
    private void refreshViews(String episodeDate) {
        if(newsList!=null){
            // With three or more items, the two lines show the items at index 1 and 2. With
            // exactly two, they show index 0 and 1. A single item shows untruncated and leaves
            // news2View as it was.
            if(newsList.size()>=3){
                news1View.setText("1." + truncateTitle(((NewsItem) newsList.get(1)).title));
				news2View.setText("2." + truncateTitle(((NewsItem) newsList.get(2)).title));
			} else if (newsList.size() >= 2) {
				news1View.setText("1." + truncateTitle(((NewsItem) newsList.get(0)).title));
				news2View.setText("2." + truncateTitle(((NewsItem) newsList.get(1)).title));
			} else if (newsList.size() > 0) {
				news1View.setText("1." + ((NewsItem) newsList.get(0)).title);
			}
        	dailyCountView.setText(String.valueOf(newsList.size()));
        }else{
        	dailyCountView.setText("0");
        }
        // episodeDate must be in yyyy-MM-dd form. Dropping the first five characters and swapping
        // '-' for '.' turns MM-dd into MM.dd.
        dateView.setText(episodeDate.substring(5, episodeDate.length()).replace("-", "."));
        loadingView.clearAnimation();//清除动画
        loadingView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 判断长度，截取字符串
     * @param title
     * @return */
    private static String truncateTitle(String title) {
        // Titles over 8 characters keep the first 8 plus "...", so a 10-character title becomes 11
        // characters. Titles of 8 or fewer pass unchanged.
        if (title.length() > 8) {
            title = title.substring(0, 8) + "...";
        }
        return title;
	}
    
    Thread loadThread = null;
    /**
     * loadTask and loadHandler are built with this activity at construction, before onCreate runs.
     */
    Runnable loadTask = new DataLoadRunnable(this);
    Handler loadHandler = new ReloadHandler(this);
    
   /**
    * 最近收听，收藏，每天新闻展示
    */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {    //判断网络情况
           dailyDate= new SimpleDateFormat("yyyy-MM-dd").format(new Date());       
            // A day already in the database skips the network load entirely.
            if (dbHelper.hasNewsOnDate(dailyDate)) {  //判断数据库中是否已有当天新闻
                // If the query returns null, refreshViews shows a count of 0.
                newsList = dbHelper.getNewsByDate(dailyDate);
                refreshViews(dailyDate);
            } else {
                startDailyLoad();//加载出新闻
            }

        } else {
            news1View.setText(getString(R.string.open_network_tip));
            Toast.makeText(getApplicationContext(), getString(R.string.network_tip), Toast.LENGTH_LONG).show();
        }
        // 提示信息正常变化
        int recentCount = dbHelper.getNewsCount();
        int storeCount = dbHelper.countFlagged();
        recentCountView.setText(String.valueOf(recentCount));
        storeCountView.setText(String.valueOf(storeCount));
        SharedPreferences sPref = getSharedPreferences(
                AlarmConstants.ALARM_ACTION, Context.MODE_PRIVATE);
        boolean alarmFlag = sPref.getBoolean(AlarmConstants.KEY_ALARM_SET,
                false);
        // When the flag is clear, setTimeView keeps its current text. cancelAlarm is what blanks
        // it.
        if (alarmFlag) {
            int hour = sPref.getInt(AlarmConstants.KEY_HOUR, 0);
            int minute = sPref.getInt(AlarmConstants.KEY_MINUTE, 0);
            String timeFlag = twoDigits(hour) + ":" + twoDigits(minute);
            setTimeView.setText(timeFlag);
        }

        AppConnect.getInstance(this).getPoints(this);       //查询当前用户积分
        // While pointsThread is non-null, no further points thread starts.
        if (pointsThread == null) {
            pointsThread = new Thread(pointsTask);
            pointsThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases the AppConnect instance obtained in onCreate.
        AppConnect.getInstance(this).close();
    }
    
    /**
      * 设置提醒时间
     */
    public final void showTimePicker() {
      // The picker opens at the current time in 24-hour mode.
      timeNow = Calendar.getInstance();
      timeNow.setTimeInMillis(System.currentTimeMillis());
      int hour = timeNow.get(Calendar.HOUR_OF_DAY);
      int minute = timeNow.get(Calendar.MINUTE);
      TimePickerDialog timePickerlog = new TimePickerDialog(this,
              new AlarmTimeSetListener(this), hour, minute, true);
      timePickerlog.show();
    }

    /**
     * 保存提醒时间并开启提醒
     */
    void saveAlarmTime(int hour, int minute) {
        // Writes to the preferences file that AlarmReciever and BootReciever read, and commit
        // writes synchronously. setTimeView is not touched here, so the new time appears on the
        // next onResume.
        SharedPreferences.Editor editor = getSharedPreferences(AlarmConstants.ALARM_ACTION, Context.MODE_PRIVATE).edit();
        editor.putInt(AlarmConstants.KEY_HOUR, hour);
        editor.putInt(AlarmConstants.KEY_MINUTE, minute);
        editor.putBoolean(AlarmConstants.KEY_ALARM_SET, true);
        editor.commit();
        Toast.makeText(getApplicationContext(), getString(R.string.alarm_set_tip1), Toast.LENGTH_LONG).show();
    }

    /**
     * 取消提醒
     */
    void cancelAlarm() {
        SharedPreferences.Editor editor = getSharedPreferences(AlarmConstants.ALARM_ACTION, Context.MODE_PRIVATE).edit();
        // Only the flag is cleared, and hour and minute stay stored. AlarmReciever stops notifying
        // because it checks this flag.
        editor.putBoolean(AlarmConstants.KEY_ALARM_SET, false);
        editor.commit();
        Toast.makeText(getApplicationContext(), getString(R.string.alarm_set_tip2), Toast.LENGTH_LONG).show();
        setTimeView.setText("");
    }

    /**
     * 考虑到日期变化，每天有可能把昨天的新闻也显示出来
     * @param newsDate
     */
      
    public final void showDay(String newsDate) {
        String spl[];
        // refreshViews(newsDate) runs after either branch. In the fallback, the load for the
        // earlier day is started first, subject to startDailyLoad's loadThread check.
        if(rawDayList==null||"".equals(rawDayList)){    //若当天没有新闻更新，向前推一天
            dailyDate = previousDay(dailyDate);
            System.out.println("dailyStr->"+dailyDate);
            startDailyLoad();
        }else{
        // Example: "/a.html,T1;/b.html,T2;" splits into two entries. split drops the trailing
        // empty piece, so no blank item appears.
        spl = rawDayList.split(";");
        if ((spl != null) && (spl.length != 0)) {
        // Cleared first so newsList holds only this day's items.
        newsList.clear();
        for (int i = 0; i < spl.length; i++) {
            // Only the text between the first and second comma becomes the title, so a title
            // containing a comma is cut there. The -1 keeps an empty title, as from an image link.
            String titleStr[] = spl[i].split(",", -1);
            NewsItem item = new NewsItem();
            item.link = "http://www.hxen.com" + titleStr[0];
            item.title = titleStr[1];
            item.date = newsDate;//通过选则换日期
            // The hasNews check keeps repeated loads of the same day from inserting a row twice.
            if (!dbHelper.hasNews(item)) {
                dbHelper.insertNews(item.title, item.link, item.date);
            }
            newsList.add(item);
         }
        }
        }
        refreshViews(newsDate);
    }
    
    /**
     * 在线参数取回后于UI线程应用：积分墙开启时重新查询积分
     */
    static void refreshAdConfig(MainActivity mainActivity) {
        if (JiFenAdView.onValue.equals(JiFenAdView.configValue)) {
            AppConnect.getInstance(mainActivity).getPoints(mainActivity);
        }
    }

    Thread pointsThread = null;
    Handler pointsHandler = new ConfigHandler(this);
    Runnable pointsTask = new ConfigFetchRunnable(this);
    
    /**
     * 互动广告
     */
    @Override
    public void getUpdatePoints(String currencyName, int points) {
        // The count is kept in the static JiFenAdView.pendingCount, which PlayingActivity reads to
        // decide whether to gate content.
        JiFenAdView.pendingCount = points;
        // At or above freePointsNeeded, the shared "activated" flag is set and exactly
        // freePointsNeeded points are spent. Below it, nothing is stored.
        if (points >= JiFenAdView.freePointsNeeded) {
            SharedPreferences sPref = getSharedPreferences(JiFenAdView.dailyCategory,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPref.edit();
            editor.putBoolean("activated", true);
            editor.commit();
            int pointsUsed = JiFenAdView.freePointsNeeded;
            AppConnect.getInstance(this).spendPoints(pointsUsed, this);
        }
    }
    /** 互动广告 **/
    @Override
    public void getUpdatePointsFailed(String error) { }
    
    /**
     * 解析页面中的链接，返回包含关键字的“链接,文字;”拼接串
     */
    public static String extractLinks(String pageUrl, String keyword) {
        // pageUrl goes to PageFetcher.fetchText, and the returned text is parsed. Returns "" when
        // no href contains the keyword. The match is a case-sensitive substring test. Example:
        // href "/x/1.html" with text "A" gives "/x/1.html,A;". A ";" in the text would end the
        // entry early, so it becomes a "," and the title is cut there as at any comma.
        String links = "";
        Document doc = Jsoup.parse(PageFetcher.fetchText(pageUrl));
        Elements hrefs = doc.select("a[href]");
        for (Element href : hrefs) {
            String h = href.attr("href");
            if (h != null) {
                if (h.contains(keyword)) {
                    links += h + "," + href.text().replace(';', ',') + ";";
                }
            }
        }
        return links;
    }

}
