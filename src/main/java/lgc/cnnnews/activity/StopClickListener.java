/*
 * On click, pauses the player and then calls playPrevious, mirroring ResetClickListener but moving
 * backward.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class StopClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    StopClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        playingActivity.player.pause();
        playingActivity.playPrevious();
    }
}
