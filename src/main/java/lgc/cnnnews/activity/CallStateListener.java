package lgc.cnnnews.activity;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener
{

    final PlayingActivity playingActivity;

    private CallStateListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    /**
     * The byte argument is unused; this constructor only gives outside code access to the private
     * one.
     */
    CallStateListener(PlayingActivity playingactivity, byte byte0)
    {
        this(playingactivity);
    }

    @Override
    public final void onCallStateChanged(int i, String s)
    {
        switch(i)
        {
        case 0: // idle: resume playback
            if(!playingActivity.player.isPlaying())
            {
                playingActivity.playButton.setImageResource(R.drawable.pause_btn);
                playingActivity.player.resume();
            }
            break;

        case 1: // ringing: pause playback
            if(playingActivity.player.isPlaying())
            {
                playingActivity.playButton.setImageResource(R.drawable.play_btn);
                playingActivity.player.pause();
            }
            break;

        // Offhook (2) is ignored, so an answered call keeps playback paused until the state
        // returns to idle.
        default:
            break;
        }
    }
}
