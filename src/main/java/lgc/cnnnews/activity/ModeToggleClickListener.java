/*
 * Flips currentItem.flag between AlarmConstants.MODE_ON and MODE_OFF, then calls updateFavorite so
 * PlayingActivity acts on the new flag.
 */
package lgc.cnnnews.activity;

import android.view.View;

import lgc.cnnnews.alarm.AlarmConstants;

final class ModeToggleClickListener
    implements android.view.View.OnClickListener
{

    final PlayingActivity playingActivity;

    ModeToggleClickListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any flag other than MODE_ON, including unexpected values, becomes MODE_ON.
        if(playingActivity.currentItem.flag == AlarmConstants.MODE_ON)
            playingActivity.currentItem.flag = AlarmConstants.MODE_OFF;
        else
            playingActivity.currentItem.flag = AlarmConstants.MODE_ON;
        playingActivity.updateFavorite();
    }
}
