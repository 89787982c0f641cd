/*
 * Starts ListActivity with an escaped label as "entranceName" and MainActivity.dailyDate as
 * "dateStr". dailyDate is read at click time, so it is the date current when the user taps.
 */
package lgc.cnnnews.activity;

import android.content.Intent;
import android.view.View;

final class DailyNewsClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity mainActivity;

    DailyNewsClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.startActivity((new Intent(mainActivity, ListActivity.class)).putExtra("entranceName", "\u6bcf\u5929\u65b0\u95fb").putExtra("dateStr", mainActivity.dailyDate));
    }
}
