/*
 * Starts ListActivity with an escaped label as "entranceName" and no date extra.
 */
package lgc.cnnnews.activity;

import android.content.Intent;
import android.view.View;

final class RecentClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity mainActivity;

    RecentClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.startActivity((new Intent(mainActivity, ListActivity.class)).putExtra("entranceName", "\u6700\u8fd1\u6536\u542c"));
    }
}
