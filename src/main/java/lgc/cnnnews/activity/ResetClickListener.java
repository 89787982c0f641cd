/*
 * On click, pauses the player first and then calls playNext, so the old item is stopped before
 * PlayingActivity moves on.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class ResetClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    ResetClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        playingActivity.player.pause();
        playingActivity.playNext();
    }
}
