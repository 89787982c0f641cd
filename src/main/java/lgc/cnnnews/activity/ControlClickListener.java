/*
 * Opens PlayingActivity's ad dialog by calling showAdDialog when the attached view is clicked.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class ControlClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    ControlClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        playingActivity.showAdDialog();
    }
}
