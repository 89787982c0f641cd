/*
 * Closes PlayingActivity through finish() when the view it is attached to is clicked.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    CloseClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        playingActivity.finish();
    }
}
