/*
 * Starts ListActivity with an escaped label as "entranceName" and no "dateStr" extra, unlike the
 * daily-news entry.
 */
package lgc.cnnnews.activity;

import android.content.Intent;
import android.view.View;

final class FavoritesClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity mainActivity;

    FavoritesClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.startActivity((new Intent(mainActivity, ListActivity.class)).putExtra("entranceName", "\u6536\u85cf"));
    }
}
