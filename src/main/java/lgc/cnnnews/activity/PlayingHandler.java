/*
 * Dispatches PlayingActivity's messages on the handler's thread: what 0 calls loadContent, what 99
 * calls refreshText, and any other value is ignored.
 */
package lgc.cnnnews.activity;

import android.os.Handler;
import android.os.Message;

final class PlayingHandler extends Handler
{

    final PlayingActivity playingActivity;

    PlayingHandler(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 0:
            playingActivity.loadContent();
            break;

        case 99:
            playingActivity.refreshText();
            break;
        }
    }
}
