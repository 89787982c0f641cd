/*
 * Pauses and resumes PlayingActivity's player as the phone's call state changes, swapping
 * playButton's icon to match. The button shows pause_btn while playing and play_btn while paused.
 */
package lgc.cnnnews.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener
{

    final PlayingActivity playingActivity;

    CallStateListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        switch(state)
        {
        case TelephonyManager.CALL_STATE_IDLE: // resume playback
            // Resumes on every idle state while the player is not playing, including after a pause
            // the user made.
            if(!playingActivity.player.isPlaying())
            {
                playingActivity.playButton.setImageResource(R.drawable.pause_btn);
                playingActivity.player.resume();
            }
            break;

        case TelephonyManager.CALL_STATE_RINGING: // pause playback
            if(playingActivity.player.isPlaying())
            {
                playingActivity.playButton.setImageResource(R.drawable.play_btn);
                playingActivity.player.pause();
            }
            break;

        // CALL_STATE_OFFHOOK is ignored, so an answered call keeps playback paused until the state
        // returns to idle.
        default:
            break;
        }
    }
}
