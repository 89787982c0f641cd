/*
 * Advances PlayingActivity's playMode by one on each click, updates modeButton's icon and persists
 * the mode through savePlayMode.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class ImageCycleClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    ImageCycleClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any mode at or above MODE_LOOP_SINGLE wraps to MODE_SEQUENCE. Below it, the mode goes up
        // by one. playMode indexes modeIcons, so each reachable mode needs an icon.
        if(playingActivity.playMode >= PlayingActivity.MODE_LOOP_SINGLE)
            playingActivity.playMode = PlayingActivity.MODE_SEQUENCE;
        else
            playingActivity.playMode = 1 + playingActivity.playMode;
        playingActivity.modeButton.setImageResource(playingActivity.modeIcons[playingActivity.playMode]);
        playingActivity.savePlayMode();
    }
}
