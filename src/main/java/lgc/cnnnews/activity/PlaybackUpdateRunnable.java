package lgc.cnnnews.activity;

final class PlaybackUpdateRunnable
    implements Runnable
{

    final PlayingActivity playingActivity;

    PlaybackUpdateRunnable(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void run()
    {
        // Calls release once per run; repeating it is up to the caller.
        playingActivity.player.release();
    }
}
