/*
 * Toggles PlayingActivity's player between paused and playing, based on isPlaying at the moment of
 * the click.
 */
package lgc.cnnnews.activity;

import android.view.View;

final class PlayPauseClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    PlayPauseClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(playingActivity.player.isPlaying())
        {
            // While paused the button shows play_btn, and while playing it shows pause_btn. Only
            // the pause path also calls the static onPlaybackPaused.
            playingActivity.playButton.setImageResource(R.drawable.play_btn);
            playingActivity.player.pause();
            PlayingActivity.onPlaybackPaused();
        } else
        {
            playingActivity.playButton.setImageResource(R.drawable.pause_btn);
            playingActivity.player.resume();
        }
    }
}
