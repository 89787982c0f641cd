/*
 * Forwards a click on the view it is attached to into MainActivity.showTimePicker, using the
 * activity passed at construction.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class ActionClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity mainActivity;

    ActionClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.showTimePicker();
    }
}
