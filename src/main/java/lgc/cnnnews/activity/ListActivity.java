/*
 * Lists stored news for one of three entries chosen by the caller: recent, favorites, or a given
 * day. onCreate reads entranceName and dateStr from the starting intent and shows the name as the
 * title. onResume picks the database query by comparing entranceName with three string resources,
 * and rebinds the list each time the screen returns. ListItemClickListener reads the loaded items
 * and hands them to PlayingActivity along with the tapped position.
 */
package lgc.cnnnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lgc.cnnnews.alarm.NewsItem;
import lgc.cnnnews.db.NewsDatabase;

public class ListActivity extends Activity {
    ListView listView = null;
    /**
     * Shared with ListItemClickListener. Row positions index into this list, so it must stay in
     * step with the bound adapter.
     */
    List items = null;
    NewsDatabase dbHelper = null;
    TextView titleView;
    String entranceName, dateStr;
    String recentText,storeText,dailyText;
    DomobAdView adView;

    /*
     * 每条列表显示标题，次数，日期
     */
    private List buildAdapterData() {
        List dataList = new ArrayList();
        // A null items list, as when no entry name matched, yields an empty list.
        for (int i = 0; items != null && i < items.size(); i++) {
            Map map = new HashMap();
            NewsItem item = (NewsItem) items.get(i);
            map.put("listen_title", item.title);
            map.put("listen_count", item.listenCount);
            map.put("listen_date", item.date);
            dataList.add(map);
        }
        return dataList;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_activity);
        titleView = (TextView) findViewById(R.id.list_label);
        listView = (ListView) findViewById(R.id.cnn_list);
        recentText = getString(R.string.recent_listen_txt);
        storeText = getString(R.string.store_txt);
        dailyText = getString(R.string.daily_news_txt);

        dbHelper = new NewsDatabase(this);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        Intent passedIntent = getIntent();
        entranceName = passedIntent.getStringExtra("entranceName");
        dateStr = passedIntent.getStringExtra("dateStr");
        titleView.setText(entranceName);
        
        adView = (DomobAdView)findViewById(R.id.domobAdXML);
        adView.setAdListener(new DomobAdListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If entranceName matches none of the three texts, items keeps its earlier value.
        if (recentText.equals(entranceName)) {
            items = dbHelper.getLatestNews();
        } else if (storeText.equals(entranceName)) {
            items = dbHelper.getFlaggedNews();
        } else if (dailyText.equals(entranceName)) {
            items = dbHelper.getNewsByDate(dateStr);
        }
        // The three keys fill the three view ids in the same order: title, count, date.
        SimpleAdapter adapter = new SimpleAdapter(this, buildAdapterData(),
                R.layout.list_item, new String[] { "listen_title",
                        "listen_count", "listen_date" }, new int[] {
                        R.id.listen_title, R.id.listen_count, R.id.belong_date });
        listView.setAdapter(adapter);
        // A transparent cache hint lets the layout background show through while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

}
