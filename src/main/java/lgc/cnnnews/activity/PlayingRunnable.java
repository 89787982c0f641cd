/*
 * Calls PlayingActivity.fetchText on whichever thread runs it.
 */
package lgc.cnnnews.activity;

final class PlayingRunnable
    implements Runnable
{

    final PlayingActivity playingActivity;

    PlayingRunnable(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void run()
    {
        playingActivity.fetchText();
    }
}
