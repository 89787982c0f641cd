/*
 * Opens the AppConnect offers screen for PlayingActivity when a dialog button is pressed. The
 * button index is ignored, so any button this listener is attached to does the same thing.
 */
package lgc.cnnnews.activity;

import android.content.DialogInterface;

import com.app.download.AppConnect;

final class ShowOffersDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final PlayingActivity playingActivity;

    ShowOffersDialogListener(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AppConnect.getInstance(playingActivity).showOffers(playingActivity);
    }
}
