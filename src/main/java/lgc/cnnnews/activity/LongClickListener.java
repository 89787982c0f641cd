/*
 * Cancels MainActivity's alarm on a long click.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class LongClickListener
    implements android.view.View.OnLongClickListener
{

    final MainActivity mainActivity;

    LongClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        mainActivity.cancelAlarm();
        // Returning true consumes the long click, so no ordinary click is delivered after it.
        return true;
    }
}
